/*
 * Returns its argument unchanged, null included.
 */
package _sg.text;

public final class MessageBuilder {
    public static String of(String message) {
        return message;
    }
}
