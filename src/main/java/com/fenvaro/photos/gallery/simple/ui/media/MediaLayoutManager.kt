/*
 * A grid layout manager that never runs predictive item animations and whose vertical scrolling
 * can be switched off through mScrollEnabled, which ScaleRecyclerView clears during a pinch.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MediaLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    var mScrollEnabled = true

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return if (mScrollEnabled) {
            super.canScrollVertically()
        } else {
            false
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            // Any exception thrown during layout is printed and swallowed, so that pass is simply
            // left unfinished.
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
