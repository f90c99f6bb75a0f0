/*
 * Binds one media cell of a RecyclerView: its thumbnail, favorite mark, selection checkbox and
 * overlay, and zoom icon. Every decision comes from the MediaHoldListener, which supplies the
 * Glide request builder, load mode, placeholder, and select and zoom state, and which receives
 * clicks along with the holder's bindingAdapterPosition. bind() starts the thumbnail load and then
 * reapplies selection and zoom state, so each rebind leaves the overlays matching the listener.
 * Subclasses add views for their own media type, as the video holder does.
 */
package app.gallery.holder

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.cutout.children.ClickListenerAdapter
import selection.MediaHoldListener
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.GlideException
import model.MediaItem
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import request.GlideTargetCallback

abstract class MediaViewHolder(itemView: View, listener: MediaHoldListener) : RecyclerView.ViewHolder(itemView) {

    companion object {
        const val TYPE_MEDIA = 0
    }

    private val listener = listener
    private var loaded = false

    private val thumbnail = itemView.findViewById<ImageView>(R.id.iv_image)
    protected val selectOverlay = itemView.findViewById<View>(R.id.select_overlay)
    private val favoriteIcon = itemView.findViewById<ImageView>(R.id.iv_favorite)
    protected val selectCheckBox = itemView.findViewById<ImageView>(R.id.cb_select)
    protected val zoomIcon = itemView.findViewById<AppCompatImageView>(R.id.cgallery_zoom_icon)

    /**
     * One request builder from the listener serves every load this holder starts, including the
     * fixed icons loaded in init.
     */
    private val requestManager = listener.requestBuilder()

    init {
        // The zoom icon and the thumbnail share one click adapter; onClick below tells them apart
        // by view identity.
        val click = ClickListenerAdapter(1, this)
        val longClick = LongClickListenerAdapter(this)

        zoomIcon.setOnClickListener(click)
        thumbnail.setOnClickListener(click)
        thumbnail.setOnLongClickListener(longClick)

        // The favorite and zoom glyphs are loaded once here, so bind only has to toggle their
        // visibility.
        requestManager
            .load(R.drawable.cgallery_ic_favorite)
            .into(favoriteIcon)

        requestManager
            .load(R.drawable.ic_select_pvw)
            .into(zoomIcon)

        selectCheckBox.setImageResource(R.drawable.cgallery_checkbox_btn)
    }

    /**
     * Attached to every thumbnail request; success and failure alike set loaded to true.
     */
    private val target = object : GlideTargetCallback<Drawable>() {
        override fun onLoadFailed(e: GlideException?) {
            loaded = true
        }

        override fun onResourceReady(resource: Drawable, animate: Boolean) {
            loaded = true
        }
    }

    open fun bind(item: MediaItem) {
        itemView.setTag(item.id)

        // The mark shows only for favorites that are neither hidden nor trashed, so a trashed
        // favorite gets GONE. Visibility is written only when it would change.
        if (item.isFavorite && !(item.isHidden || item.isTrashed)) {
            if (favoriteIcon.visibility != View.VISIBLE) favoriteIcon.visibility = View.VISIBLE
        } else {
            if (favoriteIcon.visibility == View.VISIBLE) favoriteIcon.visibility = View.GONE
        }

        val loadTask = listener.loadMode()
        val priority = Priority.IMMEDIATE

        // The item id as transition name lets a shared-element transition match this thumbnail.
        thumbnail.transitionName = item.id.toString()
        val loadingPlaceHolder = listener.placeholder()

        // Load mode 2 fits the whole picture inside a box sized from the screen; any other value
        // crops it to fill the cell.
        when (loadTask) {
            2 -> {
                thumbnail.scaleType = ImageView.ScaleType.FIT_CENTER

                // Half of the shorter and the longer screen side
                val width = minOf(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels) / 2
                // On a 1080×2400 display this gives width 540 and height 1200 in either
                // orientation, because min and max pick the sides regardless of rotation.
                val height = maxOf(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels) / 2

                // override makes Glide decode to that box rather than to the view's measured size.
                requestManager.load(item.loadModel())
                    .dontAnimate()
                    .override(width, height)
                    .listener(target)
                    .placeholder(loadingPlaceHolder)
                    .priority(priority)
                    .into(thumbnail)
            }

            else -> {
                thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP

                requestManager.load(item.loadModel())
                    .dontAnimate()
                    .placeholder(loadingPlaceHolder)
                    .priority(priority)
                    .listener(target)
                    .into(thumbnail)
            }
        }

        // Recycled holders keep the previous item's overlay states, so both are reapplied on every
        // bind.
        updateSelection(item)
        updateZoomVisibility()
    }

    /**
     * In select mode the checkbox is shown unless choiceMode is 1, while the checked state and
     * overlay follow isSelected for the current bindingAdapterPosition. Outside select mode both
     * are hidden. Each view is written only when its state differs.
     */
    open fun updateSelection(item: MediaItem) {
        if (listener.isSelectMode()) {
            if (selectCheckBox.visibility != View.VISIBLE &&
                listener.choiceMode() != 1) {
                selectCheckBox.visibility = View.VISIBLE
            }

            if (listener.isSelected(bindingAdapterPosition)) {
                if (!selectCheckBox.isSelected) selectCheckBox.isSelected = true
                if (selectOverlay.visibility != View.VISIBLE) selectOverlay.visibility = View.VISIBLE
            } else {
                if (selectCheckBox.isSelected) selectCheckBox.isSelected = false
                if (selectOverlay.visibility == View.VISIBLE) selectOverlay.visibility = View.GONE
            }
        } else {
            if (selectCheckBox.visibility == View.VISIBLE) selectCheckBox.visibility = View.GONE
            if (selectOverlay.visibility == View.VISIBLE) selectOverlay.visibility = View.GONE
        }
    }

    /** A video cell writes its length here; pictures have none. */
    open fun bindDuration(item: MediaItem) {
    }

    /** The zoom icon opens the preview; the picture itself toggles the pick. */
    fun onClick(view: View) {
        if (view === zoomIcon) {
            listener.onImageClick(thumbnail, bindingAdapterPosition)
        } else {
            listener.onItemClick(view, bindingAdapterPosition)
        }
    }

    /**
     * Long presses pass the pressed view and current position straight to the listener.
     */
    fun onLongClick(view: View) {
        listener.onLongClick(view, bindingAdapterPosition)
    }

    /**
     * Shows the zoom icon only while the listener reports zoom as enabled.
     */
    open fun updateZoomVisibility() {
        if (listener.isZoomEnabled()) {
            if (zoomIcon.visibility != View.VISIBLE) zoomIcon.visibility = View.VISIBLE
        } else {
            if (zoomIcon.visibility == View.VISIBLE) zoomIcon.visibility = View.GONE
        }
    }
}
