/*
 * A RecyclerView that turns pinches into discrete zoom-in and zoom-out callbacks instead of
 * scrolling. As its own touch listener, it counts pointers and locks scrolling when a second
 * finger lands. onTouchEvent feeds the events it receives to a ScaleGestureDetector and consumes
 * them while a pinch is under way. Item change animations are enabled only between scale begin and
 * end.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager
import task.ScaleEndRunnable

@Suppress("MemberVisibilityCanBePrivate")
class ScaleRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs, 0),
    ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

    val mScaleDetector: ScaleGestureDetector
    var mPointerCount = DEFAULT_POINTER_STATE
    var onScaleListener: ZoomListener? = null
    /**
     * Time of the last zoom callback, used to allow at most one callback per 500 ms.
     */
    var mLastScaleTime = 0L
    var mScaling = false

    init {
        setOnTouchListener(this)
        if (itemAnimator is DefaultItemAnimator) {
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
        if (itemAnimator is SimpleItemAnimator) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        mScaleDetector = ScaleGestureDetector(context, this)
    }

    fun lockForScale() {
        // Stops the parent from intercepting the gesture. Scrolling is disabled only when the
        // layout manager is a MediaLayoutManager.
        parent.requestDisallowInterceptTouchEvent(true)
        (layoutManager as? MediaLayoutManager)?.run {
            mScrollEnabled = false
        }
        mScaling = true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        lockForScale()
        // Returning true makes the detector measure the next factor from this event, so small
        // steps add up until a threshold is crossed. A growth of 1.1 per event returns false three
        // times and fires on the fourth, since 1.1^4 is about 1.46. A crossing inside the 500 ms
        // window still returns true, which restarts the build-up without a callback.
        if (detector.scaleFactor >= 1.4) {
            if (System.currentTimeMillis() - mLastScaleTime > 500) {
                mLastScaleTime = System.currentTimeMillis()
                onScaleListener?.onZoomIn()
            }
            return true
        } else if (detector.scaleFactor <= 0.7f) {
            if (System.currentTimeMillis() - mLastScaleTime > 500) {
                mLastScaleTime = System.currentTimeMillis()
                onScaleListener?.onZoomOut()
            }
            return true
        }
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        if (itemAnimator is DefaultItemAnimator) {
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = true
        }
        if (itemAnimator is SimpleItemAnimator) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        if (itemAnimator is DefaultItemAnimator) {
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
        if (itemAnimator is SimpleItemAnimator) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        mScaleDetector.onTouchEvent(ev)
        // While two or more pointers are down, a scale is in progress or mScaling is set, events
        // are consumed so the list does not scroll.
        return if (mPointerCount >= 2 || mScaleDetector.isInProgress || mScaling) {
            true
        } else {
            super.onTouchEvent(ev)
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // ACTION_MASK strips the pointer index so that multi-touch actions match.
        when (event?.action!! and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                mPointerCount++
                lockForScale()
                // Returning true consumes this event, so onTouchEvent does not see it.
                return true
            }
            MotionEvent.ACTION_POINTER_UP -> {
                mPointerCount--
            }
            MotionEvent.ACTION_UP -> {
                mPointerCount = 0
                mScaling = false
                // The final lift clears the pointer count and the scaling flag, then posts
                // ScaleEndRunnable to run after this event is handled.
                post(ScaleEndRunnable(1, this))
            }
            MotionEvent.ACTION_DOWN -> {
                mPointerCount = 1
            }
        }
        // All other events fall through to onTouchEvent.
        return false
    }

    interface ZoomListener {
        fun onZoomIn()
        fun onZoomOut()
    }

    companion object {
        const val DEFAULT_POINTER_STATE = 0
    }
}
