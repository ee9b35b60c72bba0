/*
 * A marker interface that declares no methods at all.
 */
package _sg.listener;

public interface ViewCallback {
}
