package adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.model.ListItem
import app.recycler.ItemPrefetcher
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import gallery.media.browse.MediaItemListener
import model.MediaItem
import selection.MediaHoldListener
import selection.SelectionCallback

/**
 * The base of the media grids' adapters: the rows of the grid (submitList), the cells' questions
 * answered from the grid fragment's MediaItemListener, and the thumbnails Glide preloads ahead of
 * the scroll.
 */
abstract class SelectAdapter(
    protected val inflater: LayoutInflater,
    protected val listener: MediaItemListener,
    protected val selectionCallback: SelectionCallback?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), MediaHoldListener, ListPreloader.PreloadModelProvider<ListItem>,
    ItemPrefetcher.ViewHolderFactory {

    /** The cells' side length in pixels, 0 until the grid has measured it. */
    var mItemSize = 0

    /** Inflates the cells ahead of the scroll (set by the grid fragment). */
    var prefetcher: ItemPrefetcher? = null

    private var items: List<ListItem> = emptyList()

    /** Shows the rows (null: none). */
    @SuppressLint("NotifyDataSetChanged")
    open fun submitList(list: List<ListItem>?) {
        items = list ?: emptyList()
        notifyDataSetChanged()
    }

    fun getItems(): List<ListItem> = items

    /** The rows a list observer hands over (the cut-out album's DispatchObserver). */
    fun setItems(list: List<ListItem>) = submitList(list)

    fun getItem(position: Int): ListItem? = items.getOrNull(position)

    fun indexOf(item: ListItem?): Int = if (item == null) -1 else items.indexOf(item)

    override fun getItemCount() = items.size

    /** Select mode went on or off: every cell shows or hides its check box. */
    fun notifySelectModeChanged() {
        notifyItemRangeChanged(0, itemCount)
    }

    /** The picks changed: every cell redraws its pick. */
    fun notifySelectionChanged() {
        notifyItemRangeChanged(0, itemCount)
    }

    // MediaHoldListener: the cells' questions

    override fun requestBuilder(): RequestBuilder<Drawable> = listener.getRequestBuilder()

    override fun loadMode() = 0

    override fun placeholder(): Drawable? = listener.getPlaceholder()

    override fun isSelectMode() = listener.isSelectMode()

    override fun isSelectMode(position: Int) = listener.isSelectMode()

    /** A single pick shows no check box. */
    override fun choiceMode() = if (listener.getMaxCount() == 1) 1 else 0

    override fun isSelected(position: Int) = listener.isSelected(position)

    override fun isSelectedAt(position: Int) = listener.isSelected(position)

    override fun selectionIndexOf(item: MediaItem) = listener.indexOf(item)

    override fun isZoomEnabled() = true

    override fun isDurationHidden() = false

    override fun onItemClick(view: View, position: Int) = listener.onItemClick(view, position)

    override fun onImageClick(view: ImageView, position: Int) = listener.onImageClick(view, position)

    override fun onLongClick(view: View, position: Int) = listener.onLongClick(view, position)

    override fun onThumbnailClick(position: Int) {
        selectionCallback?.onMediaItemPreview(position)
    }

    // Glide's preloading

    override fun getPreloadItems(position: Int): List<ListItem> =
        getItem(position)?.takeIf { it is MediaItem }?.let { listOf(it) } ?: emptyList()

    override fun getPreloadRequestBuilder(item: ListItem): RequestBuilder<*>? =
        (item as? MediaItem)?.let { requestBuilder().load(it.loadModel()) }

    // ItemPrefetcher's questions: which cell a position needs, and its layout (0: not prefetched)

    override fun createViewHolderAt(position: Int, recyclerView: RecyclerView): RecyclerView.ViewHolder? =
        onCreateViewHolder(recyclerView, viewTypeAt(position))

    override fun viewTypeAt(position: Int) = getItemViewType(position)

    override fun layoutIdFor(viewType: Int) = 0

    override fun newViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder? = null
}
