/*
 * Loads a banner ad into the main activity once the consent flow reports completion. onComplete
 * fetches the AdsHelper instance for the activity's application and places the banner in the
 * activity's adViewContainer. Consent errors are ignored, so no banner is requested on that path.
 */
package app.activity.callbacks;

import android.app.Application;
import android.widget.LinearLayout;

import belbenor.cutout.paste.MainActivity;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import app.ads.consent.ConsentListener;
import app.support.ClassPair;

public final class AdsLoadCallback implements ConsentListener {
    public final MainActivity activity;

    public AdsLoadCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Reads adViewContainer at call time, so the activity's layout must already be inflated when
     * consent completes.
     */
    @Override
    public final void onComplete() {
        MainActivity mainActivity = this.activity;
        ClassPair<AdsHelper, Application> holder = AdsHelper.HOLDER;
        AdsHelper adsHelper = AdsHelper.Companion.getInstance(mainActivity.getApplication());
        LinearLayout adViewContainer = mainActivity.adViewContainer;
        AdsHelper.loadBanner(adsHelper, mainActivity, adViewContainer, "", -1, 16);
    }

    @Override
    public final void onError(String str) {
    }
}
