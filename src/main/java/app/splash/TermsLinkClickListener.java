/*
 * Sends taps on the privacy policy link in the terms text to the activity's onMainAction, which
 * subclasses implement.
 */
package app.splash;

import android.view.View;

public final class TermsLinkClickListener implements View.OnClickListener {
    public final BaseSplashActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onMainAction();
    }

    public TermsLinkClickListener(BaseSplashActivity baseSplashActivity) {
        this.activity = baseSplashActivity;
    }
}
