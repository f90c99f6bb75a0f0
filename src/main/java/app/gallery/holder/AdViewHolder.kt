/*
 * Holds one ad cell of a RecyclerView, looking up its native_view group, container layout, and
 * headline, body and call-to-action text views once at creation, so binding code can fill them
 * without repeating findViewById.
 */
package app.gallery.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class AdViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val nativeView: ViewGroup = itemView.findViewById(R.id.native_view)
    val nativeContainer: ConstraintLayout = itemView.findViewById(R.id.native_container)
    val headlineText: TextView = itemView.findViewById(R.id.ads_headline_text_view)
    val bodyText: TextView = itemView.findViewById(R.id.ads_body_text_view)
    val ctaButton: TextView = itemView.findViewById(R.id.ads_call_to_action_button)
}
