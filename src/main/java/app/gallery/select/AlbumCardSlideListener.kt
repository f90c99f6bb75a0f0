/*
 * Slides the album card by writing each animated float to translationY, clearing upDownEnabled on
 * every frame until the card lands at its end value.
 */
package app.gallery.select

import android.animation.ValueAnimator
import android.view.View

class AlbumCardSlideListener(
    private val fragment: SelectWithTimeFragment,
    private val translateBy: Float,
    private val forward: Boolean
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        fragment.upDownEnabled = false
        val moveTo = animation.animatedValue as Float
        fragment.mAlbumCard.translationY = moveTo
        // At -translateBy, a forward run shows the card and a reverse run sets it GONE.
        if (moveTo == -translateBy) {
            if (forward) fragment.mAlbumCard.visibility = View.VISIBLE
            else fragment.mAlbumCard.visibility = View.GONE
        }
        // Re-enable once the card has reached its end position
        if (forward && moveTo == 0f || !forward && moveTo == -translateBy) {
            fragment.upDownEnabled = true
        }
    }

}
