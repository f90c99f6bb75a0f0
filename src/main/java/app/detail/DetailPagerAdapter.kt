/*
 * Feeds the detail ViewPager2 with one DetailItemFragment per item, passing the item through
 * arguments and the host callback and dismiss listener through fields. Stable ids come from item
 * ids, and containsItem checks them against mIds, which refreshIds rebuilds from the list.
 */
package app.detail

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import model.MediaItem
import app.listener.DetailCallback

class DetailPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    detailList: ArrayList<MediaItem>,
    pagerCallback: DetailCallback,
    onDismissListener: DismissFrameLayout.DismissListener
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Keeps the caller's list rather than a copy, so changes to it show here; refreshIds must run
     * after them for containsItem to see the new ids.
     */
    val detailList: List<MediaItem> = detailList
    val pagerCallback: DetailCallback
    val onDismissListener: DismissFrameLayout.DismissListener
    var mIds: ArrayList<Long> = ArrayList()

    init {
        this.pagerCallback = pagerCallback
        this.onDismissListener = onDismissListener
        refreshIds()
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = DetailItemFragment()
        val arguments = Bundle()
        arguments.putParcelable("mediaItem", detailList[position])
        fragment.arguments = arguments
        fragment.callback = pagerCallback
        fragment.delegateDismissListener = onDismissListener
        return fragment
    }

    override fun getItemCount(): Int {
        return detailList.size
    }

    override fun getItemId(position: Int): Long {
        // Positions outside the list map to NO_ID.
        return if (position in 0..<detailList.size) {
            detailList[position].id
                .toLong()
        } else {
            RecyclerView.NO_ID
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        return mIds.contains(itemId)
    }

    fun refreshIds() {
        mIds.clear()
        // Ids are gathered into a temporary list first, so a NullPointerException leaves mIds
        // empty rather than partly filled.
        try {
            val ids: MutableList<Long> =
                ArrayList(detailList.size)
            for (detailItem in detailList) {
                ids.add(detailItem.id.toLong())
            }
            mIds.addAll(ids)
        } catch (e: NullPointerException) {
            Log.e("DetailPagerAdapter", "refreshIds: $e")
        }
    }
}
