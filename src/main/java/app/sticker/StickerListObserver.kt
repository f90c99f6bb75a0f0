/*
 * Refreshes StickerFragment's pager and tab adapters whenever a new sticker group list arrives,
 * and shows `nullTips` when the list is null or empty. The tab adapter is created on the first
 * non-empty list and only updated after that. On the first load it selects the group at
 * `currentPage`.
 */
package app.sticker

import android.view.View
import app.download.model.StickerGroup
import app.editor.adapter.StickerTabAdapter
import com.bumptech.glide.Glide

class StickerListObserver(
    private val owner: StickerFragment
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val stickerGroupList = arg as List<StickerGroup>?
        if (stickerGroupList == null || stickerGroupList.isEmpty()) {
            owner.nullTips.visibility = View.VISIBLE
            return Unit
        }
        owner.nullTips.visibility = View.GONE
        owner.stickerGroups = stickerGroupList
        // `stickerPagerAdapter` must already be set on the owner when a non-empty list arrives.
        val pagerAdapter = owner.stickerPagerAdapter!!
        pagerAdapter.groups = owner.stickerGroups
        pagerAdapter.notifyDataSetChanged()
        val groupAdapter = owner.groupAdapter
        if (groupAdapter == null) {
            owner.groupAdapter = StickerTabAdapter(
                owner.context,
                Glide.with(owner), owner.stickerGroups
            )
            owner.stickerRecycler.adapter = owner.groupAdapter
            // The owner becomes the tab adapter's listener.
            owner.groupAdapter!!.listener = owner
        } else {
            groupAdapter.tabs = owner.stickerGroups
            groupAdapter.notifyDataSetChanged()
        }
        if (owner.isFirstLoad) {
            owner.isFirstLoad = false
            // `currentPage` must be a valid index into the new list.
            val group = owner.stickerGroups!![owner.currentPage]
            owner.selectGroup(group.name)
        }
        return Unit
    }
}
