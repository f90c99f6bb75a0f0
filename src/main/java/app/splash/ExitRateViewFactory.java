/*
 * Supplies a ViewSwitcher with image views for an ExitRateActivity, building a new one each time
 * makeView is called.
 */
package app.splash;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatImageView;

import net.fenvaro.android.xmlparser.activity.ExitRateActivity;

public final class ExitRateViewFactory implements ViewSwitcher.ViewFactory {
    public final ExitRateActivity activity;

    @Override
    public final View makeView() {
        ExitRateActivity exitRateActivity = this.activity;
        AppCompatImageView appCompatImageView = new AppCompatImageView(exitRateActivity);
        // -1 is MATCH_PARENT in both directions, so each image fills the switcher.
        appCompatImageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return appCompatImageView;
    }

    public ExitRateViewFactory(ExitRateActivity exitRateActivity) {
        this.activity = exitRateActivity;
    }
}
