/*
 * Shows media items in a pinch-zoomable RecyclerView grid, with a selection mode driven by taps,
 * long presses and drag-select, and opens a detail activity with a shared-element transition.
 * onCreate works out the column count, item size and span from orientation and saved state.
 * onViewCreated then wires the layout manager, the subclass's adapter, the decoration, preload and
 * prefetch listeners, the zoom listener and the drag-select listener before calling the subclass
 * hooks. The selection lives in mSelectedItems and is copied to SelectViewModel and
 * RepositoryLiveData, while changes go out on EventBus as MediaItemChangeEvent and
 * SelectSizeChangeEvent. Bus handlers run only between onViewCreated and onDestroyView, the span
 * of registration.
 */
package gallery.media.browse

import adapter.SelectAdapter
import adapter.SpanSizeLookup
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.gallery.model.ListItem
import model.MediaItem
import app.eventbus.EventBusUtils
import gallery.media.browse.MediaItemListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import app.events.ActivityReenterEvent
import events.ActivityResultEvent
import events.EditorGo2Home
import app.events.FragmentResultEvent
import app.events.MediaItemChangeEvent
import app.events.MemoryUpdatedEvent
import events.RefreshSharedElementEvent
import app.events.SelectModeEvent
import app.events.SelectSizeChangeEvent
import app.gallery.util.MediaGridSizes
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import app.scroll.PreloadScrollListener
import com.bumptech.glide.util.FixedPreloadSizeProvider
import app.recycler.ItemPrefetcher
import app.gallery.data.RepositoryLiveData
import scrollbar.ScrollBarLayout
import app.dragselect.DragSelectTouchListener
import app.dragselect.ItemSelectionCallback
import app.animation2.disableItemAnimations
import ui.SystemBars
import util.ToastTimer
import app.gallery.viewmodel.SelectViewModel
import java.util.ArrayList
import kotlin.math.abs

/**
 * refresh() is first called at the end of onCreate, before onViewCreated assigns mAdapter or any
 * view, so a subclass must not read those lateinit fields from refresh at that point.
 */
abstract class BaseMediaFragment : Fragment() {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Set only when the parent fragment implements OnMediaFragmentListener; it stays null when
     * hosted directly by an activity.
     */
    private var mOnMediaFragmentListener: OnMediaFragmentListener? = null
    /**
     * Read from the "key-full-screen" argument in onCreate; the root view fits system windows only
     * when this is false.
     */
    protected var mFullScreen = false
    /**
     * True when the column count passes the threshold in updateSpanLimit; the adapter reads it
     * through isLargeLayout.
     */
    protected var mLargeLayout = false
    /**
     * Set by publishSelectedItems and cleared by finishDetail; while true, grid clicks are ignored
     * and followInDetail republishes the list. It is saved across recreation.
     */
    private var mInDetail = false
    lateinit var mRequestBuilder: RequestBuilder<Drawable>
    private var mPlaceholder: Drawable? = null

    @JvmField var mRecyclerView: ScaleRecyclerView? = null
    @JvmField var mLayoutManager: MediaLayoutManager? = null
    private lateinit var mGridItemDecoration: GridItemDecoration
    /**
     * Pixel edge of one square cell from MediaGridSizes.size; the adapter, the decoration and the
     * preload size provider each hold a copy, so setColumnCount updates all three together.
     */
    private var mItemSize = 0
    private lateinit var mPreload: PreloadScrollListener<ListItem>
    private lateinit var mSelectTouchListener: DragSelectTouchListener
    private lateinit var mNoPhotosLayout: RelativeLayout
    private lateinit var mScrollBarLayout: ScrollBarLayout
    private var mColumnCount = 4
    /**
     * Derived from mItemSize and orientation and exposed as spanCount; the layout manager itself
     * is given mColumnCount as its span count.
     */
    private var mSpanCount = 0
    // 1 in landscape, 0 in portrait
    private var mOrientation = 0
    /**
     * Adapter position of the last clicked or re-entered item; onMapSharedElements uses it to
     * choose the view the return transition lands on.
     */
    private var mPosition = 0
    /**
     * Reset to -1 in onCreate; setColumnCount schedules onRestart only when this equals 1.
     */
    private var mPendingPosition = -1
    /**
     * Working selection in the order items were picked; mItemListener.indexOf reports that order
     * to the adapter.
     */
    protected val mSelectedItems = ArrayList<MediaItem>()
    /**
     * Outlives configuration changes, so its selectedItems LiveData carries the selection into the
     * recreated fragment.
     */
    protected val mViewModel by viewModels<SelectViewModel>()
    protected lateinit var mAdapter: SelectAdapter

    // The names the subclasses and the picker use for the fields above.
    val adapter: SelectAdapter get() = mAdapter
    val selectedItems: ArrayList<MediaItem> get() = mSelectedItems
    protected val mediaViewModel: SelectViewModel get() = mViewModel
    protected val mSelectionListener: MediaItemListener get() = mItemListener
    protected val mItemClickListener: MediaItemListener get() = mItemListener
    protected val spanCount: Int get() = mSpanCount
    protected val columnCount: Int get() = mColumnCount
    open val isSharedTransitionEnabled = true

    /**
     * Re-announces the selection size after returning, so SelectSizeChangeEvent listeners match
     * the current list.
     */
    final override fun onResume() {
        super.onResume()
        if (isSelectMode()) {
            notifySelectionChanged()
        }
    }

    /**
     * Keys are prefixed with the class simple name so different subclasses in one activity do not
     * overwrite each other. The selection itself goes to the view model, not the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val tag = this::class.java.simpleName
        outState.putBoolean("${tag}key-select-mode", isSelectMode())
        if (isSelectMode()) {
            // A fresh copy is posted so later edits to mSelectedItems do not change the value the
            // view model holds.
            mViewModel.selectedItems.value = ArrayList<MediaItem>().apply { addAll(mSelectedItems) }
        }
        if (mOrientation == 1) {
            outState.putInt("${tag}key-column-land", mColumnCount)
        } else {
            outState.putInt("${tag}key-column-portrait", mColumnCount)
        }
        outState.putBoolean("${tag}key-in-detail", mInDetail)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.fitsSystemWindows = !mFullScreen

        // Paired with the unregister in onDestroyView.
        EventBusUtils.register(this)
        mRequestBuilder = Glide.with(this).asDrawable()
        mRecyclerView = view.findViewById(R.id.media_item_recycler_view)
        mRecyclerView?.let {
            it.disableItemAnimations()
        }
        mLayoutManager = MediaLayoutManager(view.context, mColumnCount)
        mRecyclerView?.layoutManager = mLayoutManager
        mAdapter = createAdapter()
        mRecyclerView?.adapter = mAdapter
        // SpanSizeLookup needs both the adapter and the layout manager, so it must come after both
        // are assigned.
        mLayoutManager?.spanSizeLookup = SpanSizeLookup(mAdapter, mLayoutManager!!)
        mAdapter.mItemSize = mItemSize
        val spacing = view.context.resources.getDimensionPixelSize(R.dimen.item_media_spacing)
        val gridItemDecoration = GridItemDecoration(spacing).also {
            it.itemSize = mItemSize
        }
        mGridItemDecoration = gridItemDecoration
        mRecyclerView?.addItemDecoration(gridItemDecoration)
        // Preloads cells at their square size, mColumnCount * 10 items ahead, e.g. 40 items with 4
        // columns.
        mPreload = PreloadScrollListener(
            Glide.with(this),
            mAdapter,
            FixedPreloadSizeProvider<ListItem>(mItemSize, mItemSize),
            mColumnCount * 10
        )
        mRecyclerView?.addOnScrollListener(mPreload)
        mRecyclerView?.setItemViewCacheSize(mColumnCount * 10)
        mRecyclerView?.onScaleListener = createScaleListener()
        val prefetcher = ItemPrefetcher(view.context, mAdapter, mColumnCount * 10, lifecycleScope)
        mAdapter.prefetcher = prefetcher
        mRecyclerView?.addOnScrollListener(prefetcher)
        updateSpanLimit(mColumnCount)
        // Drag-select reports through mSelectionCallback; a drag only starts when onLongClick
        // primes this listener.
        mSelectTouchListener = DragSelectTouchListener(requireContext(), mSelectionCallback)
        mRecyclerView?.addOnItemTouchListener(mSelectTouchListener)
        mNoPhotosLayout = view.findViewById(R.id.cgallery_no_photos_layout)

        // Subclass hooks run after the grid is fully wired, so they may use mAdapter,
        // mRecyclerView and mLayoutManager.
        onViewReady(view)
        setupViews()
        activity?.let {
            ActivityCompat.setExitSharedElementCallback(it, mSharedElementCallback)
        }
        onLayoutCompleted()

        // The observer removes itself after the first delivery, so the selection restored after
        // recreation is applied once. Later notifySelectionChanged calls, which set this same
        // LiveData, therefore do not feed back into it.
        if (isSelectMode()) {
            val selectedItems = mViewModel.selectedItems
            selectedItems.observe(viewLifecycleOwner) {
                mSelectedItems.clear()
                mSelectedItems.addAll(it)
                RepositoryLiveData.selectedList.value = mSelectedItems
                notifySelectionChanged()
                // The saved selection is restored only once
                selectedItems.removeObservers(viewLifecycleOwner)
            }
        }
    }

    /**
     * Example: 6 columns in portrait gives 6 > 5, so large layout; in landscape the bound is
     * MediaGridSizes.landscapeCount(5).
     */
    fun updateSpanLimit(columnCount: Int) {
        mLargeLayout = try {
            if (requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columnCount > MediaGridSizes.landscapeCount(5)
            } else {
                columnCount > 5
            }
        } catch (e: IllegalStateException) {
            // Not attached to a context
            columnCount > 5
        }
    }

    /**
     * Reached only through the delayed call in setColumnCount; it restores the grid to mPosition.
     */
    private fun onRestart() {
        mRecyclerView?.scrollToPosition(mPosition)
    }

    /**
     * Portrait column count; onCreate converts it with landscapeCount when started in landscape.
     */
    open fun getDefaultColumnCount(): Int {
        return 4
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs when SelectDetailActivity, started with request code 1, returns, and refreshes the
        // system bars.
        SystemBars.update(this, true)
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the dispatcher drops it when the
        // fragment is destroyed.
        if (activity != null && shouldHandleBackPress()) {
            (activity as FragmentActivity).onBackPressedDispatcher.addCallback(
                this,
                mBackCallback
            )
        }

        mPlaceholder = ContextCompat.getDrawable(context, R.drawable.ic_photo_default)
        getDefaultColumnCount()
        val parent = parentFragment
        if (parent is OnMediaFragmentListener) {
            mOnMediaFragmentListener = parent
        }
    }

    open fun isSelectMode(): Boolean = false

    open fun shouldHandleBackPress(): Boolean = true

    /**
     * Starts disabled and is enabled when a long press enters select mode or saved state says
     * select mode was on. It posts the exit event on the next main-loop turn and disables itself,
     * so the following back press reaches the activity.
     */
    internal val mBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (isSelectMode()) {
                mHandler.post {
                    postSelectModeEvent(false)
                }
                isEnabled = false
            }
        }
    }

    private val mFragmentCallback = FragmentCallback(this)

    open fun onViewReady(view: View) {
    }

    open fun shouldShowScrollBar(): Boolean = false

    open fun onLayoutCompleted() {
    }

    /**
     * Subscribers elsewhere switch the mode; this class only reports it through isSelectMode.
     */
    open fun postSelectModeEvent(isEnabled: Boolean) {
        EventBus.getDefault().post(SelectModeEvent(isEnabled))
    }

    open fun isMultiSelectEnabled(): Boolean = false

    /**
     * Receives clicks only outside select mode and while no detail is open.
     */
    open fun onItemClick(view: View, position: Int) {
    }

    abstract fun setupViews()

    /**
     * -1 means no limit, which isSelectionFull treats as never full.
     */
    open fun getMaxSelectCount(): Int = -1

    abstract fun refresh()

    abstract fun createAdapter(): SelectAdapter

    open fun releaseViews() {
    }

    open fun loadData() {
    }

    open fun restoreState(savedInstanceState: Bundle) {
    }

    /**
     * Example: portrait count 3 saved and now landscape gives landscapeCount(3); a saved landscape
     * count is used as is when still in landscape.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 0
        var columnCount = getDefaultColumnCount()
        if (mOrientation == 1) {
            columnCount = MediaGridSizes.landscapeCount(columnCount)
        }
        mColumnCount = columnCount
        if (savedInstanceState != null) {
            val tag = this::class.java.simpleName
            val portrait = savedInstanceState.getInt("${tag}key-column-portrait")
            if (portrait != 0 && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columnCount = MediaGridSizes.landscapeCount(portrait)
            } else if (portrait != 0 && mOrientation == 0) {
                columnCount = portrait
            }
            val land = savedInstanceState.getInt("${tag}key-column-land")
            // Going back to portrait, each portrait count 2 to 8 is tested and the last match
            // wins. With land 7, a count whose landscape span is 5, 6, 7 or 8 matches. With no
            // match, the landscape count itself is kept.
            if (land != 0 && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                columnCount = land
                // Pick the portrait count whose landscape count is close to the saved one
                for (portraitCount in 2 until 9) {
                    MediaGridSizes.map[portraitCount]?.let { span ->
                        if (span == land || (span < land && abs(land - span) <= 2) || (span > land && abs(land - span) <= 1)) {
                            columnCount = portraitCount
                        }
                    }
                }
            }
            if (land != 0 && mOrientation == 1) {
                columnCount = land
            }
            mColumnCount = columnCount
        }
        // Item size and span are derived only after the column count is final.
        mItemSize = MediaGridSizes.size(mColumnCount, mOrientation)
        mSpanCount = MediaGridSizes.span(mItemSize, mOrientation)
        if (savedInstanceState != null) {
            val tag = this::class.java.simpleName
            if (savedInstanceState.getBoolean("${tag}key-select-mode", false)) {
                // Back must still leave the restored selection mode, so the callback is
                // re-enabled.
                mBackCallback.isEnabled = true
            }
            mInDetail = savedInstanceState.getBoolean("${tag}key-in-detail")
            restoreState(savedInstanceState)
        }
        // onLayoutCompleted runs here, before a view exists, and again in onViewCreated, so
        // overrides see two calls.
        onLayoutCompleted()
        mPendingPosition = -1
        mFullScreen = arguments?.getBoolean("key-full-screen", false) ?: false
        refresh()
    }

    final override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(getLayoutResId(), group, false)
    }

    /**
     * Select mode and normal browsing keep their viewer positions in separate LiveData.
     */
    open fun setCurrentPosition(position: Int) {
        if (isSelectMode()) {
            RepositoryLiveData.positionSelected.value = position
        } else {
            RepositoryLiveData.position.value = position
        }
    }

    abstract fun getLayoutResId(): Int

    open fun notifySelectionChanged() {
        // The second argument is true when the selection count equals the adapter's item count,
        // e.g. 3 of 3.
        EventBus.getDefault().post(SelectSizeChangeEvent(mSelectedItems.size, mSelectedItems.size == mAdapter.getItems().size))
        mViewModel.selectedItems.value = ArrayList<MediaItem>().apply { addAll(mSelectedItems) }
    }

    fun setNoPhotosVisible(visible: Boolean) {
        if (visible) {
            mNoPhotosLayout.visibility = View.VISIBLE
        } else {
            mNoPhotosLayout.visibility = View.GONE
        }
    }

    /**
     * Casts the whole adapter list to media items and publishes it to the LiveData for the current
     * mode. It marks the grid as in detail, which blocks clicks until finishDetail.
     */
    open fun publishSelectedItems() {
        val list = mAdapter.getItems() as List<MediaItem>
        if (isSelectMode()) {
            RepositoryLiveData.selectMediaList.value = list
        } else {
            RepositoryLiveData.mediaList.value = list
        }
        mInDetail = true
    }

    /** A viewer opened from this grid takes the grid's reloaded list, so an item deleted there leaves its pager. */
    fun followInDetail() {
        if (mInDetail) publishSelectedItems()
    }

    fun getScrollBarLayout(): ScrollBarLayout = mScrollBarLayout

    /**
     * Non-media positions do nothing. The list and position are published before the activity
     * starts so the viewer can read them. Keys are added to the fragment's own arguments bundle
     * when it has one. The transition name is the item id as a string.
     */
    open fun openDetail(container: ImageView, position: Int) {
        val fromFragment = this::class.simpleName
        val currentActivity = activity ?: return
        val mediaItem = mAdapter.getItem(position)
        if (mediaItem is MediaItem) {
            if (isSelectMode() && getMaxSelectCount() != 1) {
                RepositoryLiveData.selectedList.value = mSelectedItems
            }

            val intent = Intent(currentActivity, SelectDetailActivity::class.java)
            publishSelectedItems()
            setCurrentPosition(position)
            (arguments ?: Bundle()).let {
                it.apply {
                    putParcelable("args-items", mediaItem)
                    putString("args-from-fragment", fromFragment)
                    putInt("args-max-select-count", getMaxSelectCount())
                }
                intent.putExtras(it)
                startActivityForResult(
                    intent,
                    1,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        currentActivity,
                        Pair<View, String>(container, mediaItem.id.toString())
                    ).toBundle()
                )
            }
        }
    }

    /**
     * Every remaining selected row is rebound as well as the removed one, since removal shifts the
     * selection order numbers that indexOf reports.
     */
    fun removeSelectedItem(mediaItem: MediaItem) {
        if (mSelectedItems.contains(mediaItem)) {
            mSelectedItems.remove(mediaItem)
            notifySelectionChanged()
            mAdapter.notifyItemChanged(mAdapter.indexOf(mediaItem))
            mSelectedItems.forEach {
                mAdapter.notifyItemChanged(mAdapter.indexOf(it))
            }
        }
    }

    /**
     * Clears the in-detail flag so grid clicks work again, and resumes Glide loading.
     */
    private fun finishDetail() {
        mInDetail = false
        Glide.with(this).resumeRequests()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityReenterEvent(activityReenter: ActivityReenterEvent<MediaItem>) {
        // Only events tagged with this class's simple name apply, matching the
        // "args-from-fragment" value set in openDetail.
        if (activityReenter.fromFragment != this::class.simpleName) {
            return
        }
        val findMediaItem = activityReenter.data
        val indexItem = mAdapter.indexOf(findMediaItem)
        // An item no longer in the adapter gives -1, and the method returns before postponing, so
        // the enter transition is not held.
        if (indexItem !in 0..<mAdapter.getItems().size) return
        mPosition = indexItem
        val firstVisiblePosition = mLayoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastVisiblePosition = mLayoutManager?.findLastVisibleItemPosition() ?: 0
        activity?.let {
            // Re-registered so onMapSharedElements uses the updated mPosition.
            ActivityCompat.setExitSharedElementCallback(it, mSharedElementCallback)
        }
        activity?.let {
            ActivityCompat.postponeEnterTransition(it)
        }
        // The enter transition is postponed until the target cell exists. An off-screen cell is
        // scrolled to and handed to ReenterLayoutListener on the next global layout, while a
        // visible one starts the transition at once.
        if (indexItem !in firstVisiblePosition..lastVisiblePosition) {
            mRecyclerView?.scrollToPosition(indexItem)
            mRecyclerView?.requestLayout()
            mRecyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(ReenterLayoutListener(this))
        } else {
            activity?.let {
                ActivityCompat.startPostponedEnterTransition(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailActivityFinishEvent(finishEvent: FragmentResultEvent) {
        // Other fragments' results and events whose isEnabled is true are ignored.
        if (finishEvent.getTag() != this::class.simpleName || finishEvent.isEnabled()) return
        finishDetail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditorGo2Home(ext: EditorGo2Home) {
        finishDetail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(mediaItemUpdatedEvent: MemoryUpdatedEvent) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshSharedElementCallback(event: RefreshSharedElementEvent) {
        activity?.let {
            ActivityCompat.setExitSharedElementCallback(it, mSharedElementCallback)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResultEvent(event: ActivityResultEvent) {
        throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onSelectedChangedEvent(event: MediaItemChangeEvent) {
        // EventBus also delivers this fragment's own MediaItemChangeEvent posts back to it, and
        // while resumed the list was already changed by the sender. Skipping then avoids a double
        // add or remove.
        if (isResumed || isSelectMode().not()) return

        // Position 0 means added and anything else removed, matching the codes posted by
        // toggleSelection and setItemSelected.
        if (event.position == 0) {
            mSelectedItems.add(event.mediaItem)
        } else {
            val indexOf = mSelectedItems.indexOf(event.mediaItem)
            if (indexOf in 0..<mSelectedItems.size) {
                mSelectedItems.removeAt(indexOf)
            }
        }
        val indexOf = mAdapter.indexOf(event.mediaItem)
        if (indexOf !in 0..<mAdapter.itemCount) return
        mAdapter.notifyItemChanged(indexOf)
        notifySelectionChanged()
    }

    /**
     * Tapping a selected item removes it; an unselected one is added only below the limit. The
     * tapped row is rebound either way.
     */
    private fun toggleSelection(position: Int) {
        val mediaItem = mAdapter.getItem(position)
        if (mediaItem is MediaItem && canSelect(mediaItem)) {
            if (mSelectedItems.contains(mediaItem)) {
                mSelectedItems.remove(mediaItem)
                EventBus.getDefault().post(MediaItemChangeEvent(1, mediaItem))
                // Removal shifts the order numbers of the rest, so in multi-select every remaining
                // selected row is rebound.
                if (isMultiSelectEnabled()) {
                    mSelectedItems.forEach {
                        mAdapter.notifyItemChanged(mAdapter.indexOf(it))
                    }
                }
            } else if (isSelectionFull().not()) {
                mSelectedItems.add(mediaItem)
                EventBus.getDefault().post(MediaItemChangeEvent(0, mediaItem))
            }
            mAdapter.notifyItemChanged(position)
            notifySelectionChanged()
        }
    }

    open fun canSelect(mediaItem: MediaItem): Boolean = true

    private val mSharedElementCallback = object : SharedElementCallback() {
        // Forces the shared view opaque before the snapshot, so the captured image is visible even
        // if the grid had faded the cell.
        override fun onCaptureSharedElementSnapshot(sharedElement: View?, viewToGlobalMatrix: Matrix?, screenBounds: RectF?): Parcelable {
            sharedElement?.alpha = 1f
            return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds)
        }

        // Replaces the mapping with the image view of the cell at mPosition, found by its id tag.
        // The return transition can then land on a different item than the one opened; if that
        // cell is not found, the mapping is left as it was.
        override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
            val item = mAdapter.getItem(mPosition) as? MediaItem
            item?.let { mediaItem ->
                (mRecyclerView?.findViewWithTag<View>(mediaItem.id))?.let { itemView ->
                    itemView.findViewById<View>(R.id.iv_image).takeIf { iv ->
                        iv.transitionName != null
                    }?.let { view ->
                        names.clear()
                        names.add(view.transitionName)

                        sharedElements.clear()
                        sharedElements[view.transitionName] = view
                    }
                }
            }
        }
    }

    /**
     * Bridge the adapter calls for clicks, selection state, placeholders and layout flags.
     */
    val mItemListener = object : MediaItemListener {

        override fun onItemClick(view: View, position: Int) {
            // Ignoring clicks while a detail is open or being opened stops a second launch.
            if (mInDetail) return
            if (isSelectMode()) {
                toggleSelection(position)
            } else {
                mPosition = position
                this@BaseMediaFragment.onItemClick(view, position)
            }
        }

        override fun isSelected(position: Int): Boolean {
            return mAdapter.getItem(position)?.let { mediaItem ->
                mediaItem is MediaItem && mSelectedItems.contains(mediaItem)
            } == true
        }

        // Outside select mode this enters it, selects the pressed item and enables the back
        // callback. The drag listener's state is then reset and primed at this position, so moving
        // the finger extends the selection; an unselectable item leaves dragging off.
        override fun onLongClick(view: View, position: Int) {
            if (isSelectionFull()) return

            if (isSelectMode().not()) {
                postSelectModeEvent(true)
                toggleSelection(position)
                mBackCallback.isEnabled = true
                mAdapter.notifySelectModeChanged()
            }

            val touchListener = mSelectTouchListener
            if (!touchListener.dragging) {
                touchListener.lastPosition = -1
                touchListener.maxSelected = -1
                touchListener.minSelected = -1
                touchListener.handler.removeCallbacks(touchListener.autoScroll)
                if (touchListener.autoScrolling) {
                    touchListener.autoScrolling = false
                }
                touchListener.scrollingUp = false
                touchListener.scrollingDown = false
                if (!touchListener.listener.isItemSelectable(position)) {
                    touchListener.dragging = false
                    touchListener.currentPosition = -1
                } else {
                    touchListener.listener.setItemSelected(position, true)
                    touchListener.dragging = true
                    touchListener.currentPosition = position
                    touchListener.lastPosition = position
                }
            }
        }

        override fun getPlaceholder(): Drawable? = mPlaceholder

        override fun getMaxCount(): Int = getMaxSelectCount()

        override fun isSelectMode(): Boolean = this@BaseMediaFragment.isSelectMode()

        override fun onImageClick(view: ImageView, position: Int) {
            mPosition = position
            openDetail(view, position)
        }

        override fun getRequestBuilder(): RequestBuilder<Drawable> = mRequestBuilder

        override fun isLargeLayout(): Boolean = mLargeLayout

        override fun shouldShowScrollBar(): Boolean = this@BaseMediaFragment.shouldShowScrollBar()

        // Selection order index, or -1 when the item is not selected.
        override fun indexOf(mediaItem: MediaItem): Int = mSelectedItems.indexOf(mediaItem)

        // Returns 0 before onViewCreated creates the layout manager.
        override fun getSpanCount(): Int = mLayoutManager?.spanCount ?: 0

        override fun isSelectable(position: Int): Boolean = true

        override fun onBindFinished() {
        }
    }

    /**
     * Also shows a toast when full, at most once per 500 ms through the shared ToastTimer, so a
     * drag across many cells does not stack toasts. Example: limit 9 with 9 selected returns true.
     */
    fun isSelectionFull(): Boolean {
        val hasMaxLimit = getMaxSelectCount() != -1 && mSelectedItems.size >= getMaxSelectCount()

        if (hasMaxLimit) {
            val maxSelectCount = getMaxSelectCount()
            context?.let {
                val now = System.currentTimeMillis()
                if (now - ToastTimer.lastShowTime > 500L) {
                    Toast.makeText(
                        it,
                        it.getString(R.string.toast_limit_decos, maxSelectCount),
                        Toast.LENGTH_SHORT
                    ).show()
                    ToastTimer.lastShowTime = now
                }
            }
        }

        return hasMaxLimit
    }

    /**
     * Drag-select adds or removes only when the state actually changes, and rebinds and notifies
     * only in that case.
     */
    private val mSelectionCallback = object : ItemSelectionCallback {
        override fun isItemSelected(position: Int): Boolean = mAdapter.getItem(position)?.let {
            it is MediaItem && mSelectedItems.contains(it)
        } == true

        override fun isItemSelectable(position: Int): Boolean = mAdapter.getItem(position) is MediaItem

        override fun setItemSelected(position: Int, isSelected: Boolean) {
            // At the limit a drag can still deselect, but not select.
            if (isSelected && isSelectionFull()) return

            mAdapter.getItem(position)?.let { selectedItem ->
                if (selectedItem is MediaItem) {
                    val isNotSelected = mSelectedItems.contains(selectedItem).not()

                    val isSelectedChanged =
                        isSelected && isNotSelected || (isSelected.not() && mSelectedItems.contains(selectedItem))
                    if (isSelected && isNotSelected) {
                        mSelectedItems.add(selectedItem)

                        EventBus.getDefault().post(MediaItemChangeEvent(0, selectedItem))
                    } else if (isSelected.not() && mSelectedItems.contains(selectedItem)) {
                        mSelectedItems.remove(selectedItem)

                        EventBus.getDefault().post(MediaItemChangeEvent(1, selectedItem))
                    }
                    if (isSelectedChanged) {
                        mAdapter.notifyItemChanged(position)
                        notifySelectionChanged()
                    }
                }
            }
        }
    }

    /**
     * Pinching in removes one column and pinching out adds one; setColumnCount rejects counts out
     * of range.
     */
    open fun createScaleListener(): ScaleRecyclerView.ZoomListener? {
        return object : ScaleRecyclerView.ZoomListener {
            override fun onZoomIn() {
                setColumnCount((mLayoutManager?.spanCount ?: 0) - 1)
            }

            override fun onZoomOut() {
                setColumnCount((mLayoutManager?.spanCount ?: 0) + 1)
            }
        }
    }

    /**
     * Portrait accepts 2 to 8 columns; landscape accepts counts between the landscape spans of 2
     * and 8. An unchanged count does nothing.
     */
    fun setColumnCount(columnCount: Int) {
        val chackColumn = if (mOrientation == 0) {
            columnCount in 2 until 9
        } else {
            val min = MediaGridSizes.map[2]
            val max = MediaGridSizes.map[8]
            min != null && max != null && columnCount in min..max
        }
        if (chackColumn && mColumnCount != columnCount) {
            mColumnCount = columnCount
            mItemSize = MediaGridSizes.size(columnCount, mOrientation)
            mSpanCount = MediaGridSizes.span(mItemSize, mOrientation)
            mGridItemDecoration.itemSize = mItemSize
            mAdapter.mItemSize = mItemSize
            // The preload size provider holds a fixed cell size, so a new listener replaces the
            // old one for the new size.
            mRecyclerView?.removeOnScrollListener(mPreload)
            mPreload = PreloadScrollListener(
                Glide.with(this),
                mAdapter,
                FixedPreloadSizeProvider<ListItem>(mItemSize, mItemSize),
                mColumnCount * 10
            )
            mRecyclerView?.addOnScrollListener(mPreload)
            mRecyclerView?.setItemViewCacheSize(mColumnCount * 10)
            mLayoutManager?.spanCount = columnCount
            updateSpanLimit(columnCount)
            // A full rebind and decoration refresh apply the new cell size to rows already on
            // screen.
            mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount)
            mRecyclerView?.invalidateItemDecorations()
            if (mPendingPosition == 1) {
                view?.postDelayed({
                    onRestart()
                }, 1000L)
            }
        }
    }

    /**
     * Main-thread handler the back callback uses to post the select-mode exit.
     */
    protected val mHandler = Handler(Looper.getMainLooper())

    final override fun onDestroy() {
        super.onDestroy()
        // Tells other live grids to re-register their exit shared-element callback, replacing the
        // one this fragment set on the activity. This fragment no longer receives the event
        // because it unregistered in onDestroyView.
        EventBus.getDefault().post(RefreshSharedElementEvent())
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
        releaseViews()
    }

    /**
     * A parent fragment implementing this is stored in onAttach.
     */
    interface OnMediaFragmentListener {
    }
}
