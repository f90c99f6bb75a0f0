/*
 * Loads two integer arrays into a TextFragment's lists on the IO dispatcher, then copies those
 * lists into its adapters on the main thread. The adapters must already be set, because the `!!`
 * calls throw a NullPointerException otherwise.
 */
package app.sticker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * 加载数据协程
 */
suspend fun loadData(
    resId: Ref.ObjectRef<IntArray>,
    textFragment: TextFragment,
    bitmap: IntArray
) {
    // Each item is appended without clearing first, so calling this twice leaves the earlier
    // values in indices and ids.
    withContext(Dispatchers.IO) {
        //添加数据
        for (item in resId.element) {
            textFragment.indices.add(item)
        }
        for (item in bitmap) {
            textFragment.ids.add(item)
        }
    }
    withContext(Dispatchers.Main) {
        //刷新数据
        val textStyleAdapter = textFragment.textStyleAdapter!!
        // The adapter's titles are replaced with the whole accumulated indices list, and then a
        // full refresh is requested.
        textFragment.indices?.let { indices ->
            val items = textStyleAdapter.titles
            items.clear()
            items.addAll(indices)
            textStyleAdapter.notifyDataSetChanged()
        }
        val backgroundAdapter = textFragment.backgroundAdapter!!
        textFragment.ids?.let { ids ->
            backgroundAdapter.backgrounds.clear()
            backgroundAdapter.backgrounds.addAll(ids)
        }
    }
}
