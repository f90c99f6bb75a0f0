/*
 * Hosts the media picker. It sets a light or dark theme before creation, applies a stored
 * orientation preference, and adds a MediaSelectFragment whose arguments come from the intent
 * extras. A standard ACTION_PICK intent is turned into picker arguments from its MIME type and
 * multiple-select flag. Back presses report a cancelled result. Shared-element returns are posted
 * as an ActivityReenterEvent on the default EventBus.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.SharedHelpers
import androidx.fragment.app.commit
import app.base.BaseActivity
import app.events.ActivityReenterEvent
import org.greenrobot.eventbus.EventBus
import model.MediaItem
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import prefs.PreferencesHolder
import app.gallery.select.MediaSelectFragment
import theme.ThemeManager
import app.animation2.AddFragmentAction
import app.animation2.setupImmersiveMode
import java.lang.ref.WeakReference

class CGallerySelectActivity : BaseActivity() {

    override fun onAfterCreate() {
        super.onAfterCreate()
        SharedHelpers.createCallbackInstance()?.apply {
            cGalleryCallback
            WeakReference(this@CGallerySelectActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // If the intent has any extras, a missing args-dark-theme key reads as false, so
        // ThemeManager's current setting is used only when there are no extras at all.
        val darkTheme = intent.extras?.getBoolean("args-dark-theme")
            ?: ThemeManager.forContext(this@CGallerySelectActivity).isDarkTheme()

        ThemeManager.forContext(this@CGallerySelectActivity).let { themeManager ->
            if (darkTheme) themeManager.theme = 1
            // The theme must be set before super.onCreate so the views are created with it.
            setTheme(if (darkTheme) R.style.CGallery_Select_Dark else R.style.CGallery_Select_Light)
            setupImmersiveMode(darkTheme)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select)
        val config = PreferencesHolder.forContext(this@CGallerySelectActivity)
        val screenFlip = config.preferences.getInt("key_screen_flip", -1)
        // On API 26 the orientation is left as declared. Elsewhere, a key_screen_flip of 0 forces
        // portrait and 2 follows the user's setting. Any other value, including the default -1,
        // keeps the current request.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = when (screenFlip) {
                0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                2 -> ActivityInfo.SCREEN_ORIENTATION_USER
                else -> requestedOrientation
            }
        }

        val action = intent.action
        intent.extras?.getBundle("args-select-bundle")
        val bundle = intent.extras?.let { Bundle(it) } ?: Bundle()
        if (action != null && TextUtils.equals(Intent.ACTION_PICK, intent.action)) {
            val type = intent.type
            val mediaType = if (type != null) {
                when (type) {
                    "image/*" -> 2
                    "video/*" -> 4
                    else -> 1
                }
            } else {
                1
            }
            bundle.putInt("args-media-type", mediaType)
            bundle.putBoolean("args-filter-out-gif", bundle.getBoolean("args-filter-out-gif"))
            bundle.putBoolean("args-finish-activity", true)
            val allowMultiple = intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            bundle.putInt("args-max-select-count", if (allowMultiple) 10 else 1)
        }

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = MediaSelectFragment()
            fragment.arguments = bundle
            val tag = MediaSelectFragment::class.java.simpleName
            supportFragmentManager.commit(false, AddFragmentAction(fragment, tag))
        }

        afterCreate()
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, Intent())
        super.onBackPressed()
        SharedHelpers.createCallbackInstance()?.apply {
            cGalleryCallback
            WeakReference(this@CGallerySelectActivity)
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            // Only a RESULT_OK return that carries a key-result-shared item posts an event. The
            // class loader set above lets that MediaItem be unmarshalled, and the source fragment
            // tag may be null.
            data.getParcelableExtra<MediaItem?>("key-result-shared")?.let { media ->
                val fromFragmentTag = data.getStringExtra("args-from-fragment")
                EventBus.getDefault().post(ActivityReenterEvent(media, fromFragmentTag))
            }
        }
        super.onActivityReenter(resultCode, data)
    }
}
