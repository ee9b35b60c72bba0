/*
 * Told a touch spot's width; the test sees it only in mode zero.
 */
package _sg.listener;

public interface SizeListener {
    void onWidthMeasured(int width);
}
