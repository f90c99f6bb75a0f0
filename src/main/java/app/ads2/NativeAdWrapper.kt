/*
 * Stores the internal native ad as a handle; unwrap returns that handle and release frees it.
 */
package app.ads2

import app.adcore.AdHolder
import app.adsinternal.InternalNativeAd
import app.nativead.NativeAdHandle

class NativeAdWrapper(ad: InternalNativeAd) : AdHolder() {

    private val ad: NativeAdHandle = ad

    override fun unwrap(): Any {
        return ad
    }

    override fun release() {
        ad.release()
    }
}
