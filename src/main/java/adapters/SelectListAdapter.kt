/*
 * Maps each ListItem of the picker list to a view type, builds the matching holder and binds it,
 * forcing cells that are not full width to the measured side length. The same media holders are
 * handed to the prefetcher through layoutIdFor and newViewHolder, and isFullSpan tells
 * SpanSizeLookup which rows take the whole grid width. submitList hands the rows to SelectAdapter
 * and then runs onLoaded.
 */
package adapters

import adapter.SelectAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.model.FooterItem
import app.gallery.model.HeaderItem
import app.gallery.model.SampleMediaItem
import app.gallery.model.SectionItem
import app.gallery.model.SpaceItem
import app.media.ui.ClickableHolder
import app.media.ui.MediaItemHolder
import app.media.ui.VideoItemHolder
import gallery.media.browse.MediaItemListener
import model.MediaItem
import model.VideoItem
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import selection.SelectionCallback

/**
 * The picker's grid: the camera tile first (HeaderItem), the sample pictures, then pictures and
 * videos with their pick numbered on them, date headings (SectionItem), a closing row (FooterItem) and the spacers between groups
 * (SpaceItem, no height). onLoaded runs each time a list arrives.
 */
class SelectListAdapter(
    inflater: LayoutInflater,
    selectionListener: MediaItemListener,
    private val itemClickListener: MediaItemListener? = null,
    selectionCallback: SelectionCallback?,
    private val onLoaded: () -> Unit
) : SelectAdapter(inflater, selectionListener, selectionCallback) {

    companion object {
        const val TYPE_CAMERA = ClickableHolder.VIEW_TYPE
        const val TYPE_SAMPLE = 1
        const val TYPE_IMAGE = 2
        const val TYPE_VIDEO = 3
        const val TYPE_FOOTER = 4
        const val TYPE_SPACE = 5
        const val TYPE_SECTION = 6
    }

    override fun submitList(list: List<app.gallery.model.ListItem>?) {
        super.submitList(list)
        // A null list clears the grid without calling onLoaded.
        if (list != null) {
            onLoaded()
        }
    }

    /**
     * Order matters: VideoItem and SampleMediaItem are tested before MediaItem so that, if they
     * are MediaItems, they still get their own cells. Anything unmatched, including a SpaceItem or
     * a position with no item, becomes a spacer.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is HeaderItem -> TYPE_CAMERA
        is SampleMediaItem -> TYPE_SAMPLE
        is VideoItem -> TYPE_VIDEO
        is MediaItem -> TYPE_IMAGE
        is FooterItem -> TYPE_FOOTER
        is SectionItem -> TYPE_SECTION
        else -> TYPE_SPACE
    }

    /** Full-width rows: the closing row, the spacers and the date headings. */
    fun isFullSpan(position: Int): Boolean = when (getItemViewType(position)) {
        TYPE_FOOTER, TYPE_SPACE, TYPE_SECTION -> true
        else -> false
    }

    /**
     * Camera, sample, video, image, footer and section cells come from their layouts; anything
     * else is a bare View with 0 by 0 layout params, a row without height.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_CAMERA -> ClickableHolder(inflater.inflate(R.layout.cgallery_item_camera, parent, false), selectionCallback)
        TYPE_SAMPLE -> SampleHolder(inflater.inflate(R.layout.cgallery_item_sample, parent, false))
        TYPE_VIDEO -> VideoItemHolder(inflater.inflate(R.layout.cgallery_item_video, parent, false), this, selectionCallback)
        TYPE_IMAGE -> MediaItemHolder(inflater.inflate(R.layout.cgallery_item_media, parent, false), this, selectionCallback)
        TYPE_FOOTER -> RowHolder(inflater.inflate(R.layout.cgallery_item_footer, parent, false))
        TYPE_SECTION -> RowHolder(inflater.inflate(R.layout.cgallery_item_section, parent, false))
        else -> RowHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(0, 0) })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val size = mItemSize
        // Until the grid measures its cells, mItemSize is 0 and the layout's own height stays;
        // full-width rows always keep theirs. With mItemSize 320, every media, sample and camera
        // cell becomes 320 px tall.
        if (size > 0 && !isFullSpan(position)) {
            holder.itemView.layoutParams.height = size
        }
        when (holder) {
            is VideoItemHolder -> {
                holder.bind(item as MediaItem)
                holder.bindDuration(item)
            }
            is MediaItemHolder -> holder.bind(item as MediaItem)
            is SampleHolder -> requestBuilder().load((item as SampleMediaItem).filePath).into(holder.image)
            is RowHolder -> if (item is SectionItem) (holder.itemView as TextView).text = item.label
        }
        // Runs after every bind, whatever the row's type.
        listener.onBindFinished()
    }

    /**
     * Only video and image cells have a layout for the prefetcher; 0 for the rest means they are
     * made on demand by onCreateViewHolder.
     */
    override fun layoutIdFor(viewType: Int) = when (viewType) {
        TYPE_VIDEO -> R.layout.cgallery_item_video
        TYPE_IMAGE -> R.layout.cgallery_item_media
        else -> 0
    }

    /**
     * Builds the prefetched views into the same holders that onCreateViewHolder would give.
     */
    override fun newViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder? = when (viewType) {
        TYPE_VIDEO -> VideoItemHolder(view, this, selectionCallback)
        TYPE_IMAGE -> MediaItemHolder(view, this, selectionCallback)
        else -> null
    }

    /** A sample picture; a tap hands it to the picker as picked. */
    inner class SampleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.sample_img)

        init {
            // The tap goes through onThumbnailClick to the selection callback's preview, with the
            // position read when tapped.
            view.setOnClickListener { onThumbnailClick(bindingAdapterPosition) }
        }
    }

    /**
     * Footer, section and spacer rows; only the section's text changes when bound.
     */
    class RowHolder(view: View) : RecyclerView.ViewHolder(view)
}
