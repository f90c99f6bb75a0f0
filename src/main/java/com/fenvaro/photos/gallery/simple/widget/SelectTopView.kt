/*
 * Header bar for a selection mode. After inflation it finds its title and two image buttons, shows
 * the selected count in the title, and forwards button clicks to selectCallback, which may be
 * null.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import selection.SelectCallback
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class SelectTopView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs, 0), View.OnClickListener {

    private lateinit var title: AppCompatTextView
    private lateinit var selectAllButton: AppCompatImageView
    private lateinit var cancelButton: AppCompatImageView
    var selectCallback: SelectCallback? = null

    val btnCancel: AppCompatImageView
        get() = cancelButton

    val btnSelectAll: AppCompatImageView
        get() = selectAllButton

    override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById(R.id.select_title)
        selectAllButton = findViewById(R.id.select_all)
        cancelButton = findViewById(R.id.select_cancel)
        cancelButton.setOnClickListener(this)
        selectAllButton.setOnClickListener(this)
    }

    /**
     * Valid only after onFinishInflate, because before it the lateinit title throws.
     */
    fun setSelectCount(selectCount: Int) {
        title.text =
            context.getString(R.string.other_project_music_eq_selected_s, selectCount.toString())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_cancel -> {
                selectCallback?.onCancel()
            }
            R.id.select_all -> {
                // A selected button clears itself and asks to deselect all. An unselected one only
                // calls onSelectAll and does not set isSelected here.
                if (selectAllButton.isSelected) {
                    selectAllButton.isSelected = false
                    selectCallback?.onDeselectAll()
                } else {
                    selectCallback?.onSelectAll()
                }
            }
        }
    }

}
