package app.gallery.select

import com.google.android.material.tabs.TabLayout
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class TabSelectedListener(private val fragment: SelectWithTimeFragment) :
    TabLayout.d_2 {
    /**
     * A matching photo string selects type 2, video selects 4, anything else 1; the select list is
     * then notified.
     */
    override fun b(tab: TabLayout.g_2?) {
        tab?.let {
            fragment.mediaTypeFilter = when (tab.i) {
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

    override fun a() {

    }

    override fun c() {

    }

}
