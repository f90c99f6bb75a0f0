/*
 * Finishes one item's change animation: when it ends, the listener detaches itself, restores the
 * view to full opacity and zero offset, and drops the holder from the animator's changeAnimations
 * before calling dispatchFinishedWhenDone.
 */
package app.animation

import android.animation.Animator
import android.view.View
import android.view.ViewPropertyAnimator

class ChangeAnimatorListener(
    private val animator: BaseItemAnimator,
    private val holder: BaseItemAnimator.ViewHolderInfo,
    private val propertyAnimator: ViewPropertyAnimator,
    private val view: View

) : BaseItemAnimator.AnimatorAdapter() {

    override fun onAnimationStart(animation: Animator) {
        // Nothing to prepare when the animation starts.
    }

    override fun onAnimationEnd(animation: Animator) {
        // The listener is detached first so a reused ViewPropertyAnimator does not call back into
        // this one.
        propertyAnimator.setListener(null)
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f
        animator.h(holder.viewHolder)
        holder.viewHolder?.let {
            animator.changeAnimations.remove(it)
        }
        animator.dispatchFinishedWhenDone()
    }
}
