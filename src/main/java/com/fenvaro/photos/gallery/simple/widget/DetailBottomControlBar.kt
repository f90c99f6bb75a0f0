/*
 * A bottom control bar that inflates its own layout into itself. Taps on its share, edit, delete
 * and more areas all go to one shared BottomControlClickListener.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import control.BottomControlClickListener
import listener.ActionListener
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

open class DetailBottomControlBar(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    var mCallback: ActionListener? = null

    val mShareLayout: ViewGroup
    val mEditLayout: ViewGroup
    val mEditAdIcon: View
    val mDeleteLayout: ViewGroup
    val mMoreLayout: ViewGroup

    init {
        val listener = BottomControlClickListener(this, 0)
        // getLayoutID runs during construction, so a subclass override must not rely on the
        // subclass's own fields, which are not yet initialised. Every looked-up id must exist in
        // the layout.
        inflate(context, getLayoutID(), this)
        mShareLayout = findViewById(R.id.bottom_control_share)
        mShareLayout.setOnClickListener(listener)

        mEditLayout = findViewById(R.id.bottom_control_edit)
        mEditLayout.setOnClickListener(listener)
        // mEditAdIcon is only looked up here and gets no click listener.
        mEditAdIcon = findViewById(R.id.bottom_control_edit_ad_icon)

        mDeleteLayout = findViewById(R.id.bottom_control_delete)
        mDeleteLayout.setOnClickListener(listener)

        mMoreLayout = findViewById(R.id.bottom_control_more)
        mMoreLayout.setOnClickListener(listener)
    }

    open fun getLayoutID(): Int {
        return R.layout.view_bottom_controll_bar
    }
}
