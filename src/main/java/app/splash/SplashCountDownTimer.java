/*
 * Drives the splash countdown for BaseSplashActivity, ticking every 50 over a given length. A tick
 * may end the splash early through finishWithAd once an app-open ad is ready, or once ads were
 * requested and none can appear. If no tick ends it, onFinish launches the main activity and shows
 * an ad when isAdReady allows either kind. The finished flag stops a later tick or onFinish from
 * repeating the exit.
 */
package app.splash;

import android.os.CountDownTimer;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import java.util.Iterator;

import adsource.AdSource;
import adunit.AdUnit;
import adunit.CachedAdUnit;

public final class SplashCountDownTimer extends CountDownTimer {
    public final BaseSplashActivity activity;
    public boolean finished = false;

    @Override
    public final void onFinish() {
        if (this.finished) {
            return;
        }
        // Either ad type counts here, unlike the check in onTick, which looks only for an app-open
        // ad.
        if (BaseSplashActivity.isAdReady(this.activity, true)) {
            BaseSplashActivity.finishWithAd(this.activity);
            return;
        }
        this.activity.launchMainActivity();
        this.activity.finish();
    }

    @Override
    public final void onTick(long j) {
        if (!this.finished) {
            BaseSplashActivity baseSplashActivity = this.activity;
            if (!BaseSplashActivity.isAdReady(baseSplashActivity, false)) {
                BaseSplashActivity baseSplashActivity2 = this.activity;
                // Only stop waiting early when ads were requested and none can show anymore
                boolean noAdAvailable = false;
                // No ad is available only when nothing is loading, no interstitial is ready, no
                // source's getAdUnit(4) result is a loaded CachedAdUnit, and no app-open ad is
                // ready.
                if (!AdsHelper.Companion.initialize(baseSplashActivity2.getApplication()).isAdLoading()
                        && !AdsHelper.Companion.initialize(baseSplashActivity2.getApplication()).isInterstitialAdReady()) {
                    boolean anyUnitLoaded = false;
                    Iterator iterator = AdsHelper.Companion.initialize(baseSplashActivity2.getApplication()).adSources.iterator();
                    while (iterator.hasNext()) {
                        AdUnit adUnit = ((AdSource) iterator.next()).getAdUnit(4);
                        CachedAdUnit cachedAdUnit;
                        if (adUnit instanceof CachedAdUnit) {
                            cachedAdUnit = (CachedAdUnit) adUnit;
                        } else {
                            cachedAdUnit = null;
                        }
                        if (cachedAdUnit != null && cachedAdUnit.isLoaded()) {
                            anyUnitLoaded = true;
                            break;
                        }
                    }
                    if (!anyUnitLoaded
                            && !AdsHelper.Companion.initialize(baseSplashActivity2.getApplication()).isAppOpenAdReady(baseSplashActivity2)) {
                        noAdAvailable = true;
                    }
                }
                if (!noAdAvailable || !baseSplashActivity2.adsRequested) {
                    return;
                }
            }
            BaseSplashActivity baseSplashActivity3 = this.activity;
            // j is the time left. With splashDuration 3200 and resumeDuration 200, the exit waits
            // until j is at most 3000, while a resumed 200 timer passes on its first tick.
            if (j <= baseSplashActivity3.splashDuration - baseSplashActivity3.resumeDuration) {
                baseSplashActivity3.splashTimer.cancel();
                this.finished = true;
                BaseSplashActivity.finishWithAd(this.activity);
            }
        }
    }

    public SplashCountDownTimer(BaseSplashActivity baseSplashActivity, long j) {
        super(j, 50);
        this.activity = baseSplashActivity;
    }
}
