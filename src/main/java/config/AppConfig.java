package config;

/**
 * Build-time switches of this app.
 */
public final class AppConfig {
    /** The build for the domestic store, whose downloads come from the primary server alone. */
    public static boolean isDomesticChannel = false;

    private AppConfig() {
    }
}
