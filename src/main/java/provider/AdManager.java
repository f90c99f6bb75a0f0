package provider;

import app.activity.callbacks.PhotoCutoutCallback;

/**
 * What the shop screens ask of the host app: the callback that opens the cut-out editor with a picked photo, and
 * the shop's interstitial, which the ads helper never has ready.
 */
public final class AdManager {
    private final PhotoCutoutCallback photoCutoutCallback = new PhotoCutoutCallback();

    public PhotoCutoutCallback getPhotoCutoutCallback() {
        return photoCutoutCallback;
    }

    /** Preloads the shop's interstitial; no ad loads here. */
    public void load() {
    }
}
