/*
 * Shows the media items of one album, whose path, title, media type and source type come from the
 * fragment arguments. Items arrive through the shared CutoutViewModel, whose dispatcher feeds
 * dataObserver. A select mode shows or hides top and bottom bars, and it drives sharing and
 * deleting of mSelectedItems. Tapping an item opens CutoutDetailActivity with a shared-element
 * transition. Deletions go through either requestDelete or viewModel.updateMediaItems, and
 * MediaChangeListener posts a RefreshTask when a sync starts.
 */
package app.cutout.children

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels
import app.animation2.requestDelete
import app.cutout.adapter.CutoutAdapter
import adapter.SelectAdapter
import listener.ActionListener
import selection.SelectCallback
import app.gallery.datasync.SyncCallback
import dialogs.FileActionHelper
import model.MediaItem
import app.gallery.task.RefreshTask
import app.premium.PremiumChecker
import app.gallery.viewmodel.CutoutViewModel
import app.sticker.DispatchObserver
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailActivity
import com.fenvaro.photos.gallery.simple.widget.CutoutSelectBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import gallery.media.browse.BaseMediaFragment
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class CutoutChildrenFragment : BaseMediaFragment() {
    lateinit var mToolbar: Toolbar
    private lateinit var mSelectTopView: SelectTopView
    private lateinit var mSelectBottomView: CutoutSelectBottomControlBar
    private var mediaType = 1
    @JvmField var albumTitle: String? = null
    private var albumPath: String? = null
    private var selectable = false
    private val dataObserver = DispatchObserver(1, this)
    private val viewModel: CutoutViewModel by activityViewModels()
    private var selectMode = false
    /**
     * Value 0, the default when the key is absent, is the only source type that lets premium users
     * delete via requestDelete.
     */
    private var fileSourceType = 0

    override fun getLayoutResId() = R.layout.fragment_cutout_children

    /**
     * Arguments are read before super.onCreate, so these fields already hold their values when the
     * base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            albumPath = it.getString("key-album-path")
            fileSourceType =
                it.getInt("key-file-source-type", 0)
            mediaType = it.getInt("args-media-type")
            albumTitle = it.getString("key-album-title")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onViewReady(view: View) {
        mToolbar = view.findViewById(R.id.children_toolbar)
        mSelectTopView = view.findViewById(R.id.select_top_bar)
        mSelectBottomView = view.findViewById(R.id.select_bottom_bar)
        mToolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        mToolbar.title = albumTitle
        with(mSelectTopView) {
            btnCancel.setImageResource(R.drawable.common_ic_cancel)
            btnSelectAll.setImageResource(R.drawable.ic_select_all_btn)
        }
        mSelectTopView.selectCallback = selectCallback
        mSelectBottomView.apply {
            mCallback = bottomCallback
        }
    }

    override fun setupViews() {
        viewModel.dispatcher.observe(dataObserver)
    }

    override fun createAdapter(): SelectAdapter {
        return CutoutAdapter(layoutInflater, mSelectionListener, mItemClickListener)
    }

    override fun loadData() {
        viewModel.dispatcher.removeObserver(dataObserver)
    }

    /**
     * Does nothing when no album path was passed.
     */
    override fun refresh() {
        albumPath?.let {
            viewModel.loadMediaItems(it, mediaType, fileSourceType)
        }
    }

    /**
     * Both flags and both bars change together, so they always agree with the latest select-mode
     * event.
     */
    override fun postSelectModeEvent(selectMode: Boolean) {
        super.postSelectModeEvent(selectMode)
        this.selectMode = selectMode
        this.selectable = selectMode
        val v = if (selectMode) View.VISIBLE else View.GONE
        mSelectTopView.visibility = v
        mSelectBottomView.visibility = v
    }

    override fun isSelectMode() = selectMode

    /**
     * The scroll bar is shown only while in select mode.
     */
    override fun shouldShowScrollBar() = selectable

    @SuppressLint("NotifyDataSetChanged")
    private val selectCallback = object : SelectCallback {
        // Rebuilds the selection from scratch, keeping only MediaItem entries of the adapter, then
        // redraws every cell.
        override fun onSelectAll() {
            mSelectedItems.clear()
            for (i in 0 until adapter.itemCount) {
                val item = adapter.getItem(i)
                if (item is MediaItem) mSelectedItems.add(item)
            }
            notifySelectionChanged()
            adapter.notifyDataSetChanged()
        }

        override fun onSelectionInvalidated() {
            // The refresh is queued on mHandler instead of running inside the callback.
            mHandler.post(RefreshTask(1, this@CutoutChildrenFragment))
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onClearSelection() {
            mSelectedItems.clear()
            notifySelectionChanged()
            adapter.notifyDataSetChanged()
        }

    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        mSelectTopView.setSelectCount(mSelectedItems.size)
        // Compares the selection with all adapter items, not just media items. With 10 items of
        // which 2 are not MediaItem, select-all gives 8, so the button stays unselected. With an
        // empty adapter, 0 equals 0 and it shows as selected.
        val allSelectState: Boolean = (mSelectedItems.size == adapter.getItems().size)
        mSelectTopView.btnSelectAll.isSelected = allSelectState
        // Share and delete controls are enabled only while at least one item is selected.
        val isEnable = mSelectedItems.size != 0
        mSelectBottomView.mShareBtn.isEnabled = isEnable
        mSelectBottomView.mDeleteBtn.isEnabled = isEnable
        mSelectBottomView.mShareLayout.isEnabled = isEnable
        mSelectBottomView.mDeleteLayout.isEnabled = isEnable
    }

    override fun onItemClick(view: View, position: Int) {
        activity?.let { activity ->
            val item = adapter.getItem(position)
            // Positions holding anything other than a MediaItem are ignored.
            if (item is MediaItem) {
                val intent = Intent(activity, CutoutDetailActivity::class.java)
                setCurrentPosition(position)
                publishSelectedItems()
                val fragmentName = CutoutChildrenFragment::class.simpleName
                // When arguments exist, the extras are written into that same bundle, so they also
                // stay in the fragment's arguments.
                val bundle = arguments ?: Bundle()
                bundle.putParcelable("args-items", item)
                bundle.putString("args-from-fragment", fragmentName)
                bundle.putInt("args-max-select-count", -1)
                intent.putExtras(bundle)
                // Pairs the tapped view with the item's transitionName so the detail screen can
                // animate from it.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity, Pair(view, item.transitionName.toString())
                )
                // Uses request code 1, while onActivityResult acts only on code 2.
                startActivityForResult(intent, 1, options.toBundle())
            }
        }
    }

    private val bottomCallback = object : ActionListener {
        override fun onCancelClick() {
        }

        // Items whose toUri returns null are skipped; without a context nothing is shared.
        override fun onShare() {
            val uriList = ArrayList<Uri>()
            context?.let { context ->
                mSelectedItems.forEach { item ->
                    item.toUri(context)?.let {
                        uriList.add(it)
                    }
                }
            }
            // Share the collected uris through the system chooser
            val shareContext = context ?: return
            // Sharing happens only for 1 to 500 uris. One uri uses SEND with a single stream
            // extra, while 3 uris use SEND_MULTIPLE with the list.
            if (uriList.size in 1..500) {
                val intent: Intent
                if (uriList.size > 1) {
                    intent = Intent("android.intent.action.SEND_MULTIPLE")
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uriList)
                } else {
                    intent = Intent("android.intent.action.SEND")
                    intent.putExtra("android.intent.extra.STREAM", uriList[0])
                }
                intent.type = "image/*"
                shareContext.startActivity(
                    Intent.createChooser(intent, shareContext.getString(R.string.fenvaro_whichShare))
                )
            }
        }

        override fun onDelete() {
            context?.let { context ->
                FileActionHelper.confirmDelete(context) {
                    // Only the default source type combined with premium uses requestDelete; every
                    // other case updates through the view model and reports to adapterCallback.
                    if (fileSourceType == 0 && PremiumChecker.isPremium()) {
                        requestDelete(mSelectedItems)
                    } else {
                        viewModel.updateMediaItems(mSelectedItems, adapterCallback)
                    }
                }
            }

        }

        override fun onClick(view: View) {

        }
    }

    /**
     * A single listener instance serves every updateMediaItems call in this fragment.
     */
    private val adapterCallback: SyncCallback = MediaChangeListener()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needs both RESULT_OK and request code 2, and then updates only for premium users.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (PremiumChecker.isPremium()) viewModel.updateMediaItems(mSelectedItems, adapterCallback)
        }
    }

    /**
     * Only the start of a sync has an effect, queueing a refresh; end and failure are ignored.
     */
    private inner class MediaChangeListener : SyncCallback {
        override fun onSyncStart() {
            mHandler.post(RefreshTask(1, this@CutoutChildrenFragment))
        }

        override fun onSyncEnd() {

        }

        override fun onSyncFailed() {

        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
