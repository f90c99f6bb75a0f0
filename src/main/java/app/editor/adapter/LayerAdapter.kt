/*
 * Lists the editor's layers. Filter layers show an image thumbnail and text layers show a preview
 * of their text; each row also has an eye toggle that mirrors the layer's visibility. Rows come
 * from the list passed at construction, which can be swapped through layerItems. Each holder wires
 * its eye and close buttons to LayerEyeClickListener and LayerExpandClickListener, passing both
 * the holder and this adapter. The holder's own onClick and OnLayerActionListener have no members.
 */
package app.editor.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.util.UiUtils
import com.bumptech.glide.Glide
import result.CutoutResult
import element.TextElement
import model.LayerItem
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import tool.FilterEditor
import tool.TextLayer
import util.CutoutConstants

class LayerAdapter(context: Activity, list: List<LayerItem<Any?>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    @JvmField
    var listener: OnLayerActionListener? = null
    var context: Context = context
    @JvmField
    var layerItems: List<LayerItem<Any?>> = list

    override fun getItemCount(): Int {
        return if (layerItems.size > 0) layerItems.size else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.background_adapter_layer, parent, false)
        return LayerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val layerViewHolder: LayerViewHolder = viewHolder as LayerViewHolder
        val layerItem = layerItems[i]

        // The layer kind is decided by its tool. For any tool other than FilterEditor or
        // TextLayer, the views keep whatever visibility the recycled holder last had.
        val editor = layerItem.tool
        if (editor is FilterEditor) {
            layerViewHolder.icon.setVisibility(View.VISIBLE)
            layerViewHolder.textView.setVisibility(View.GONE)
            // Glide loads layerItem.model as a center-cropped drawable and shows ic_not_loaded
            // until it arrives.
            val imageRequest = Glide.with(context).asDrawable().load(layerItem.model).centerCrop()
            imageRequest.placeholder(R.drawable.ic_not_loaded).into(layerViewHolder.icon)
        } else if (editor is TextLayer) {
            layerViewHolder.icon.setVisibility(View.GONE)
            layerViewHolder.textView.setVisibility(View.VISIBLE)
            val textElement = layerItem.element as TextElement
            layerViewHolder.textView.setText(textElement.text)
            layerViewHolder.textView.setTextColor(textElement.textColor)

            val scale: Float = textElement.text.length / 9.0f
            if (scale > 1) {
                // shrink the 10sp font for texts longer than 9 characters
                val appHelper: CutoutResult = UiUtils.sHelper
                // Holds 10sp converted to whole pixels. For example, with scaledDensity 3 and an
                // 18-character text: 30 px, scale 2, fontScale 15 px, then (15 / 3 + 0.5)
                // truncated gives a text size of 5.
                val density: Float =
                    (context.resources.displayMetrics.scaledDensity * 10.0f + 0.5f).toInt().toFloat()
                val fontScale: Float = density / scale
                // setTextSize(float) takes sp, so the pixel size is divided back by scaledDensity
                // and rounded to a whole number.
                layerViewHolder.textView.setTextSize(
                    (fontScale / context.resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
                )
            } else {
                // Short texts get back the size read from the inflated layout, in pixels. This
                // undoes any shrink left on this recycled holder by an earlier bind.
                layerViewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layerViewHolder.layoutTextSize)
            }
        }

        // The eye's selected state mirrors the layer's visible flag on every bind.
        layerViewHolder.eyeButton.isSelected = layerItem.visible
    }

    inner class LayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val icon: AppCompatImageView = itemView.findViewById(R.id.bg_adapter_layer_icon)
        val closeButton: AppCompatImageView = itemView.findViewById(R.id.bg_adapter_layer_close)
        val eyeButton: AppCompatImageView = itemView.findViewById(R.id.bg_adapter_layer_eye)
        val textView: AppCompatTextView = itemView.findViewById(R.id.bg_adapter_layer_text)
        /**
         * Read once when the holder is created, before any bind changes the text size.
         */
        val layoutTextSize: Float = textView.textSize

        init {
            eyeButton.setOnClickListener(LayerEyeClickListener(this, this@LayerAdapter))
            closeButton.setOnClickListener(LayerExpandClickListener(this, this@LayerAdapter))
            // Clips the thumbnail to a rounded rectangle with 5dp corners, using the icon's
            // current width and height each time the outline is computed.
            icon.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        0,
                        0,
                        icon.width,
                        icon.height,
                        CutoutConstants.dpToPx(context, 5f).toFloat()
                    )
                }
            }
            icon.clipToOutline = true
        }

        override fun onClick(view: View) {
        }
    }

    interface OnLayerActionListener {
    }

}
