package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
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
     * Platform touch slop in pixels, scaled for screen density.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * 0 is idle. onTouchUp handles 1 and 2, and only 2 can reach onScrollStateChanged.
     */
    private var state = 0
    private var pendingAction = ACTION_IDLE

    //释放了按钮，重置回来
    fun onTouchUp(x: Float, y: Float) {
        // In state 2, the listener hears of the release only if needsSettle was set. State returns
        // to 0 either way.
        if (state == 2) {
            if (needsSettle) {
                listener.onScrollStateChanged(state)
            }
            state = 0
        } else if (state == 1) {
            // A pending drag resets position and goes idle. Settle-back leaves state and
            // pendingAction unchanged.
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
         * These codes are only compared with each other, so they just need to be distinct.
         */
        private const val ACTION_IDLE = 10;
        private const val ACTION_DRAG = 12;
        private const val ACTION_SETTLE_BACK = 13;
    }
}
