package app.detail

import android.graphics.drawable.Drawable
import f4.s_2
import model.MediaItem

// Reports the item as finished loading on both outcomes
class DetailImageLoadListener(val fragmentX: DetailItemFragment, val item: MediaItem) : u4.g_2<Drawable> {
    /**
     * A load failure still marks the item finished, so whatever waits on it is not left pending.
     */
    override fun a(exception: s_2?) {
          fragmentX.callback?.onImageLoadFinished(item)
    }

    override fun f(resource: Drawable?, flag: Boolean) {
         fragmentX.callback?.onImageLoadFinished(item)
    }
}
