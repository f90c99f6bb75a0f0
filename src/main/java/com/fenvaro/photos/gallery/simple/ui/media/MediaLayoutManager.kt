package com.fenvaro.photos.gallery.simple.ui.media

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MediaLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(spanCount) {

    var mScrollEnabled = true

    override fun F0(): Boolean {
        return false
    }

    /**
     * While mScrollEnabled is false this always returns false; otherwise the grid's own answer
     * stands.
     */
    override fun g(): Boolean {
        return if (mScrollEnabled) {
            super.g()
        } else {
            false
        }
    }

    /**
     * Exceptions from the superclass are printed and swallowed here, so they never propagate out
     * of this call.
     */
    override fun g0(recycler: RecyclerView.t_2, state: RecyclerView.y_2) {
        try {
            super.g0(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
