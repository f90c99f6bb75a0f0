/*
 * A bottom bar that forwards taps on its share and delete areas to an ActionListener. Its views
 * are bound in onFinishInflate, so it works only when inflated from XML that contains those child
 * ids.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import listener.ActionListener
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class CutoutSelectBottomControlBar(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs), View.OnClickListener {

    lateinit var mShareButton: View
    lateinit var mShareLayout: View

    lateinit var mDeleteButton: View
    lateinit var mDeleteLayout: View

    var mCallback: ActionListener? = null

    /**
     * Reading either button before inflation finishes throws, because the lateinit fields are
     * still unset.
     */
    val mShareBtn: View
        get() = mShareButton

    val mDeleteBtn: View
        get() = mDeleteButton

    override fun onFinishInflate() {
        super.onFinishInflate()
        mShareLayout = findViewById(R.id.select_share)
        mDeleteLayout = findViewById(R.id.select_delete)
        mShareLayout.setOnClickListener(this)
        mDeleteLayout.setOnClickListener(this)
        mShareButton = findViewById(R.id.select_share_btn)
        mDeleteButton = findViewById(R.id.select_delete_btn)
    }

    /**
     * Only the outer layouts have listeners, and with no callback set, taps are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_share -> mCallback?.onShare()
            R.id.select_delete -> mCallback?.onDelete()
        }
    }
}
