/*
 * Hides the main activity's back-to-top button whenever the app bar reports a vertical offset of
 * zero, which is its fully expanded position; other offsets leave the button as it is.
 */
package app.activity.callbacks;

import android.view.View;

import belbenor.cutout.paste.MainActivity;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final MainActivity activity;

    public AppBarOffsetListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        MainActivity mainActivity = this.activity;
        if (i == 0) {
            mainActivity.backTopButton.setVisibility(View.GONE);
        }
    }
}
