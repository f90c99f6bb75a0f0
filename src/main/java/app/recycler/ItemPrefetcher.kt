/*
 * Inflates item views ahead of a scrolling RecyclerView and keeps the built ViewHolders in pools,
 * one per view type. On each scroll, updatePrefetch compares the visible positions and item count
 * with the last call and calls prefetchRange in the scroll direction. prefetchRange skips
 * positions covered by the previous window and calls prefetchItem for the rest. prefetchItem
 * inflates on Dispatchers.Default and then builds and pools the holder on Dispatchers.Main, which
 * is the only place pools is written.
 */
package app.recycler

import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.SelectAdapter
import androidx.core.util.Pools.Pool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min

/**
 * Used to prefetch items during recyclerView scrolling
 */

class ItemPrefetcher(
    context: Context,
    factory: SelectAdapter,
    private val prefetchDistance: Int,
    private val scope: LifecycleCoroutineScope
) : RecyclerView.OnScrollListener() {

    private val factory: ViewHolderFactory = factory

    /**
     * Each pool is created on first use with capacity prefetchDistance.
     */
    private val pools = mutableMapOf<Int, BoundedObjectPool<RecyclerView.ViewHolder>>()
    private val inflater = LayoutInflater.from(context)

    /**
     * Starting at -1 makes the first scroll callback count as a change.
     */
    private var lastFirstPosition = -1
    private var lastVisibleCount = -1
    private var itemCount = 0
    private var prefetchStart = 0
    private var prefetchEnd = 0

    private var enabled = true

    interface ViewHolderFactory {
        /**
         * Creates a ViewHolder for the item at [position].
         */
        fun createViewHolderAt(position: Int, recyclerView: RecyclerView): RecyclerView.ViewHolder?

        /**
         * Returns the view type for the specified position
         */
        fun viewTypeAt(position: Int): Int

        /**
         * Returns the layout resource ID to inflate for [viewType]
         */
        fun layoutIdFor(viewType: Int): Int

        /**
         * Creates and returns a ViewHolder that can be put in a pool for later use
         */
        fun newViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder?
    }

    /**
     * A stack: release pushes at index size and acquire pops the top, so the most recently
     * released item comes back first.
     */
    class BoundedObjectPool<T : Any>(val maxSize: Int) : Pool<T> {
        var size = 0
        val items = SparseArray<T>(maxSize)

        override fun release(instance: T): Boolean {
            // Holding the same item twice would hand out one ViewHolder twice, so a duplicate
            // release throws.
            if (items.indexOfValue(instance) >= 0)
                throw IllegalStateException("Already in the pool!")

            if (size < maxSize) {
                items.put(size, instance)
                size++
                return true
            }
            // When the pool is full the item is rejected; prefetchItem ignores this result, so the
            // holder is dropped.
            return false
        }

        override fun acquire(): T? {
            if (size > 0) {
                size--
                val instance = items[size]
                items.remove(size)
                return instance
            }
            return null
        }
    }

    fun prefetchItem(position: Int) {
        val type = factory.viewTypeAt(position)
        val pool = pools[type]
        // The full-pool check runs before launching, so several inflations can be in flight at
        // once and any extra holders are rejected later.
        if (pool != null && pool.size >= pool.maxSize)
            return

        val layoutId = factory.layoutIdFor(type)
        if (layoutId > 0) {
            // Inflate in the background, then create and pool the ViewHolder on the main thread
            scope.launch(Dispatchers.Default) {
                try {
                    val view = inflater.inflate(layoutId, null)

                    withContext(Dispatchers.Main) {
                        factory.newViewHolder(view, type)?.let {
                            if (pools[type] == null) {
                                pools[type] = BoundedObjectPool(prefetchDistance)
                            }
                            pools[type]?.release(it)
                        }
                    }
                } catch (e: InflateException) {
                    // Only InflateException is caught; the position is logged and not retried.
                    Log.e("RecyclerViewItemFactory", "asyncCreateViewHolder: ", e)
                }
            }
        }
    }

    /**
     * Prefetches up to prefetchDistance positions: forward from start upward, or backward below
     * start, nearest first. E.g. distance 5, 100 items, prefetchEnd 0: forward from 10 loads
     * 10..14 and sets the window to 10..15, then forward from 12 loads only 15 and 16. After a
     * window starting at 30, backward from 28 loads 27 down to 23.
     */
    fun prefetchRange(start: Int, forward: Boolean) {
        val end = start + (if (forward) prefetchDistance else -prefetchDistance)

        // Skip positions already covered by the previous prefetch window
        val backFrom: Int
        val forwardFrom: Int
        if (start < end) {
            backFrom = end
            forwardFrom = max(prefetchEnd, start)
        } else {
            backFrom = min(prefetchStart, start)
            forwardFrom = end
        }

        // Both ends are clamped to the item count and the lower end to 0; when bound is not above
        // lowerBound, the loop runs zero times.
        val bound = min(itemCount, backFrom)
        val lowerBound = min(itemCount, max(0, forwardFrom))

        if (start < end) {
            for (i in lowerBound until bound) {
                prefetchItem(i)
            }
        } else {
            for (i in bound - 1 downTo lowerBound) {
                prefetchItem(i)
            }
        }

        prefetchStart = lowerBound
        prefetchEnd = bound
    }

    fun updatePrefetch(view: RecyclerView) {
        val layoutManager = view.layoutManager as LinearLayoutManager
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        // This is last minus first, one less than the number of visible items; e.g. positions 4..9
        // give 5.
        val visibleItemCount = Math.abs(firstVisibleItem - layoutManager.findLastVisibleItemPosition())
        val totalItemCount = view.adapter!!.itemCount

        // When only the item count changed, neither branch runs, but the new count is still
        // stored.
        if (firstVisibleItem != lastFirstPosition || visibleItemCount != lastVisibleCount || totalItemCount != itemCount) {
            itemCount = totalItemCount
            when {
                firstVisibleItem > lastFirstPosition -> {
                    prefetchRange(firstVisibleItem + visibleItemCount, true)
                }
                firstVisibleItem < lastFirstPosition -> {
                    prefetchRange(firstVisibleItem, false)
                }
            }
            lastFirstPosition = firstVisibleItem
            lastVisibleCount = visibleItemCount
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        updatePrefetch(recyclerView)
    }
}
