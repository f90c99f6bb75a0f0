/*
 * Tracks a vertical gesture and reports it to a DismissTouchCallback. state is 0 while idle, 2
 * during a downward drag and 1 during an upward drag that shouldDismiss allowed.
 * onInterceptTouchEvent claims the gesture once state leaves 0, and onTouchEvent then feeds moves
 * to onDrag or setOffset. On up or cancel, onTouchUp reports the release, and it always returns
 * state to 0 after a downward drag.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration

/**
 * This class handles touch gestures for DismissFrameLayout.
 */
class DismissTouchHandler(
    context: Context,
    private val listener: DismissTouchCallback
) {
    // Variables for tracking the touch.
    private var downX = 0F
    private var downY = 0F
    private var lastY = 0F
    private var lastX = 0F

    // Whether the state change is reported to the listener on release.
    var needsSettle = false

    /**
     * Minimum vertical move, in pixels, before startDrag commits to a direction.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    var state = 0
    /**
     * Public so it can be set from outside. Within this class it is only compared or reset to
     * ACTION_IDLE.
     */
    var pendingAction = ACTION_IDLE

    /**
     * Takes the gesture over once a vertical move passes the touch slop: downward (state 2) is
     * the dismiss drag, upward (state 1) only when the callback allows it.
     */
    fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> if (state == 0) startDrag(ev)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (state != 0) onTouchUp(ev.x, ev.y)
        }
        // Returning true once a drag has started makes the parent take the rest of the gesture
        // from its children.
        return state != 0
    }

    /**
     * Always returns true, so the view keeps receiving the gesture from ACTION_DOWN onward.
     */
    fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (state == 0) {
                    startDrag(ev)
                } else if (state == 2) {
                    // The third argument is the total distance from the down point, while the
                    // first two are deltas since the previous move.
                    listener.onDrag(ev.x - lastX, ev.y - lastY, ev.y - downY)
                    needsSettle = true
                } else if (state == 1) {
                    listener.setOffset(ev.y - lastY)
                }
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // An upward drag first reports its release with a zero offset.
                if (state == 1) {
                    listener.onRelease(0f)
                }
                onTouchUp(ev.x, ev.y)
            }
        }
        return true
    }

    private fun startDrag(ev: MotionEvent) {
        val dx = ev.x - downX
        val dy = ev.y - downY
        // A move counts only when it passes the slop and is more vertical than horizontal. With a
        // slop below 30, dx 10 and dy 30 start a drag, while dx 40 and dy 30 do not.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            if (dy > 0) {
                state = 2
            } else if (listener.shouldDismiss()) {
                state = 1
            }
            if (state != 0) {
                listener.onDragStart()
                // Resetting the last point here makes the first onDrag delta start from where the
                // drag was recognised, not from the down point.
                lastX = ev.x
                lastY = ev.y
            }
        }
    }

    //释放了按钮，重置回来
    fun onTouchUp(x: Float, y: Float) {
        if (state == 2) {
            // needsSettle is true only if a move reached onDrag, so a drag that started with no
            // further move is not reported.
            if (needsSettle) {
                listener.onScrollStateChanged(state)
            }
            state = 0
        } else if (state == 1) {
            // ACTION_DRAG ends the gesture and resets the position. ACTION_SETTLE_BACK asks for
            // the settle animation and leaves state at 1. Any other value changes nothing.
            when (pendingAction) {
                ACTION_DRAG -> {
                    state = 0
                    pendingAction = ACTION_IDLE
                    listener.resetPosition()
                }
                ACTION_SETTLE_BACK -> {
                    listener.settleBack()
                }
            }
        }
        // Reset the flag.
        needsSettle = false
    }

    interface DismissTouchCallback {
        fun onScrollStateChanged(currentScrollState: Int)
        fun onDrag(dx: Float, dy: Float, offsetY: Float)
        fun onDragStart()
        fun settleBack()
        fun shouldDismiss(): Boolean
        fun resetPosition()
        fun onRelease(offsetY: Float)
        fun setOffset(offsetY: Float)
    }

    companion object {
        /**
         * Distinct tags for pendingAction, where only their equality is checked.
         */
        private const val ACTION_IDLE = 10;
        private const val ACTION_DRAG = 12;
        private const val ACTION_SETTLE_BACK = 13;
    }
}
