// Stand-in for the maker's ads helper (com.fenvaro.promotion.ads, not served) over the Google Mobile Ads
// stand-in: no ad ever loads, every load reports failure, so the app's no-ad paths run; consent answers
// that ads may be requested. Only the members that the app calls.
package com.fenvaro.promotion.ads.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import adcallback.FullScreenAdCallback
import adsource.AdSource
import adsrequest.AdsTaskExecutor
import app.consentsdk.ConsentInfo
import app.support.ClassPair
import java.util.concurrent.atomic.AtomicBoolean

class AdsHelper private constructor(@JvmField val application: Application) {
    @JvmField val requestExecutor = AdsTaskExecutor()
    @JvmField val adSources: MutableList<AdSource> = ArrayList()
    @JvmField val consentManager = ConsentInfo()
    @JvmField var consentRequested = false
    @JvmField val adsInitialized = AtomicBoolean(false)
    /** The loaded exit and native ad views; no ad loads, so they stay empty. */
    @JvmField var exitAdLayout: ViewGroup? = null
    @JvmField var nativeAdLayout: FrameLayout? = null
    /** Set while the app sends the user to another app, so that no app-open ad follows. */
    @JvmField var showing = false

    fun canRequestAds(): Boolean = consentManager.canRequestAds()

    fun initializeAds() {
        adSources.forEach { it.initialize(application) }
    }

    /** Shows an interstitial if one is ready; none ever is, so nothing shows and the caller goes on. */
    fun showInterstitialAd(activity: Activity, placement: String, show: Boolean, callback: FullScreenAdCallback?): Boolean = false

    fun destroyBannerAd(container: ViewGroup?) {
        container?.removeAllViews()
    }

    /** The banner request fails at once, so the container stays empty and the listener hears nothing. */
    fun showBannerAd(activity: Activity, container: ViewGroup?, placement: String, size: Int, listener: ad.AdListener?) {
    }

    fun removeBannerAd(container: ViewGroup?) = destroyBannerAd(container)

    /** No banner ever loads, so the container is left empty. */
    fun loadBannerAd(context: Context, container: ViewGroup?) {
        container?.removeAllViews()
    }

    fun isInterstitialAdReady(): Boolean = false

    fun isAppOpenAdReady(activity: Activity): Boolean = false

    fun isAdLoading(): Boolean = false

    fun isDebugMode(): Boolean = false

    /** Requests the ads the app preloads; the request fails at once. */
    fun prepare() {
    }

    fun release() {
        adSources.forEach { it.release() }
    }

    companion object {
        private var instance: AdsHelper? = null
        @JvmField val HOLDER = ClassPair<AdsHelper, Application>()

        @JvmStatic
        @Synchronized
        fun getInstance(application: Application): AdsHelper {
            return instance ?: AdsHelper(application).also { instance = it }
        }

        @JvmStatic
        fun initialize(application: Application): AdsHelper = getInstance(application)

        @JvmStatic
        fun from(application: Application): AdsHelper = getInstance(application)

        @JvmStatic
        fun get(application: Application): AdsHelper = getInstance(application)

        @JvmStatic
        fun onAppForground(helper: AdsHelper, activity: Activity) {
        }

        /** The banner request fails at once. */
        @JvmStatic
        fun loadBannerAd(helper: AdsHelper, activity: Activity) {
        }

        /** The banner request fails at once, so the container stays empty. */
        @JvmStatic
        fun loadBanner(helper: AdsHelper, activity: Activity, container: ViewGroup?, placement: String, size: Int, mask: Int) {
        }

        /** The rewarded ad request fails at once. */
        @JvmStatic
        fun asyncLoadRewardedAd(helper: AdsHelper) {
        }
    }
}
