/*
 * Glide listener that notifies the fragment's callback, if one is set, when loading an item ends.
 */
package app.detail

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import model.MediaItem

// Reports the item as finished loading on both outcomes
class DetailImageLoadListener(val fragmentX: DetailItemFragment, val item: MediaItem) : RequestListener<Drawable> {
    override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
          fragmentX.callback?.onMediaLoaded(item)
        // Returning false leaves Glide to update the target itself, as it would with no listener.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, flag: Boolean): Boolean {
         fragmentX.callback?.onMediaLoaded(item)
        return false
    }
}
