package appconfig;

/**
 * Implemented by an application that sets up its splash screen itself.
 */
public interface SplashConfig {
    void apply();
}
