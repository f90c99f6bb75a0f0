/*
 * Cutout detail viewer: it picks its theme, shows the detail fragment only on a fresh start, and
 * passes activity results on to that fragment.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.content.Intent
import android.os.Bundle
import app.detail.BaseDetailFragment
import app.detail.DetailActivity
import detail.DetailFragment
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class CutoutDetailActivity : DetailActivity() {

    override fun applyTheme(isDarkTheme: Boolean) {
        setTheme(if (isDarkTheme) R.style.CGallery_Cutout_Detail_Dark else R.style.CGallery_Cutout_Detail_Light)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null == savedInstanceState) {
            showDetailFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment.onActivityResult(requestCode,resultCode,data)
    }

    override fun createDetailFragment(extra: Bundle?): BaseDetailFragment {
        // The intent extras become the fragment's arguments unchanged, and mode is set to 0.
        return DetailFragment().apply {
            this.arguments = extra
            mode = 0
        }
    }
}
