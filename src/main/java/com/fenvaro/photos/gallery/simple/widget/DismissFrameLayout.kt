/*
 * A frame layout that is dragged by offset. All touch events are forwarded to a
 * DismissTouchHandler built with a DismissFrameController over this layout. mOffsetY accumulates
 * the drag, the view's translation follows at half of it, and onProgress receives the clamped
 * offset times 1.5. animateBack returns the offset to zero and updates the handler's state and
 * pendingAction.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.animation2.AnimationUpdateListener

class DismissFrameLayout(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    var mFlingThreshold = 0
    var mDismissListener: DismissListener? = null
    var mEnabled = true

    var mSlopThreshold = 0F

    var mStartX = 0
    var mStartY = 0
    var mLastX = 0
    var mLastY = 0
    var mDownX = 0
    var mDownY = 0

    var mOffsetY: Float = 0F
    var mMinOffsetY = 0F
    var mMaxOffsetY = 0

    var mDismissing = false
    var mGestureHelper = DismissTouchHandler(context, DismissFrameController(this))

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mGestureHelper.onTouchEvent(event)
    }


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return mGestureHelper.onInterceptTouchEvent(ev)
    }

    fun animateBack() {
        // Animates the offset back to zero over 500 ms with deceleration. The handler's state and
        // pendingAction are written right after start, not when the animation ends.
        ValueAnimator.ofFloat(mOffsetY, 0F).apply {
            interpolator = DecelerateInterpolator()
            duration = 500
            addUpdateListener(AnimationUpdateListener(2, this@DismissFrameLayout))
            addListener(DismissEndListener(this@DismissFrameLayout))
            start()

            mGestureHelper.state = 0
            mGestureHelper.pendingAction = 10
        }
    }

    /**
     * Only a resulting offset below zero moves the view, and mMinOffsetY must be negative for any
     * drag to take effect: at its default of 0, every call resets. With mMinOffsetY at -300,
     * dragBy(-40) from -100 gives an offset of -140, a translation change of -20 and
     * onProgress(-210). From -280, the same call is clamped to -20 and lands at -300 with
     * onProgress(-450).
     */
    fun dragBy(offset: Float) {
        var offset = offset
        val newOffsetY = mOffsetY + offset
        var alpha = newOffsetY
        if (newOffsetY < mMinOffsetY) {
            offset = mMinOffsetY - mOffsetY
            mGestureHelper.pendingAction = 11
            alpha = mMinOffsetY
        } else
            mGestureHelper.pendingAction = 13

        // A clamped offset at or above zero snaps the view back to rest, reports zero progress and
        // returns before the offset changes.
        if (alpha >= 0) {
            mOffsetY = 0f
            translationY = 0f
            mDismissListener?.onProgress(0f)
            mGestureHelper.pendingAction = 12
            return
        }

        mOffsetY += offset
        translationY += offset / 2f
        mDismissListener?.onProgress(alpha * 1.5f)
    }

    /**
     * Puts the layout back at rest after a drag that ended at or above the start.
     */
    fun reset() {
        mOffsetY = 0f
        translationY = 0f
    }

    /**
     * Where an animated return starts from: the current offset.
     */
    val dragStartValue: Float
        get() = mOffsetY

    fun applyDragOffset(offset: Float) {
        dragBy(offset)
    }

    fun setDismissListener(listener: DismissListener?) {
        mDismissListener = listener
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Of these callbacks, this class itself calls only onProgress.
     */
    interface DismissListener {

        fun onFling(progress: Float)

        fun isDismissable(): Boolean

        fun getThreshold(): Float

        fun onProgress(progress: Float)

        fun onReset()

        fun canDragUp(): Boolean

        fun canDragDown(): Boolean

        fun onCancel()

        fun onDismiss()
    }
}
