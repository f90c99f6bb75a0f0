package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import control.BottomControlClickListener
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/** The camera viewer's bar: Share, Delete, Info and More (its layout hides Edit). */
class CameraBottomControlBar(context: Context, attrs: AttributeSet) : DetailBottomControlBar(context, attrs) {
    init {
        findViewById<android.view.View>(R.id.bottom_control_info).setOnClickListener(BottomControlClickListener(this, 0))
    }

    override fun getLayoutID(): Int = R.layout.view_camera_bottom_control_bar
}
