/*
 * Turns a tab selection into a media type filter on the fragment and then asks the fragment to
 * reload the list.
 */
package app.gallery.select

import com.google.android.material.tabs.TabLayout
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class TabSelectedListener(private val fragment: SelectWithTimeFragment) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            // The photo tab gives 2, the video tab gives 4, and any other tab gives 1; a null tab
            // changes nothing.
            fragment.mediaTypeFilter = when (tab.id) {
                R.string.cgallery_video_edit_picker_photo -> {
                    2
                }
                R.string.cgallery_video_edit_picker_video -> {
                    4
                }
                else -> {
                    1
                }
            }
            fragment.notifySelectListFragment()
        }
    }

    /**
     * Unselect and reselect events are ignored.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

}
