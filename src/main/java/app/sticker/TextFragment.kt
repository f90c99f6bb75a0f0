/*
 * Hosts the editor's text panel and applies each choice to the text layer of the host activity.
 * onViewCreated builds the colour, style and background strips, selects the text's current values,
 * and adds FontFragment as a child once. It then launches loadData in the view's lifecycle scope
 * to fill the title and background id lists and refresh the background strip. Each listener writes
 * to the TextElement and then calls editor.editor.refresh() to redraw; when there is no text layer
 * it returns early.
 */
package app.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cutout.ui.EditorFragment
import app.download.model.Font
import app.editor.adapter.BackgroundAdapter3
import app.editor.adapter.TextColorAdapter
import app.editor.adapter.TextStyleAdapter
import element.TextElement
import kotlinx.coroutines.launch
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import kotlin.jvm.internal.Ref

/**
 * The editor's text panel, under the text the input made: its fonts (FontFragment), colours, styles and
 * backgrounds, each applied to the text layer as it is chosen. The keyboard button edits the words again.
 */
class TextFragment : Fragment(), View.OnClickListener, TextColorAdapter.TextColorListener,
    TextStyleAdapter.OnStyleSelectListener, BackgroundAdapter3.BackgroundListener {

    /** The style strip's titles (string ids), as loadData reads them. */
    val indices: MutableList<Int> = ArrayList()
    /** The text backgrounds (drawable ids), as loadData reads them. */
    val ids: MutableList<Int> = ArrayList()
    var textStyleAdapter: TextStyleAdapter? = null
    var backgroundAdapter: BackgroundAdapter3? = null
    var colorAdapter: TextColorAdapter? = null

    /**
     * The cast throws if the host activity is not an EditorFragment.
     */
    val editor: EditorFragment
        get() = requireActivity() as EditorFragment

    /** The text the panel styles. */
    val element: TextElement?
        get() = editor.textLayer?.element

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity()
        // Read once. When it is null, the strips keep their adapters' own selections.
        val text = element
        val colors = TextColorAdapter(activity)
        colors.listener = this
        colorAdapter = colors
        val styles = TextStyleAdapter(activity)
        styles.listener = this
        textStyleAdapter = styles
        val backgrounds = BackgroundAdapter3(activity, null)
        backgrounds.listener = this
        backgroundAdapter = backgrounds
        if (text != null) {
            colors.selectColor(text.textColor)
            styles.selectedPosition = text.style
            backgrounds.selectedIndex = text.backgroundPosition
        }
        list(view, R.id.rv_text_color, colors)
        list(view, R.id.rv_text_style, styles)
        list(view, R.id.rv_text_background, backgrounds)
        view.findViewById<View>(R.id.iv_text_ok).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_text_keyboard).setOnClickListener(this)
        // The check keeps a restored child from being joined by a second FontFragment. commitNow
        // attaches the child at once, and its textFragment cast depends on being a child of this
        // fragment.
        if (childFragmentManager.findFragmentById(R.id.fl_text_font) == null) {
            childFragmentManager.beginTransaction().replace(R.id.fl_text_font, FontFragment()).commitNow()
        }

        // Cleared so that each new view starts from empty lists.
        indices.clear()
        ids.clear()
        val titles = Ref.ObjectRef<IntArray>()
        titles.element = STYLE_TITLES
        // The view's lifecycle scope cancels the load when the view is destroyed. The background
        // strip is notified only after loadData returns.
        viewLifecycleOwner.lifecycleScope.launch {
            loadData(titles, this@TextFragment, BACKGROUNDS)
            backgroundAdapter?.notifyDataSetChanged()
        }
    }

    fun list(view: View, id: Int, adapter: RecyclerView.Adapter<*>) {
        val recycler = view.findViewById<RecyclerView>(id)
        recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recycler.adapter = adapter
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_text_ok) {
            editor.closeFragment(this)
        } else if (v.id == R.id.iv_text_keyboard) {
            editor.showTextInput()
        }
    }

    /** A font on this device (the default font when it has no file). */
    fun applyFont(font: Font) {
        val text = element ?: return
        // Only a font marked local (location 0) passes its file; any other passes null.
        text.setFont(if (font.location == 0) font.localPath else null)
        editor.editor.refresh()
    }

    override fun onColorSelected(color: Int, position: Int) {
        // The selection changes before the null check, so the strip shows the tap even with no
        // text layer.
        colorAdapter?.setSelectedIndex(position)
        val text = element ?: return
        text.setTextColor(color)
        editor.editor.refresh()
    }

    override fun onStyleSelected(i: Int) {
        val styles = textStyleAdapter ?: return
        // The adapter keeps the previous selection in lastPosition. The index goes straight to
        // setStyle, matching STYLE_TITLES' order.
        styles.lastPosition = styles.selectedPosition
        styles.selectedPosition = i
        styles.notifyDataSetChanged()
        val text = element ?: return
        text.setStyle(i)
        editor.editor.refresh()
    }

    /** Entry 0 is no background; the others are drawn behind the text. */
    override fun onBackgroundSelected(position: Int) {
        val text = element ?: return
        // position indexes ids, so ids must already be filled in the adapter's order. A position
        // of 0 or less gives null; position 2 reads ids[2].
        val drawable = if (position <= 0) null else ContextCompat.getDrawable(requireContext(), ids[position])
        text.setBackground(drawable, position)
        editor.editor.refresh()
    }

    companion object {
        /** In the order of TextElement's styles. */
        val STYLE_TITLES: IntArray
            get() = intArrayOf(R.string.text_style_normal, R.string.text_style_bold, R.string.text_style_italic,
                R.string.text_style_underline)
        /**
         * Each read builds a new array. Entry 0, the prohibit icon, stands for no background.
         */
        val BACKGROUNDS: IntArray
            get() = intArrayOf(R.drawable.ic_prohibit, R.drawable.ic_text_background_1, R.drawable.ic_text_background_2,
                R.drawable.ic_text_background_3, R.drawable.ic_text_background_4)
    }
}
