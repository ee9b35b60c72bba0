/*
 * Declares no members, holding neither state nor behaviour.
 */
package _sg.ui;

public final class Publisher {
}
