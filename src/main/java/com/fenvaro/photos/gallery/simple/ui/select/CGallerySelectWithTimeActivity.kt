/*
 * Hosts a SelectWithTimeFragment, passing the intent extras as its arguments. It picks its theme
 * from an optional dark flag and forwards shared-element returns as ActivityReenterEvent posts.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import app.base.BaseActivity
import app.events.ActivityReenterEvent
import org.greenrobot.eventbus.EventBus
import model.MediaItem
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import app.gallery.select.SelectWithTimeFragment
import theme.ThemeManager
import app.animation2.AddFragmentAction
import app.animation2.setupImmersiveMode

class CGallerySelectWithTimeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val bundle = intent.extras ?: Bundle()
        val themeManager = ThemeManager.forContext(this)
        // The flag can only force the dark theme. When it is false or missing, the theme already
        // stored in ThemeManager decides.
        if (bundle.getBoolean("args-dark-theme")) {
            themeManager.theme = 1
        }
        val darkTheme = ThemeManager.forContext(this@CGallerySelectWithTimeActivity).isDarkTheme()
        setTheme(
            if (darkTheme) {
                R.style.CGallery_Select_With_Time_Dark
            } else {
                R.style.CGallery_Select_With_Time_Light
            }
        )
        setupImmersiveMode(darkTheme)
        // Theme and immersive mode are applied before super.onCreate so the window and views pick
        // them up.
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select)

        // A fragment is built on every creation but committed only when there is no saved state,
        // because a restored activity already has one.
        val fragment = SelectWithTimeFragment()
        fragment.arguments = bundle
        val tag = SelectWithTimeFragment::class.java.simpleName
        if (savedInstanceState == null) supportFragmentManager.commit(false, AddFragmentAction(fragment, tag))

        afterCreate()
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            // An event is posted only for a RESULT_OK return that carries a key-result-shared
            // MediaItem.
            data.getParcelableExtra<MediaItem?>("key-result-shared")?.let { media ->
                val fromFragmentTag = data.getStringExtra("args-from-fragment")
                EventBus.getDefault().post(ActivityReenterEvent(media, fromFragmentTag))
            }
        }
        super.onActivityReenter(resultCode, data)
    }
}
