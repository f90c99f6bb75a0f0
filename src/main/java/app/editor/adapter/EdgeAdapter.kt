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
import element.EditorView
import model.EdgeItem
import model.ImageRequest
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import task.FilterTask
import tool.FilterEditor

/**
 * Lists the edge presets; the row at selectedPosition is drawn with the select shape and the
 * others with the default shape.
 */
class EdgeAdapter(mContext: FragmentActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(mContext)
    var selectedPosition = 0
    var previousPosition = 0
    var listener: OnEdgeClickListener? = null
    val items: ArrayList<EdgeItem> = ArrayList()

    interface OnEdgeClickListener {
    }

    override fun getItemCount(): Int {
        return if (items.size > 0) items.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val edgeViewHolder: EdgeViewHolder = holder as EdgeViewHolder
        val item = items[position]
        if (selectedPosition == position) {
            edgeViewHolder.layout.setBackgroundResource(R.drawable.ic_edge_select_shape)
            // Only the mask takes clicks, and Android does not deliver touches to an INVISIBLE
            // view, so tapping the already-selected row does nothing.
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
            mask.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = c()
            // A position of -1 is not an index into edgeItems, so the click is dropped before the
            // lookup.
            if (position == -1) {
                return
            }
            val oldListener = listener ?: return
            // The listener must be an EdgeFragment; any other OnEdgeClickListener makes this cast
            // throw.
            val listener = oldListener as EdgeFragment
            if (listener.helper == null) {
                return
            }
            val item = listener.edgeItems[position]
            item.position = position
            var imageEdge: ImageEdge.EdgeParams? = null
            // The first filter named "ImageEdge" is used; if there is none, the !! below throws.
            for (filterBuilder in listener.filterItems) {
                if ("ImageEdge" == filterBuilder.name()) {
                    imageEdge = filterBuilder as ImageEdge.EdgeParams
                    break
                }
            }
            imageEdge!!.value = item.value
            item.filter = imageEdge
            val imageEdgeRefresh = listener.edgeItems[position]
            val listener2 = listener.helper as EditorFragment.EditListener
            val editorFragment: EditorFragment = listener2.editorFragment
            val tool = editorFragment.editorView.canvasTool
            // Stays false unless the edge is actually applied, so the highlighted row only moves
            // after a successful apply.
            var refresh = false
            if (tool is FilterEditor) {
                val filterEditor: FilterEditor = tool as FilterEditor
                editorFragment.filterEditor = filterEditor
                val element: EditorView? = filterEditor.element
                // The edge is only applied to a usable element; otherwise the user is asked to pick one
                if (element != null && (element.type == 8 || filterEditor.mode() == 1)) {
                    refresh = true
                    imageEdge.value = imageEdgeRefresh.value
                    imageEdgeRefresh.filter = imageEdge
                    // The element gets its own EdgeItem copy, so later changes to the list entry
                    // do not reach the element.
                    val edgeItem = EdgeItem()
                    element.edgeItem = edgeItem
                    edgeItem.filter = imageEdgeRefresh.filter
                    edgeItem.title = imageEdgeRefresh.title
                    edgeItem.value = imageEdgeRefresh.value
                    edgeItem.position = imageEdgeRefresh.position
                    element.edited = true
                    editorFragment.filterPair = m0.c(ImageFilterFx::class.java, imageEdge.args())
                    editorFragment.baseData = element.cutoutImage
                    val imageRequest = ImageRequest(element.bitmap(), 0, element.maskType)
                    val filterTask2 = FilterTask(
                        imageRequest,
                        editorFragment.sourceImage,
                        editorFragment.baseData
                    )
                    filterTask2.filterPair = editorFragment.filterPair
                    filterTask2.element = element
                    editorFragment.applyFilter(filterTask2)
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
                // The old selection is saved before it is overwritten, so both the old and the new
                // row are passed to o().
                edgeAdapter.previousPosition = edgeAdapter.selectedPosition
                edgeAdapter.selectedPosition = position
                edgeAdapter.o(position)
                edgeAdapter.o(edgeAdapter.previousPosition)
            }
        }
    }
}
