/*
 * Turns the touch handler's callbacks into changes on a DismissFrameLayout and its image children.
 * During a downward drag, onDrag shrinks each AppCompatImageView child in proportion to the
 * vertical move and shifts its margins. It records the starting and current size and margins in
 * fields of the frame layout. On release, onScrollStateChanged either dismisses or animates those
 * values back. The upward path goes through shouldDismiss, setOffset, onRelease and settleBack,
 * which move the layout with dragBy and then settle it.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView

class DismissFrameController(val frameLayout: DismissFrameLayout) :
    DismissTouchHandler.DismissTouchCallback {

    /**
     * Called on release after a downward drag (state 2). mSlopThreshold holds the dragged fraction
     * of the layout height. With a 1000px layout, a 150px drag gives 0.15, which animates the
     * image back, while a 300px drag gives 0.3 and calls onDismiss.
     */
    override fun onScrollStateChanged(state: Int) {
        frameLayout.mDismissListener.let {
            if (it != null && state == 2) {
                if (frameLayout.mSlopThreshold < 0.2f) {
                    val c = frameLayout.childCount
                    if (c > 0) {
                        for (i in 0 until c) {
                            val childView = frameLayout.getChildAt(i)
                            val lp = childView.layoutParams as ViewGroup.MarginLayoutParams
                            // These fields are filled by onDrag, and while any of them is zero or
                            // less nothing is animated.
                            if (frameLayout.mStartX > 0 && frameLayout.mMaxOffsetY > 0 && frameLayout.mDownX > 0 && frameLayout.mLastY > 0) {
                                if (childView is AppCompatImageView) {
                                    // Width goes from its current value in mDownX back to the
                                    // width captured at drag start in mStartX. Each frame
                                    // reassigns layoutParams so the change gets laid out.
                                    val widthAnim: ValueAnimator =
                                        ValueAnimator.ofInt(frameLayout.mDownX, frameLayout.mStartX)
                                    widthAnim.interpolator = DecelerateInterpolator()
                                    widthAnim.addUpdateListener { animation ->
                                        val w = animation.animatedValue as Int
                                        lp.width = w
                                        childView.layoutParams = lp
                                    }
                                    // Height returns from mLastY to the starting height saved in
                                    // mMaxOffsetY.
                                    val heightAnim: ValueAnimator = ValueAnimator.ofInt(
                                        frameLayout.mLastY,
                                        frameLayout.mMaxOffsetY
                                    )
                                    heightAnim.interpolator = DecelerateInterpolator()
                                    heightAnim.addUpdateListener { animation ->
                                        val h = animation.animatedValue as Int
                                        lp.height = h
                                        childView.layoutParams = lp
                                    }
                                    //左间距
                                    val leftMarrginAnim: ValueAnimator =
                                        ValueAnimator.ofInt(frameLayout.mDownY, frameLayout.mStartY)
                                    // The left margin returns from mDownY to the value saved in
                                    // mStartY, and the top margin below returns from
                                    // mFlingThreshold to mLastX.
                                    leftMarrginAnim.interpolator = DecelerateInterpolator()
                                    leftMarrginAnim.addUpdateListener { animation ->
                                        val h = animation.animatedValue as Int
                                        lp.leftMargin = h
                                        childView.layoutParams = lp
                                    }
                                    //上间距
                                    val topMarginAnim: ValueAnimator = ValueAnimator.ofInt(
                                        frameLayout.mFlingThreshold,
                                        frameLayout.mLastX
                                    )
                                    topMarginAnim.interpolator = DecelerateInterpolator()
                                    topMarginAnim.addUpdateListener { animation ->
                                        val h = animation.animatedValue as Int
                                        lp.topMargin = h
                                        childView.layoutParams = lp
                                    }
                                    // Translation runs from the dragged fraction down to 0, and
                                    // each value is passed to onFling, matching the progress
                                    // reported during the drag.
                                    val translateYAnim =
                                        ValueAnimator.ofFloat(frameLayout.mSlopThreshold, 0F)
                                    translateYAnim.interpolator = DecelerateInterpolator()
                                    translateYAnim.addUpdateListener { animation ->
                                        val h = animation.animatedValue as Float
                                        frameLayout.setTranslationY(h)
                                        frameLayout.mDismissListener?.onFling(h)
                                    }

                                    // All five animators run together for 500 ms, and when the set
                                    // ends DismissCancelListener calls onCancel. One set is
                                    // started for each image child.
                                    val animatorSet = AnimatorSet()
                                    animatorSet.duration = 500
                                    animatorSet.playTogether(
                                        widthAnim,
                                        heightAnim,
                                        leftMarrginAnim,
                                        topMarginAnim,
                                        translateYAnim
                                    )
                                    animatorSet.addListener(DismissCancelListener(frameLayout))
                                    animatorSet.start()
                                }
                            }
                        }
                    }
                } else {
                    // The dragged fraction reached 0.2 or more, so the listener is told to dismiss
                    // instead of animating back.
                    it.onDismiss()
                }
            }
        }
    }

    /**
     * Handles each move of a downward drag. dx and dy are deltas since the last event, and
     * mOffsetY is the total vertical distance from the down point. mEnabled is refreshed from
     * canDragDown on every move, and without a listener it keeps its previous value.
     */
    override fun onDrag(dx: Float, dy: Float, mOffsetY: Float) {
        frameLayout.mDismissListener.let {
            if (it != null) {
                frameLayout.mEnabled = it.canDragDown()
            }
        }
        if (frameLayout.mEnabled) {
            val c = frameLayout.childCount
            if (c > 0) {
                for (i in 0 until c) {
                    val childView = frameLayout.getChildAt(i)
                    if (childView is AppCompatImageView) {
                        val lp = childView.layoutParams as ViewGroup.MarginLayoutParams
                        //初始化比例，保持比例不变
                        if (lp.width > 0 || lp.height > 0) {
                        } else {
                            lp.width = childView.width
                            lp.height = childView.height
                        }
                        // The first geometry is saved while mMaxOffsetY is not positive: height in
                        // mMaxOffsetY, width in mStartX, left margin in mStartY and top margin in
                        // mLastX. onScrollStateChanged animates back to these values.
                        if (frameLayout.mMaxOffsetY <= 0) {
                            frameLayout.mMaxOffsetY = childView.height
                            frameLayout.mStartX = childView.width
                            frameLayout.mStartY = lp.leftMargin
                            frameLayout.mLastX = lp.topMargin
                        }
                        // Both offsets scale with the same fraction dy/height, so width and height
                        // shrink in the starting ratio. With a 1000px layout, an 800x600 image and
                        // dy of 10, widthOffset is 8 and heightOffset is 6.
                        val widthOffset: Int =
                            ((dy / frameLayout.getHeight()) * frameLayout.mStartX).toInt()
                        val heightOffset: Int =
                            ((dy / frameLayout.getHeight()) * frameLayout.mMaxOffsetY).toInt()
                        // Shrinking happens only while the finger is below the down point. A move
                        // up there has a negative dy, so the same subtraction grows the image
                        // back.
                        if (mOffsetY > 0) {
                            lp.width -= widthOffset
                            lp.height -= heightOffset
                        }
                        // Adding half the shrink to each margin keeps the image centred under the
                        // finger. In the example, leftMargin moves by dx+4 and topMargin by 10+3.
                        // The current values are copied into mDownY, mFlingThreshold, mDownX and
                        // mLastY for the release animation.
                        lp.leftMargin += (dx.toInt() + widthOffset / 2)
                        frameLayout.mDownY = lp.leftMargin
                        lp.topMargin += (dy.toInt() + heightOffset / 2)
                        frameLayout.mFlingThreshold = lp.topMargin
                        frameLayout.mDownX = lp.width
                        frameLayout.mLastY = lp.height
                        childView.layoutParams = lp
                    }
                }
                // Dragged fraction of the layout height, which onScrollStateChanged later uses to
                // choose between dismissing and restoring.
                frameLayout.mSlopThreshold = mOffsetY / frameLayout.getHeight()
                frameLayout.mDismissListener?.onFling(frameLayout.mSlopThreshold)
            }
        }
    }

    /**
     * Each upward drag move passes its vertical delta straight to dragBy.
     */
    override fun setOffset(offsetY: Float) {
        frameLayout.dragBy(offsetY)
    }

    /**
     * mMinOffsetY takes the listener's threshold, which is the target settleBack animates to.
     */
    override fun onRelease(offsetY: Float) {
        frameLayout.mDismissListener?.let {
            frameLayout.mMinOffsetY = it.getThreshold()
        }
        frameLayout.dragBy(offsetY)
    }

    override fun onDragStart() {
        // Not needed.
    }

    /**
     * When the listener allows dismissal, mOffsetY is animated to mMinOffsetY over 500 ms. Each
     * frame drags by the gap between the animated value and the current offset, so the layout ends
     * on the target. At the end, DismissEndListener calls onReset. Otherwise animateBack takes
     * over.
     */
    override fun settleBack() {
        val listener = frameLayout.mDismissListener
        if (listener != null && listener.isDismissable()) {
            val animator = ValueAnimator
                .ofFloat(frameLayout.mOffsetY, frameLayout.mMinOffsetY)
            animator.interpolator = DecelerateInterpolator()
            animator.duration = 500
            animator.addUpdateListener {
                frameLayout.dragBy(it.animatedValue as Float - frameLayout.mOffsetY)
            }
            animator.addListener(DismissEndListener(frameLayout))
            animator.start()
        } else {
            frameLayout.animateBack()
        }
    }

    /**
     * The touch handler asks this before an upward drag starts. The answer comes from canDragUp,
     * or is the last stored value when no listener is set.
     */
    override fun shouldDismiss(): Boolean {
        frameLayout.mDismissListener?.let {
            frameLayout.mDismissing = it.canDragUp()
        }
        return frameLayout.mDismissing
    }

    /**
     * Called when an upward gesture ends while ACTION_DRAG is pending.
     */
    override fun resetPosition() {
        frameLayout.reset()
        frameLayout.mDismissListener?.onReset()
    }
}
