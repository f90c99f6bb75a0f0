/*
 * Shows a cutout album's children: the activity themes itself, then hosts a CutoutChildrenFragment
 * that receives the intent extras as its arguments. Shared-element return results are rebroadcast
 * over EventBus as ActivityReenterEvent, and activity results are handed straight to the fragment.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import android.content.Intent
import android.os.Bundle
import app.animation2.setupImmersiveMode
import app.cutout.children.CutoutChildrenFragment
import app.events.ActivityReenterEvent
import app.base.BaseActivity
import model.MediaItem
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class CutoutAlbumChildrenActivity : BaseActivity() {

    /**
     * Assigned only when the launching intent carries extras, yet onActivityResult reads it
     * unconditionally.
     */
    lateinit var mChildrenFragment: CutoutChildrenFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Zero animation resources suppress the default window transition when this screen opens.
        overridePendingTransition(0, 0)

        // The theme has to be set before setContentView so the layout inflates with the chosen
        // night or light style.
        ThemeManager.getInstance(this).run {
            val isDarkTheme = isDarkTheme()
            // 设置主题样式
            setTheme(if (isDarkTheme) R.style.CGallery_Cutout_Children_Night else R.style.CGallery_Cutout_Children_Light)

            // 布局
            setContentView(R.layout.activity_album_children)

            this@CutoutAlbumChildrenActivity.setupImmersiveMode(isDarkTheme)
        }

        intent.extras?.let {
            mChildrenFragment = CutoutChildrenFragment().apply { arguments = it }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, mChildrenFragment)
                .commit()
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // The extras hold a parcelable MediaItem, and without the app class loader
            // unmarshalling may not find that class.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val reenterStartItem = data.getParcelableExtra<MediaItem?>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            // No event is posted unless an item came back; fromFragment may still be null.
            reenterStartItem?.let {
                EventBus.getDefault().post(ActivityReenterEvent(it, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mChildrenFragment.onActivityResult(requestCode,resultCode,data)
    }
}
