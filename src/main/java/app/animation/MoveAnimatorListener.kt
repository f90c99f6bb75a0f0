/*
 * Ends or cancels one item's move animation. On cancel it clears leftover translation. On end it
 * detaches itself, removes the holder from the animator's moveAnimations and then calls
 * dispatchFinishedWhenDone.
 */
package app.animation

import android.animation.Animator
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView

class MoveAnimatorListener(
    private val animator: BaseItemAnimator,
    private val holder: RecyclerView.ViewHolder,
    private val startX: Int,
    private val view: View,
    private val startY: Int,
    private val propertyAnimator: ViewPropertyAnimator

) : BaseItemAnimator.AnimatorAdapter() {
    override fun onAnimationStart(animation: Animator) {
        // Nothing to prepare when the animation starts.
    }

    /**
     * Only an axis that started with a non-zero offset is reset. Android calls onAnimationEnd
     * after a cancel, so the end cleanup still runs.
     */
    override fun onAnimationCancel(animation: Animator) {
        if (startX != 0) view.translationX = 0f
        if (startY != 0) view.translationY = 0f
    }

    override fun onAnimationEnd(animation: Animator) {
        propertyAnimator.setListener(null)
        animator.h(holder)
        animator.moveAnimations.remove(holder)
        animator.dispatchFinishedWhenDone()
    }
}
