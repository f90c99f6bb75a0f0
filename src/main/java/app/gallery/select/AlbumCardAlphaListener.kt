/*
 * Applies each animated float value to the fragment's album card alpha, fading the card frame by
 * frame.
 */
package app.gallery.select

import android.animation.ValueAnimator

class AlbumCardAlphaListener(private val fragment: SelectWithTimeFragment) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alpha = animation.animatedValue as Float
        fragment.mAlbumCard.alpha = alpha
    }

}
