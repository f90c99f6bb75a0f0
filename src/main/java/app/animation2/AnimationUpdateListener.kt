package app.animation2

import android.animation.ValueAnimator
import android.view.View
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout

// type 0: fades a view, 1: fades the album card, any other value: moves a DismissFrameLayout
class AnimationUpdateListener(
    val type: Int,
    val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            // A value that is not a Float leaves the alpha unchanged instead of throwing; the
            // other branches cast strictly.
            0 -> (target as View).alpha = animator.animatedValue as? Float ?: (target as View).alpha
            // The album card view itself is passed as the target.
            1 -> (target as View).alpha = animator.animatedValue as Float
            else -> {
                val layout = target as DismissFrameLayout
                // The offset passed is relative to dragStartValue, not the raw animated value.
                layout.applyDragOffset(animator.animatedValue as Float - layout.dragStartValue)
            }
        }
    }
}
