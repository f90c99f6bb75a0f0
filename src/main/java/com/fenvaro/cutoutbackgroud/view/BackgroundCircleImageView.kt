/*
 * Draws a filled circle behind the image view's normal content. When selected, it draws a themed
 * ring instead, with a smaller fill inside. An optional drawable is painted last, at its intrinsic
 * size from the top-left corner. The fill colour, ring colour, selection flag and drawable are all
 * set from outside, and each setter calls invalidate so the change shows on the next frame.
 */
package com.fenvaro.cutoutbackgroud.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import util.CutoutConstants
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class BackgroundCircleImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {
    private var circlePaint: Paint
    private var selectPaint: Paint
    private var drawable: Drawable? = null
    private var drawableBounds = RectF()
    private var strokeWidth = 2f
    private var selected = false

    init {
        // The ring thickness is 2dp in pixels, and the inset of both the ring and the inner fill
        // is scaled from it.
        strokeWidth = CutoutConstants.dpToPx(context,2f).toFloat()
        circlePaint = Paint()
        circlePaint.style = Paint.Style.FILL
        circlePaint.strokeWidth = 1f
        circlePaint.isAntiAlias = true
        selectPaint = Paint()
        selectPaint.style = Paint.Style.STROKE
        selectPaint.strokeWidth = strokeWidth
        selectPaint.color = ContextCompat.getColor(context, R.color.bg_theme_color)
        selectPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        // The radius comes from width alone, centred on both axes. With width 100px and a stroke
        // of 4px, the ring is centred at radius 46 and spans 44 to 48. The fill radius is 100/2 −
        // 14 = 36, leaving an 8px gap.
        if(selected){
            canvas.drawCircle(
                width / 2f, height / 2f, width / 2f - strokeWidth,
                selectPaint
            )
            canvas.drawCircle(width / 2f, height / 2f, width / 2f - strokeWidth * 3.5f, circlePaint)
        }else{
            canvas.drawCircle(width / 2f, height / 2f, width / 2f, circlePaint)
        }
        // Draw order matters: background shape first, then the ImageView's own image, then the
        // extra drawable on top.
        super.onDraw(canvas)
        drawable?.draw(canvas)
    }

    fun setCircleBackgroundColor(color: Int) {
        circlePaint.color = color
        invalidate()
    }

    fun setDrawableImage(resId: Int) {
        // The drawable is not scaled to the view; its bounds are its intrinsic size at the origin.
        this.drawable = ContextCompat.getDrawable(context, resId)
        drawableBounds.set(
            0f,
            0f,
            this.drawable!!.intrinsicWidth.toFloat(),
            this.drawable!!.intrinsicHeight.toFloat()
        )
        this.drawable!!.setBounds(
            drawableBounds.left.toInt(),
            drawableBounds.top.toInt(),
            drawableBounds.right.toInt(),
            drawableBounds.bottom.toInt()
        )
        invalidate()
    }

    fun setSelect(select: Boolean) {
        this.selected = select
        invalidate()
    }

    fun setSelectColor(color: Int){
        selectPaint.color = color
        invalidate()
    }
}
