/*
 * Turns a finger drag across a RecyclerView into selection changes and edge auto-scrolling.
 * onInterceptTouchEvent claims the gesture only while dragging is true and the adapter has items,
 * and on each such event it records the view, its height and two hotspot bands; onTouchEvent then
 * handles each move. Moves inside a band post AutoScrollRunnable on handler, and moves outside
 * both bands remove it. Mode 1 keeps a contiguous range between currentPosition and the touched
 * item, and mode 2 toggles each newly entered item; both report through the ItemSelectionCallback.
 * Up and cancel events reset the scroll state through stopAutoScroll.
 */
package app.dragselect

import android.content.Context
import android.os.Handler
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class DragSelectTouchListener(
    context: Context,
    val listener: ItemSelectionCallback
): RecyclerView.OnItemTouchListener
{
    // Set when the runnable is posted and cleared when it is removed, so it tracks whether
    // auto-scroll was last started or stopped.
    var autoScrolling:Boolean = false
    var scrollingUp: Boolean = false
    var scrollingDown: Boolean = false
    // Height captured when a gesture is intercepted; AutoScrollRunnable compares it with the live
    // height and ends its chain when they differ.
    var recyclerHeight: Int = 0
    var recyclerView: RecyclerView? = null
    // Anchor of the mode 1 range: the selected block always runs from this position to the touched
    // item.
    var currentPosition: Int = 0
    var dragging: Boolean = false
    var bottomHotspotEnd: Int = 0
    var bottomHotspotStart: Int = 0
    var topHotspotStart: Int = 0
    // Last adapter position handled, so further moves over the same item change nothing; init sets
    // it to -1, meaning none yet.
    var lastPosition: Int = 0
    // Highest and lowest positions reached during the mode 1 drag, with -1 meaning unset; the
    // items between them are the ones that may need clearing when the range shrinks.
    var maxSelected: Int = 0
    var minSelected: Int = 0
    var scrollMode: Int = 0
    var scrollSpeed: Int = 0
    // Handler() with no Looper argument binds to the constructing thread's looper, so the listener
    // has to be created on a thread that has one, such as the main thread.
    val handler: Handler = Handler()
    val autoScroll: AutoScrollRunnable = AutoScrollRunnable(this)
    // A value of -1 skips both hotspot checks; init replaces it with a dimension resource in
    // pixels.
    var hotspotHeight: Int = -1

    // Starts in mode 1, with no last position and 15 pixels per auto-scroll step.
    init {
        hotspotHeight = context.getResources().getDimensionPixelSize(R.dimen.defaultHotspotHeight)
        scrollMode = 1
        lastPosition = -1
        scrollSpeed = 15

    }

    override fun onTouchEvent(
        view: RecyclerView,
        event: MotionEvent
    ) {
        val action = event.action
        // Adapter position of the child under the finger, or -1 when the touch falls between or
        // outside items.
        val adapterPosition = view.findChildViewUnder(event.getX(), event.getY())?.let {
            view.getChildAdapterPosition(it)
        }?: -1
        val y = event.getY()
        if (action == MotionEvent.ACTION_UP)
        {
            stopAutoScroll()
        } else if (action == MotionEvent.ACTION_MOVE)
        {
            // Example: with measuredHeight 1000 and hotspotHeight 60, y from 0 to 60 scrolls up
            // and y from 940 to 1000 scrolls down. The runnable is posted only when a band is
            // entered, so staying inside it does not queue more callbacks.
            if (hotspotHeight > -1)
            {
                if (y >= 0 && y <= topHotspotStart)
                {
                    scrollingDown = false
                    if (!scrollingUp)
                    {
                        scrollingUp = true
                        // Removing the runnable before posting it keeps at most one copy queued
                        // when the direction flips.
                        handler.removeCallbacks(autoScroll)
                        handler.postDelayed(autoScroll, 0)
                        if (!autoScrolling)
                        {
                            autoScrolling = true
                        }
                    }
                } else if (y >= bottomHotspotStart && y <= bottomHotspotEnd)
                {
                    scrollingUp = false
                    if (!scrollingDown)
                    {
                        scrollingDown = true
                        handler.removeCallbacks(autoScroll)
                        handler.postDelayed(autoScroll, 0)
                        if (!autoScrolling)
                        {
                            autoScrolling = true
                        }
                    }
                } else
                {
                    // Leaving both bands cancels the pending runnable and clears both direction
                    // flags.
                    if (scrollingUp || scrollingDown)
                    {
                        handler.removeCallbacks(autoScroll)
                        if (autoScrolling)
                        {
                            autoScrolling = false
                        }
                        scrollingUp = false
                        scrollingDown = false
                    }
                }
            }
            // Mode 2: each item entered is flipped once; returning to the same item without
            // touching another leaves it alone.
            if (scrollMode == 2 && adapterPosition != -1)
            {
                if (lastPosition == adapterPosition)
                {
                    return
                }
                lastPosition = adapterPosition
                listener.setItemSelected(adapterPosition, !listener.isItemSelected(adapterPosition))
            } else if (scrollMode == 1 && adapterPosition != -1 && lastPosition != adapterPosition)
            {
                // Mode 1: widen min and max to cover the touched item, select the items from the
                // anchor to the touched item, and clear the rest of the min..max span. Example:
                // with anchor 5, a move to 8 selects 5..8; a move to 3 then gives min 3 and max 8,
                // selects 3..5 and clears 6..8.
                lastPosition = adapterPosition
                if (minSelected == -1)
                {
                    minSelected = adapterPosition
                }
                if (maxSelected == -1)
                {
                    maxSelected = adapterPosition
                }
                if (adapterPosition > maxSelected)
                {
                    maxSelected = adapterPosition
                }
                if (adapterPosition < minSelected)
                {
                    minSelected = adapterPosition
                }
                val curPos = currentPosition
                val min = minSelected
                val max = maxSelected
                // Back on the anchor: every item in the span except the anchor is cleared.
                if (curPos == adapterPosition)
                {
                    if (min <= max)
                    {
                        for (i in min..max)
                        {
                            if (i != curPos)
                            {
                                listener.setItemSelected(i, false)
                            }
                        }
                    }
                } else if (adapterPosition < curPos)
                {
                    // Touched item lies above the anchor: select from it through the anchor, then
                    // clear the span's leftovers on both sides.
                    if (adapterPosition <= curPos)
                    {
                        for (i in adapterPosition..curPos)
                        {
                            listener.setItemSelected(i, true)
                        }
                    }
                    if (min > -1 && min < adapterPosition)
                    {
                        for (i in min until adapterPosition)
                        {
                            if (i != curPos)
                            {
                                listener.setItemSelected(i, false)
                            }
                        }
                    }
                    if (max > -1 && curPos + 1 <= max)
                    {
                        for (i in curPos + 1..max)
                        {
                            listener.setItemSelected(i, false)
                        }
                    }
                } else
                {
                    // Touched item lies below the anchor: the mirror of the branch above.
                    if (curPos <= adapterPosition)
                    {
                        for (i in curPos..adapterPosition)
                        {
                            listener.setItemSelected(i, true)
                        }
                    }
                    if (max > -1 && max > adapterPosition)
                    {
                        for (i in adapterPosition + 1..max)
                        {
                            if (i != curPos)
                            {
                                listener.setItemSelected(i, false)
                            }
                        }
                    }

                    // When min is not below curPos, this range is empty and nothing is cleared.
                    if (min > -1)
                    {
                        for (i in min until curPos)
                        {
                            listener.setItemSelected(i, false)
                        }
                    }
                }
                // lastPosition now equals the touched item, so this holds only when the finger is
                // back on the anchor; the span then shrinks to that single item.
                if (currentPosition == lastPosition)
                {
                    minSelected = lastPosition
                    maxSelected = lastPosition
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL)
        {
            stopAutoScroll()
        }
    }


    // Ends the drag and all auto-scroll: dragging goes false, both directions are switched off and
    // any pending runnable is removed. Both touch methods call it.
    fun stopAutoScroll() {
        dragging = false
        scrollingUp = false
        scrollingDown = false
        handler.removeCallbacks(autoScroll)
        if (autoScrolling) {
            autoScrolling = false
        }
    }



    override fun onInterceptTouchEvent(
        view: RecyclerView,
        event: MotionEvent
    ): Boolean
    {
        // A missing or empty adapter blocks interception even while dragging.
        val disallowIntercept = view.getAdapter() == null || view.getAdapter()!!.getItemCount() == 0
        val intercept = dragging && !disallowIntercept
        if (dragging && !disallowIntercept)
        {
            // Saved so that AutoScrollRunnable can scroll this view and notice later height
            // changes.
            recyclerView = view
            recyclerHeight = view.height
            val height = view.measuredHeight
            if (hotspotHeight > -1)
            {
                // Band bounds come from measuredHeight and are recomputed on every intercepted
                // event.
                topHotspotStart = 0 + hotspotHeight
                bottomHotspotStart = view.measuredHeight - hotspotHeight - 0
                bottomHotspotEnd = view.measuredHeight - 0
            }
        }
        if (intercept && event.action == MotionEvent.ACTION_UP)
        {
            stopAutoScroll()
        }
        return intercept
    }

    // Left empty: a child's request not to intercept neither clears dragging nor stops scrolling.
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
