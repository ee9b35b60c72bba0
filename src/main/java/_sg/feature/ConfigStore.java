package _sg.feature;

/** The name of a public no-argument method to call on each resumed activity, as the game set it. */
public final class ConfigStore {
    public static final ConfigStore INSTANCE = new ConfigStore();
    /**
     * Null, the default, leaves resumed activities untouched.
     */
    private String config;

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
