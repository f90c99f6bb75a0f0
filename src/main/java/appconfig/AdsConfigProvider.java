package appconfig;

/**
 * Implemented by an application that sets up its ads itself before the first request.
 */
public interface AdsConfigProvider {
    void onAdsInit();
}
