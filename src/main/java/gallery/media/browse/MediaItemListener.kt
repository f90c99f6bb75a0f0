package gallery.media.browse

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import model.MediaItem

/**
 * What a media grid (BaseMediaFragment) tells its adapter: taps, the pick state, the selection limit
 * and how thumbnails load.
 */
interface MediaItemListener {
    fun onItemClick(view: View, position: Int)

    fun isSelected(position: Int): Boolean

    fun onLongClick(view: View, position: Int)

    fun getPlaceholder(): Drawable?

    /** The selection limit, -1 for none. */
    fun getMaxCount(): Int

    fun isSelectMode(): Boolean

    fun onImageClick(view: ImageView, position: Int)

    fun getRequestBuilder(): RequestBuilder<Drawable>

    fun isLargeLayout(): Boolean

    fun shouldShowScrollBar(): Boolean

    /** The item's place among the picked ones, -1 when not picked. */
    fun indexOf(mediaItem: MediaItem): Int

    fun getSpanCount(): Int

    fun isSelectable(position: Int): Boolean

    fun onBindFinished()
}
