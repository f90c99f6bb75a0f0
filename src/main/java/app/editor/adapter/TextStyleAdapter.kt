/*
 * Shows a row of text-style tab titles, stored as string resource ids in titles. The title at
 * selectedPosition is drawn in the theme color with its underline visible. Tapping a cell reports
 * its position to OnStyleSelectListener. The adapter never changes selectedPosition or
 * lastPosition itself, so the highlight moves only when the caller updates them and rebinds.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class TextStyleAdapter(context: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context = context
    val inflater: LayoutInflater = LayoutInflater.from(this.context)
    /**
     * String resource ids; setText(Int) resolves each one to its text when the cell is bound.
     */
    val titles: ArrayList<Int> = ArrayList()
    var selectedPosition = 0
    var lastPosition = 0
    var listener: OnStyleSelectListener? = null

    override fun getItemCount(): Int {
        return if (titles.size > 0) titles.size else 0
    }

    interface OnStyleSelectListener {
        fun onStyleSelected(i: Int)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as StyleViewHolder
        val id = titles[position]
        viewHolder.titleView.setText(id)
        if (selectedPosition == position) {
            viewHolder.titleView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.bg_theme_color
                )
            )
            // Unselected cells hide the underline with INVISIBLE rather than GONE, so every cell
            // keeps the same height.
            viewHolder.lineView.visibility = View.VISIBLE
        } else {
            viewHolder.titleView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.bg_text_style_title_default_color
                )
            )
            viewHolder.lineView.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(
            R.layout.adapter_text_style_title, viewGroup, false
        )
        return StyleViewHolder(view)
    }

    inner class StyleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        val mainLayout: LinearLayoutCompat = itemView.findViewById(R.id.adapter_text_style_main)
        val titleView: AppCompatTextView = itemView.findViewById(R.id.adapter_text_style_title)
        val lineView: AppCompatTextView = itemView.findViewById(R.id.adapter_text_style_line)

        init {
            // Both the row and its title listen for taps, so a tap on either reaches onClick; the
            // id check there accepts both.
            mainLayout.setOnClickListener(this@StyleViewHolder)
            titleView.setOnClickListener(this@StyleViewHolder)
        }

        override fun onClick(v: View) {
            val i = v.id
            if (i == R.id.adapter_text_style_main || i == R.id.adapter_text_style_title) {
                val position = adapterPosition
                // -1 is RecyclerView.NO_POSITION, returned while the holder is not tied to a
                // current position.
                if (position == -1) {
                    return
                }
                // With no listener set, the tap is ignored.
                listener?.onStyleSelected(position)
            }
        }
    }
}
