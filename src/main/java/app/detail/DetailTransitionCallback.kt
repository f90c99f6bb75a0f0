/*
 * Shared-element callback that picks the image view on the view pager page for the fragment's
 * current item.
 */
package app.detail

import android.view.View
import android.widget.ImageView
import androidx.core.app.SharedElementCallback
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import model.MediaItem

class DetailTransitionCallback(val detailFragment: BaseDetailFragment) : SharedElementCallback() {
    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
        // Maps the image of the current item as the only shared element
        if(detailFragment.items.isNotEmpty() && detailFragment.currentIndex < detailFragment.items.size) {
             // Pages are found by a tag equal to the item id; if no page, no image view or no
             // transition name is found, the framework's mapping is left unchanged.
             val view = detailFragment.viewPager.findViewWithTag<View?>((detailFragment.items[detailFragment.currentIndex] as MediaItem).id)
             val sharedView = view?.findViewById<ImageView?>(R.id.iv_image)
             if (sharedView != null && sharedView.transitionName != null) {
                sharedElements.clear()
                names.clear()
                names.add(sharedView.transitionName)
                sharedElements[sharedView.transitionName] = sharedView
             }
        } else {
             // With no items, or with an index past the end, nothing is shared.
             sharedElements.clear()
             names.clear()
        }
    }
}
