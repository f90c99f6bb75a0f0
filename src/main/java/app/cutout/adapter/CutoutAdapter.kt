package app.cutout.adapter

import adapter.SelectAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.media.ui.MediaItemHolder
import app.media.ui.VideoItemHolder
import gallery.media.browse.MediaItemListener
import model.MediaItem
import model.VideoItem
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/**
 * The cut-out album's grid: its pictures (and videos) as the picker's cells, without the picker's
 * camera tile, samples and closing row. Taps and long presses go to the album fragment.
 */
class CutoutAdapter(
    inflater: LayoutInflater,
    selectionListener: MediaItemListener,
    itemClickListener: MediaItemListener
) : SelectAdapter(inflater, selectionListener, null) {

    /** No preview icon on the cells: a tap opens the album's own viewer. */
    override fun isZoomEnabled() = false

    override fun getItemViewType(position: Int): Int = if (getItem(position) is VideoItem) TYPE_VIDEO else TYPE_IMAGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        newViewHolder(inflater.inflate(layoutIdFor(viewType), parent, false), viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as MediaItem
        if (mItemSize > 0) {
            holder.itemView.layoutParams.height = mItemSize
        }
        if (holder is VideoItemHolder) {
            holder.bind(item)
            holder.bindDuration(item)
        } else if (holder is MediaItemHolder) {
            holder.bind(item)
        }
        listener.onBindFinished()
    }

    override fun layoutIdFor(viewType: Int) =
        if (viewType == TYPE_VIDEO) R.layout.cgallery_item_video else R.layout.cgallery_item_media

    override fun newViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_VIDEO) VideoItemHolder(view, this, null) else MediaItemHolder(view, this, null)

    companion object {
        const val TYPE_IMAGE = 2
        const val TYPE_VIDEO = 3
    }
}
