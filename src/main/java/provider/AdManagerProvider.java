/*
 * Makes the one shared AdManager on first request and hands it to every later caller.
 */
package provider;

/**
 * The app's one AdManager.
 */
public final class AdManagerProvider {
    private static AdManager adManager;

    private AdManagerProvider() {
    }

    /**
     * Synchronized so that two first calls at once cannot each make a manager.
     */
    public static synchronized AdManager getAdManager() {
        if (adManager == null) {
            adManager = new AdManager();
        }
        return adManager;
    }
}
