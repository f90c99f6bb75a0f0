/*
 * Shows the picker's picked items as thumbnails, reading the list it is given directly. The caller
 * must notify the adapter after changing that list. Each holder gets a Taps listener, which
 * forwards a tap's position to the picker's OnItemClickListener.
 */
package app.gallery.selected

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.listener.OnItemClickListener
import app.media.ui.ThumbnailHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import model.MediaItem
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import selection.MediaHoldListener

/**
 * The picker's strip of picked items (the list is the picker's own, in pick order); a tap on one
 * unpicks it.
 */
class SelectedAdapter(
    private val inflater: LayoutInflater,
    private val items: List<MediaItem>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    /**
     * All rows are thumbnails, so one view type serves the whole strip.
     */
    override fun getItemViewType(position: Int) = ThumbnailHolder.VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.cgallery_item_picked, parent, false)
        return ThumbnailHolder(view, Taps(view), null)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = (holder as ThumbnailHolder).thumbnail
        // The placeholder shows until Glide has loaded the item's model.
        Glide.with(image).load(items[position].loadModel()).placeholder(R.drawable.ic_photo_default).into(image)
    }

    /** Only the thumbnail tap matters in the strip. */
    private inner class Taps(private val view: View) : MediaHoldListener {
        /**
         * Both the thumbnail tap and the whole-item click go to the same listener call with the
         * adapter position.
         */
        override fun onThumbnailClick(position: Int) = listener.onItemClick(view, position)
        override fun requestBuilder(): RequestBuilder<Drawable> = Glide.with(view).asDrawable()
        override fun loadMode() = 0
        override fun placeholder(): Drawable? = null
        override fun isSelectMode() = false
        override fun isSelectMode(position: Int) = false
        override fun choiceMode() = 0
        /**
         * Everything in the strip is picked by definition, so both selection queries answer true.
         */
        override fun isSelected(position: Int) = true
        override fun isSelectedAt(position: Int) = true
        /**
         * The position in pick order, or -1 from indexOf when the item is not in the strip.
         */
        override fun selectionIndexOf(item: MediaItem) = items.indexOf(item)
        override fun isZoomEnabled() = false
        override fun isDurationHidden() = true
        override fun onItemClick(view: View, position: Int) = listener.onItemClick(view, position)
        override fun onImageClick(view: ImageView, position: Int) {}
        override fun onLongClick(view: View, position: Int) {}
    }
}
