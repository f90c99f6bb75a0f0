/*
 * Calls onCancel on the frame layout's dismiss listener, if one is set, when the animation it
 * listens to ends.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DismissCancelListener(val frameLayout: DismissFrameLayout) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        frameLayout.mDismissListener?.onCancel()
    }
}
