/*
 * Holds one static started flag, false until set.
 */
package _sg.speed;

public final class SpeedFlags {
    public static boolean started;
}
