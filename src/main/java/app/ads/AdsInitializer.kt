/*
 * Sets up the Google Mobile Ads SDK and returns ad configurations by type. Initialize calls
 * optional application hooks in a fixed order around SDK setup.
 */
package app.ads

import adconfig.AdConfig
import adinit.AdInitListener
import adsource.AdSource
import adunit.AdUnit
import adunit.AdUnitGroup
import android.app.Application
import android.text.TextUtils
import android.webkit.WebView
import appcontext.ContextUtils
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

class AdsInitializer : AdSource() {

    /**
     * Applications that don't implement AdInitListener skip both hooks through the safe cast. Ones
     * that do get beforeConfigure, then beforeInitialize just before MobileAds.initialize.
     */
    override fun initialize(context: Application) {
        // A failure creating a WebView is only printed, so SDK setup still continues.
        try {
            WebView(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (ContextUtils.getApplication(context) as? AdInitListener)?.beforeConfigure()
        if (!TextUtils.isEmpty("")) {
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder().setTestDeviceIds(arrayListOf("")).build()
            )
        }
        (ContextUtils.getApplication(context) as? AdInitListener)?.beforeInitialize()
        MobileAds.initialize(context)
        MobileAds.setAppMuted(false)
    }

    override fun getAdConfig(type: Int): AdConfig? {
        // Type 4 bypasses adConfigs and gets the shared companion group.
        if (type == 4) {
            return adRegistry
        }
        return adConfigs.get(type, null)
    }

    override fun getAdActivities(): ArrayList<Class<*>> {
        return arrayListOf(AdActivity::class.java)
    }

    override fun release() {}

    companion object {
        @JvmField
        val adRegistry = AdUnitGroup().also { group ->
            group.units.put(500, AdUnit())
        }
    }
}
