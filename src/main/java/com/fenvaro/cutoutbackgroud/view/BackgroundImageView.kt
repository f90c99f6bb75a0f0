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

/**
 * Paints a rounded rectangle filling the whole view behind the image view's normal content, then
 * draws an optional drawable on top.
 */
class BackgroundImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {
    private var paint: Paint
    private var borderPaint: Paint
    private var drawable: Drawable? = null
    private var drawableBounds = RectF()
    private var cornerRadius = 5f
    private var borderWidth = 2f

    init {
        // Both the corner radius (8dp) and the border width (2dp) are converted to pixels once, at
        // construction.
        borderWidth = CutoutConstants.dpToPx(context, 2f).toFloat()
        cornerRadius = CutoutConstants.dpToPx(context, 8f).toFloat()
        paint = Paint()
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 1f
        paint.isAntiAlias = true
        borderPaint = Paint()
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth
        borderPaint.color = ContextCompat.getColor(context, R.color.bg_theme_color)
        borderPaint.isAntiAlias = true
    }

    /**
     * The rounded rectangle covers the full view bounds, so each corner is cut by cornerRadius
     * pixels on both axes.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(
            0f, 0f,
            width.toFloat(),
            height.toFloat(),
            cornerRadius, cornerRadius,
            paint
        )
        super.onDraw(canvas)
        drawable?.draw(canvas)
    }

    /**
     * Despite the name, this sets the fill colour of the rounded rectangle and redraws.
     */
    fun setCircleBackgroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setDrawableImage(resId: Int) {
        this.drawable = ContextCompat.getDrawable(context, resId)
        drawableBounds.set(
            0f,
            0f,
            this.drawable!!.intrinsicWidth.toFloat(),
            this.drawable!!.intrinsicHeight.toFloat()
        )
        // The drawable keeps its intrinsic size at the top-left corner and is not fitted to the
        // view's width or height.
        this.drawable!!.setBounds(0, 0, this.drawable!!.intrinsicWidth, this.drawable!!.intrinsicHeight)
        invalidate()
    }
}
