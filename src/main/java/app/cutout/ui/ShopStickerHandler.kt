/*
 * Forwards a loaded sticker group to ShopStickerActivity once, at its saved stickerPosition, while
 * the visible flag is set.
 */
package app.cutout.ui

import com.fenvaro.cutoutbackgroud.activity.ShopStickerActivity
import kotlin.jvm.internal.Lambda
import app.download.model.StickerGroup

class ShopStickerHandler(val activity: ShopStickerActivity) : Lambda<Unit>(1), (StickerGroup?) -> Unit {

    override fun invoke(s: StickerGroup?) {
        s?.let {
            if (activity.visible) {
                activity.visible = false
                activity.onStickerSelected(it, activity.stickerPosition)
            }
        }
    }
}
