/*
 * Shows a row of edge styles and, when one is tapped, applies that edge to the element open in the
 * editor's filter tool. Binding reads this adapter's own items and selectedPosition to draw each
 * cell. The click path goes through the listener, cast to EdgeFragment, and reads that fragment's
 * edgeItems, filterItems, helper and edgeAdapter. A tap finds the builder named "ImageEdge" and
 * sets its value from the tapped entry. It then wraps the built filter in a FilterTask and starts
 * it with EditorFragment.runFilterTask. The selection highlight moves only when that task is
 * started.
 */
package app.editor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cutout.ui.EditorFragment
import app.sticker.EdgeFragment
import com.fenvaro.cutoutfilterlib.filter.ImageEdge
import com.fenvaro.cutoutfilterlib.filter.ImageFilterFx
import edge.EdgeItem
import edge.ImageRequest
import element.BaseElement
import filtering.FilterTask
import pair.ClassArgPair
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import tool.FilterEditor

class EdgeAdapter(mContext: FragmentActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Index drawn with the selected background and a hidden mask; previousPosition keeps the index
     * it replaced so both cells can be rebound.
     */
    @JvmField var selectedPosition = 0
    @JvmField var previousPosition = 0
    @JvmField var listener: OnEdgeClickListener? = null
    /**
     * Entries bound by onBindViewHolder. A click at a position here reads that same position in
     * EdgeFragment.edgeItems, so the two lists are expected to line up index by index.
     */
    @JvmField val items: ArrayList<EdgeItem> = ArrayList()

    interface OnEdgeClickListener {
    }

    override fun getItemCount(): Int {
        return if (items.size > 0) items.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val edgeViewHolder: EdgeViewHolder = holder as EdgeViewHolder
        val item = items[position]
        // The selected cell gets the highlighted shape with its mask hidden; every other cell gets
        // the default shape with the mask shown over it.
        if (selectedPosition == position) {
            edgeViewHolder.layout.setBackgroundResource(R.drawable.ic_edge_select_shape)
            edgeViewHolder.mask.setVisibility(View.INVISIBLE)
        } else {
            edgeViewHolder.layout.setBackgroundResource(R.drawable.ic_edge_default_shape)
            edgeViewHolder.mask.setVisibility(View.VISIBLE)
        }
        edgeViewHolder.title.setText(item.title.toString())
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.adapter_edge, viewGroup, false)
        return EdgeViewHolder(view)
    }

    inner class EdgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val layout: RelativeLayout = itemView.findViewById(R.id.ll_adapter_edge)
        val title: AppCompatTextView = itemView.findViewById(R.id.tv_adapter_edge_title)
        val mask: AppCompatTextView = itemView.findViewById(R.id.tv_adapter_edge_background)

        init {
            // Only the mask takes clicks, and the selected cell's mask is invisible, so tapping
            // the edge that is already selected does nothing.
            mask.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            // -1 is RecyclerView.NO_POSITION, returned when the holder has no current adapter
            // position, for example during a pending layout or after removal.
            if (position == -1) {
                return
            }
            val oldListener = listener ?: return
            val listener = oldListener as EdgeFragment
            // Without the fragment's helper there is no EditorFragment to reach, so the click is
            // dropped.
            if (listener.helper == null) {
                return
            }
            val item = listener.edgeItems[position]
            item.level = position
            var imageEdge: ImageEdge.Builder? = null
            // Takes the first filter builder named "ImageEdge"; the same builder object is then
            // given the tapped entry's edgeValue and stored on the entry.
            for (filterBuilder in listener.filterItems) {
                if ("ImageEdge" == filterBuilder.name) {
                    imageEdge = filterBuilder as ImageEdge.Builder
                    break
                }
            }
            imageEdge!!.value = item.edgeValue
            item.edge = imageEdge
            val imageEdgeRefresh = listener.edgeItems[position]
            val listener2 = listener.helper as EditorFragment.EditListener
            val editorFragment: EditorFragment = listener2.editorFragment
            val tool = editorFragment.activeTool
            var refresh = false
            // If the active tool is not a FilterEditor, neither branch runs: refresh stays false
            // and there is no toast and no selection change.
            if (tool is FilterEditor) {
                val filterEditor: FilterEditor = tool as FilterEditor
                editorFragment.filterEditor = filterEditor
                val element: BaseElement? = filterEditor.element
                // The edge is only applied to a usable element; otherwise the user is asked to pick one
                if (element != null && (element.type == 8 || filterEditor.count == 1)) {
                    refresh = true
                    imageEdge.value = imageEdgeRefresh.edgeValue
                    imageEdgeRefresh.edge = imageEdge
                    // The element gets its own EdgeItem with the tapped entry's title, value and
                    // level copied in, while its edge refers to the shared builder.
                    val edgeItem = EdgeItem()
                    element.edgeItem = edgeItem
                    edgeItem.edge = imageEdgeRefresh.edge
                    edgeItem.title = imageEdgeRefresh.title
                    edgeItem.edgeValue = imageEdgeRefresh.edgeValue
                    edgeItem.level = imageEdgeRefresh.level
                    element.edited = true
                    // The built edge filter becomes the task's filter, and the element's current
                    // filterPair is passed to the task as the last result.
                    editorFragment.edgeFilter = ClassArgPair(ImageFilterFx::class.java, imageEdge.build())
                    editorFragment.lastFilterResult = element.filterPair
                    // The task works on the element's source image and cutout path, using the
                    // editor's shared filter cache.
                    val imageRequest = ImageRequest(element.sourceImage, 0, element.cutoutPath)
                    val filterTask2 = FilterTask(
                        imageRequest,
                        editorFragment.filterCache,
                        editorFragment.lastFilterResult
                    )
                    filterTask2.filter = editorFragment.edgeFilter
                    filterTask2.element = element
                    editorFragment.runFilterTask(filterTask2)
                } else {
                    refresh = false
                    Toast.makeText(
                        editorFragment,
                        editorFragment.resources.getString(R.string.background_select_tip),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            if (refresh) {
                // Move the selection on the fragment's edge list
                val edgeAdapter = listener.edgeAdapter
                // previousPosition is saved before selectedPosition is overwritten. For example,
                // moving from 2 to 5 rebinds cell 5 as selected and cell 2 as plain.
                edgeAdapter.previousPosition = edgeAdapter.selectedPosition
                edgeAdapter.selectedPosition = position
                edgeAdapter.notifyItemChanged(position)
                edgeAdapter.notifyItemChanged(edgeAdapter.previousPosition)
            }
        }
    }
}
