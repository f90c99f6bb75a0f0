/*
 * An ad source that also exposes its view, a loaded check, and a way to show the ad on an
 * activity.
 */
package app.ads.consent;

import android.app.Activity;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import app.adsbase.AdSource;

import app.adview.AdViewHolder;

public interface AdsHostCallbacks extends AdSource {
    AdViewHolder getAdView();

    boolean isAdLoaded();

    boolean showAd(Activity activity, AdsHelper.ShowCallback callback);
}
