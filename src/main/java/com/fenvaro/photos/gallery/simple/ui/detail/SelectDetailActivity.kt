/*
 * Full-screen detail viewer in select mode. The base DetailActivity supplies the fragment from
 * createDetailFragment, and it is shown only on a fresh start because a restored fragment manager
 * already holds it. Orientation comes from a preference snapshot taken at first launch, so
 * recreation keeps the same choice.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.core.content.edit
import app.animation2.setupImmersiveMode
import app.detail.BaseDetailFragment
import app.detail.DetailActivity
import app.detail.DetailSelectFragment
import prefs.PreferencesHolder
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class SelectDetailActivity : DetailActivity() {
    override fun applyTheme(isDarkTheme: Boolean) {
        setTheme(if (isDarkTheme) R.style.CGallery_Select_Detail_Dark else R.style.CGallery_Select_Detail_Light)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (null == savedInstanceState) {
            showDetailFragment()
        }

        setupImmersiveMode(true)

        // 设置屏幕方向
        val screenFlip = if (savedInstanceState == null) {
            // On a fresh start the global "key_screen_flip" value is copied to
            // "key-detail-screen-flip", and apply returns the read value itself. After recreation
            // only the copy is read, so a later change to the global setting leaves this screen
            // alone. Example: a global 2 is stored as 2 and yields SCREEN_ORIENTATION_USER.
            PreferencesHolder.getInstance(this).run {
                sharedPreferences.getInt("key_screen_flip", -1).apply {
                    sharedPreferences.edit { putInt("key-detail-screen-flip", this@apply) }
                }
            }
        } else {
            PreferencesHolder.getInstance(this).run {
                sharedPreferences.getInt("key-detail-screen-flip", -1)
            }
        }
        // Orientation is left untouched on Android 8.0 (API 26). Elsewhere 0 forces portrait, 2
        // follows the user's rotation setting, and anything else, including the default -1, keeps
        // the current request.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = when (screenFlip) {
                0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                2 -> ActivityInfo.SCREEN_ORIENTATION_USER
                else -> requestedOrientation
            }
        }
    }

    override fun createDetailFragment(extra: Bundle?): BaseDetailFragment {
        // Falls back to 9 both when extras are null and when the key is absent.
        val maxSelectCount = extra?.getInt("args-max-select-count", 9) ?: 9
        return DetailSelectFragment().apply {
            this.maxSelectCount = maxSelectCount
            // The fragment gets no arguments; only maxSelectCount is passed in.
            arguments = null
        }
    }

    override fun isSelectMode(): Boolean = true

}
