package request

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A Glide request listener told only whether the load failed or what it gave; Glide goes on to show
 * the result (or the error drawable) itself.
 */
abstract class GlideTargetCallback<T : Any> : RequestListener<T> {
    abstract fun onLoadFailed(e: GlideException?)

    abstract fun onResourceReady(resource: T, animate: Boolean)

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
        onLoadFailed(e)
        return false
    }

    override fun onResourceReady(resource: T, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        onResourceReady(resource, dataSource != DataSource.MEMORY_CACHE)
        return false
    }
}
