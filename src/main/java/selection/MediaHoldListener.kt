package selection

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import model.MediaItem

/**
 * What a grid cell asks its adapter: how to load its thumbnail, whether and how it is selected, and
 * where its taps go.
 */
interface MediaHoldListener {
    fun requestBuilder(): RequestBuilder<Drawable>

    /** 2 fits the whole picture into half the screen; anything else crops to fill the cell. */
    fun loadMode(): Int

    fun placeholder(): Drawable?

    fun isSelectMode(): Boolean

    fun isSelectMode(position: Int): Boolean

    /** 1 hides the check box in select mode. */
    fun choiceMode(): Int

    fun isSelected(position: Int): Boolean

    fun isSelectedAt(position: Int): Boolean

    /** The place of the item among the picked ones, -1 when not picked. */
    fun selectionIndexOf(item: MediaItem): Int

    fun isZoomEnabled(): Boolean

    fun isDurationHidden(): Boolean

    fun onItemClick(view: View, position: Int)

    fun onImageClick(view: ImageView, position: Int)

    fun onLongClick(view: View, position: Int)

    fun onThumbnailClick(position: Int)
}
