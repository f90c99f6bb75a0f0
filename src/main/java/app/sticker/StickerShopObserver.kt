package app.sticker

import android.view.View
import app.download.model.StickerGroup

/**
 * Fills the shop list, or shows the tip when there are no sticker groups.
 */
internal class StickerShopObserver(private val fragment: StickerShopFragment) :
    (List<StickerGroup>?) -> Unit {
    override fun invoke(stickerGroups: List<StickerGroup>?) {
        // A null list changes nothing. An empty list shows the tip and clears the adapter's
        // earlier items.
        if (stickerGroups != null) {
            if (stickerGroups.isEmpty()) {
                fragment.stickerShopTips.visibility = View.VISIBLE
                fragment.stickerShopAdapter?.let {
                    it.items = stickerGroups
                    it.notifyDataSetChanged()
                }
            } else {
                fragment.stickerShopTips.visibility = View.GONE
                val adapter = fragment.stickerShopAdapter!!
                adapter.items = stickerGroups
                adapter.notifyDataSetChanged()
            }
        }
    }
}
