/*
 * Shows sticker groups as a horizontal tab strip over a pager, with buttons to open the sticker
 * shop or confirm a choice. onCreate takes the host activity's FilterHost and its
 * StickerController. onViewCreated wires the views and adapters, then observes the view model's
 * sticker groups for as long as the view lives. Tab taps move the pager, and a shop result names a
 * group that selectGroup brings forward in both the pager and the tabs. On destroy, the editor
 * shows the panel that matches its selected layer.
 */
package app.sticker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import listener.FilterHost
import app.callback.StickerController
import app.callback.StickerHost
import app.cutout.ui.EditorFragment
import app.download.dao.CutoutStickerViewModel
import app.editor.adapter.StickerGroupPagerAdapter
import app.editor.adapter.StickerTabAdapter
import element.BaseElement
import app.download.model.StickerGroup
import tool.FilterEditor
import tool.TextLayer
import app.util.ContextInitializer
import com.fenvaro.cutoutbackgroud.activity.ShopStickerActivity
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/**
 * Sticker picker tab: sticker groups in a tab list over a pager, with a button that
 * opens the sticker shop.
 */
class StickerFragment : Fragment(), View.OnClickListener,
    StickerTabAdapter.TabSelectListener {

    lateinit var stickerRecycler: RecyclerView

    lateinit var stickerViewPager: ViewPager

    lateinit var nullTips: AppCompatTextView

    lateinit var ivStickerSure: AppCompatImageView

    lateinit var ibStickerShop: AppCompatImageButton

    /**
     * Read by selectGroup, which does nothing while this is null.
     */
    var stickerGroups: List<StickerGroup>? = null

    var isFirstLoad = true

    var stickerPagerAdapter: StickerGroupPagerAdapter? = null

    /**
     * selectGroup dereferences this with !!, so it must be assigned before a group is selected.
     */
    var groupAdapter: StickerTabAdapter? = null

    /**
     * Updated on each tab tap with the tapped position.
     */
    var currentPage = 0

    val stickerShopRequestCode = 1

    /**
     * Assigned only when the activity implements StickerHost; otherwise it stays null.
     */
    var hostListener: StickerHost? = null

    var pickerCallback: FilterHost? = null

    var stickerController: StickerController? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ibStickerShop = view.findViewById(R.id.ib_sticker_shop)
        stickerRecycler = view.findViewById(R.id.sticker_recycler)
        ivStickerSure = view.findViewById(R.id.iv_sticker_sure)
        stickerViewPager = view.findViewById(R.id.sticker_view_pager)
        nullTips = view.findViewById(R.id.tv_sticker_null)

        ibStickerShop.setOnClickListener(this)
        ivStickerSure.setOnClickListener(this)

        // With change animations off, notifyItemChanged redraws a tab in place instead of
        // cross-fading it.
        val animator = stickerRecycler.getItemAnimator()
        if (animator != null) {
            (animator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        stickerRecycler.setLayoutManager(layoutManager)

        stickerPagerAdapter = StickerGroupPagerAdapter(childFragmentManager)
        stickerViewPager.setAdapter(stickerPagerAdapter)
        // Keeps up to five pages on each side of the current one alive, so nearby groups are not
        // rebuilt while swiping.
        stickerViewPager.setOffscreenPageLimit(5)
        stickerViewPager.addOnPageChangeListener(StickerPageListener(this))

        if (requireActivity() is StickerHost) {
            hostListener = requireActivity() as StickerHost
        }

        // The observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed
        // even if the fragment stays.
        StickerListObserver(this).also {
            ViewModelProvider.AndroidViewModelFactory.getInstance(
                requireActivity().getApplication()
            ).create(CutoutStickerViewModel::class.java)
                .getNonZeroTypeStickerGroups().observe(viewLifecycleOwner, FunctionObserver(it))
        }
    }

    /**
     * Finds the group by name with a linear scan, and an unknown name falls back to index 0. For
     * groups [A, B, C] and name "C", index is 2: the pager jumps there without animation, and the
     * tab highlight moves from the old position to 2.
     */
    fun selectGroup(groupName: String?) {
        val groups = stickerGroups
        if (groups != null && groupName != null) {
            var index = 0
            val count = groups.size
            while (index < count) {
                if (groupName == stickerGroups!![index].name) {
                    break
                }
                index++
            }
            // fall back to the first group when the name is not found
            if (index >= count) {
                index = 0
            }

            stickerViewPager.setCurrentItem(index, false)

            val adapter = groupAdapter!!
            // Refreshing is skipped only when this tab is already selected and is the last one. In
            // every other case both rows are notified, even when they are the same row.
            if (adapter.selectedPosition == index) {
                val last = adapter.itemCount - 1
                if (index >= last) {
                    return
                }
            }

            // The old position is read before it is overwritten, so that row redraws as
            // unselected.
            val previous = adapter.selectedPosition
            adapter.selectedPosition = index
            adapter.notifyItemChanged(previous)
            adapter.notifyItemChanged(adapter.selectedPosition)
        }
    }

    override fun onTabSelected(position: Int) {
        currentPage = position
        // Also scrolls the pager, with animation, so the tab strip and the pages stay in step.
        stickerViewPager.setCurrentItem(position, true)
    }

    /**
     * The shop opens for a result under stickerShopRequestCode. Confirm is passed on only when the
     * host is a FilterHost.
     */
    override fun onClick(view: View?) {
        val id = view!!.getId()
        if (id == R.id.ib_sticker_shop) {
            val intent = Intent(requireActivity(), ShopStickerActivity::class.java)
            startActivityForResult(intent, stickerShopRequestCode, null)
        } else if (id == R.id.iv_sticker_sure && pickerCallback != null) {
            pickerCallback!!.onStickerConfirmed(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled shop, or a result without data, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // The shop's result carries the chosen group under "key_group_name", and that group is
        // selected on return.
        if (requestCode == stickerShopRequestCode) {
            selectGroup(data.getStringExtra("key_group_name"))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on each attach, before onCreate.
        ContextInitializer.initialize(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val host = activity
        if (host is FilterHost) {
            pickerCallback = host
        }
        if (pickerCallback != null) {
            // The controller is fetched once here and used again in onDestroy.
            stickerController = pickerCallback!!.getStickerController()
        }

        val args = arguments
        if (args != null) {
            args.getString("key_group_name")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sticker, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Works only when a controller was obtained, and casts it to
     * EditorFragment.StickerControllerImpl. A selected TextLayer brings back the text panel. A
     * selected FilterEditor leads to a search for the first filter tool whose element type is 8.
     * If that tool is active, the zoom panel is shown, otherwise the filter panel. If no such tool
     * exists, no panel changes.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (stickerController == null) {
            return
        }

        val editor = (stickerController as EditorFragment.StickerControllerImpl).editor
        val toolManager = editor.editor.layers
        val current = toolManager.selected
        if (current is TextLayer) {
            editor.panelSwitcher.show(editor.textPanel)
            (stickerController as EditorFragment.StickerControllerImpl).editor.updatePanels(true)
        } else if (current is FilterEditor) {
            var zoomTool: FilterEditor? = null
            for (tool in toolManager.tools) {
                if (tool is FilterEditor && tool.element.type == 8) {
                    zoomTool = tool
                    break
                }
            }
            if (zoomTool != null) {
                val zoom = zoomTool.element as BaseElement?
                if (zoomTool.active && zoom != null && zoom.type == 8) {
                    editor.panelSwitcher.show(editor.zoomPanel)
                } else {
                    editor.panelSwitcher.show(editor.filterPanel)
                }
                (stickerController as EditorFragment.StickerControllerImpl).editor.updatePanels(true)
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
