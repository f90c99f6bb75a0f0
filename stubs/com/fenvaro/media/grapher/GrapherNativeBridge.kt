// Stand-in for the maker's native graphics bridge (JNI, not served): releasing a handle does
// nothing, as the segmentation stand-in never makes one.
package com.fenvaro.media.grapher

object GrapherNativeBridge {
    @JvmStatic
    fun releasePortraitSeg(handle: Long) {
    }
}
