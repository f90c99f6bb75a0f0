package androidx.activity;

import android.view.View;

import app.splash.BaseSplashActivity;

/**
 * A deferred screen action, chosen by its kind. Kind 4: the splash's terms start at their top once laid out.
 */
public final class TermsScrollTopRunnable implements Runnable {
    private final int kind;
    private final Object target;

    public TermsScrollTopRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 4) {
            ((BaseSplashActivity) target).termsScrollView.fullScroll(View.FOCUS_UP);
        }
    }
}
