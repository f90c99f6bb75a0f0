package promotion;

import android.app.Activity;

import app.ads.consent.ConsentListener;

/**
 * Passes the end of the consent and ads set-up on to the screen's listener.
 */
public class AdsLoadWrapper implements ConsentListener {
    public final Activity activity;
    public final ConsentListener listener;

    public AdsLoadWrapper(Activity activity, ConsentListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The ads were set up: the screen may load its ads. */
    public void onInitialized() {
        onComplete();
    }

    @Override
    public void onComplete() {
        if (!activity.isFinishing()) {
            listener.onComplete();
        }
    }

    @Override
    public void onError(String message) {
        listener.onError(message);
    }
}
