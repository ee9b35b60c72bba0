package _sg.config;

/** The SDK's settings: whether speed is on, and the base URL of the token server. */
public final class Settings {
    /**
     * Not volatile, so other threads may see a change late.
     */
    public static boolean enabled;
    /**
     * Paths such as /token/get are appended directly, so leave off a trailing slash.
     */
    public static String server = "";
}
