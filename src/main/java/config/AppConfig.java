package config;

/**
 * Build-time switches of this app.
 */
public final class AppConfig {
    /** The build for the domestic store, whose downloads come from the primary server alone. */
    public static boolean isDomesticChannel = false;
    /** Whether ads may be shown, as handed to SharedHelpers.getInstance. */
    public static Boolean enabled = Boolean.FALSE;

    private AppConfig() {
    }
}
