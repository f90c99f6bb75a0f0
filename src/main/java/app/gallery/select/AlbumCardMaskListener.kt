/*
 * Fades the album card mask by copying each animated float into its alpha and switching its
 * visibility at zero.
 */
package app.gallery.select

import android.animation.ValueAnimator
import android.view.View

class AlbumCardMaskListener(private val fragment: SelectWithTimeFragment, private val forward: Boolean) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val moveTo = animation.animatedValue as Float
        fragment.mAlbumCardMask.alpha = moveTo
        // At exactly 0, forward runs make the mask visible, and reverse runs set it GONE.
        if (moveTo == 0f) {
            if (forward) fragment.mAlbumCardMask.visibility = View.VISIBLE
            else fragment.mAlbumCardMask.visibility = View.GONE
        }
    }

}
