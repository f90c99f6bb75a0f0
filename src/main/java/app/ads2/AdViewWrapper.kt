/*
 * Wraps a banner view so unwrap returns it and release frees it.
 */
package app.ads2

import app.adcore.AdHolder
import app.adview.BannerView

class AdViewWrapper(val adView: BannerView) : AdHolder() {
    override fun unwrap(): Any {
        return adView
    }

    override fun release() {
        adView.release()
    }
}
