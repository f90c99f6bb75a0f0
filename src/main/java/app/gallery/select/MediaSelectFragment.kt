/*
 * Runs a media picker screen: a header with a slide-down album list, optional photo/video tabs, a
 * child SelectListFragment showing the grid, and a horizontal strip of picked items with a confirm
 * button. Picks arrive as EventBus events from the grid and are mirrored into a local list, the
 * strip adapter and a shared view model, so the selection survives recreation. Choosing an album
 * or tab rebuilds the grid through updateSelectListFragment. Confirming either ends the activity
 * with the picks as its result or, in single-pick mode, clears the pick again. Options come from
 * the fragment arguments, which are read again on every onCreate.
 */
package app.gallery.select

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.SharedHelpers
import androidx.fragment.app.commit
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.wasabeef.recyclerview.animators.SlideInDownAnimator
import app.eventbus.EventBusUtils
import app.events.ItemSelectionEvent
import app.events.MediaItemChangeEvent
import app.events.MemoryUpdatedEvent
import app.events.RecentAlbumEvent
import app.gallery.album.AlbumAdapter
import app.gallery.listener.OnItemClickListener
import app.gallery.selected.SelectedAdapter
import app.gallery.viewmodel.GalleryViewModel
import app.gallery.viewmodel.SelectViewModel
import model.AlbumItem
import model.MediaItem
import app.permission.PermissionUtils
import app.premium.PremiumChecker
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import java.util.Collections
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Listens to its own header views through onClick and subscribes to EventBus between
 * onStart/onViewCreated and onDestroyView.
 */
class MediaSelectFragment : Fragment(), View.OnClickListener {
    /**
     * Media type mask the screen was opened with, as normalised in onCreate; 1 also turns on the
     * tab row.
     */
    var mediaType: Int = 1

    /**
     * Read from arguments and saved state, then passed on to the grid as its singleSelectMode.
     */
    private var filterOutGif = false

    /**
     * Type of the current tab: 1 for the all tab, 2 for photos, 4 for videos, as set by
     * onTabSelected.
     */
    private var selectMediaType = 1
    private var containCamera = false
    private var containSample = false

    /**
     * These defaults only last when the fragment has no arguments, because Bundle.getInt returns 0
     * for a missing key.
     */
    private var minSelectCount = 1
    /**
     * A value of 1 makes each pick confirm at once; -1 selects a separate tip text; any value
     * other than 1 shows the picked strip.
     */
    private var maxSelectCount = 9

    private var containVideo4K = true
    private var fullScreen = false
    private var finishActivity = true

    private lateinit var albumCard: ViewGroup
    private lateinit var albumCardMask: View

    private lateinit var popupText: TextView
    private lateinit var upDownImg: ImageView
    private lateinit var upDownLayout: ViewGroup

    private lateinit var multiLayout: ViewGroup
    private lateinit var multiTips: TextView
    private lateinit var multiCount: TextView
    private lateinit var multiNext: ImageView

    private lateinit var lottieAnimator: LottieAnimationView

    private lateinit var selectedAdapter: SelectedAdapter
    private lateinit var selectedLayoutManager: LinearLayoutManager

    private lateinit var tipsNeedMorePermission: View

    /**
     * Guards both album card toggles in onClick; the code shown never sets it to false.
     */
    private var upDownEnabled = true

    /**
     * Makes the album card open by itself only on the first album list delivered to this instance.
     */
    private var firstLoad = true

    private lateinit var albumAdapter: AlbumAdapter
    private var selectedAlbum: AlbumItem? = null

    private lateinit var selectListFragment: SelectListFragment

    /**
     * Ordered picks for this screen, handed to SelectedAdapter, so every change here is followed
     * by the matching notify call.
     */
    private val selectedItems = ArrayList<MediaItem>()

    private val albumItemListener = object : OnItemClickListener {
        override fun onItemClick(view: View, index: Int) {
            // An index with no album gives null, and the tap is then ignored.
            val albumItem = albumAdapter.getAlbum(index)
            if (albumItem != null) {
                selectedAlbum = albumItem
                // Rebuilds the grid for the new album, then hides the card and resets the arrow so
                // the next header tap opens it again.
                updateSelectListFragment()
                upDownImg.isSelected = false
                toggleAlbumCard(false)
                context?.let {
                    popupText.text = albumItem.displayName(it)
                }
            }
        }

        override fun onItemsChanged() {
        }
    }

    private val selectedItemListener = object : OnItemClickListener {
        override fun onItemClick(view: View, index: Int) {
            // Bounds check drops taps whose index no longer matches the list, for example during a
            // removal animation.
            if (index > -1 && index < selectedItems.size) {
                val item: MediaItem = selectedItems[index]
                // The grid is told about the item before it is dropped here, since the item is
                // read from this index.
                selectListFragment.removeSelectedItem(item)
                selectedItems.removeAt(index)
                selectedAdapter.notifyItemRemoved(index)
                updateMultiUi()
            }
        }

        override fun onItemsChanged() {
        }
    }

    /**
     * Both view models are scoped to the activity, so the grid and the activity see the same
     * instances.
     */
    private val selectViewModel: GalleryViewModel by activityViewModels()
    private val albumViewModel: SelectViewModel by activityViewModels()

    override fun onSaveInstanceState(outState: Bundle) {
        val packageName = MediaSelectFragment::class.java.simpleName
        // This key has no class-name prefix, unlike the others; the two must stay the same as the
        // reads in onCreate.
        outState.putInt("key-select-media-type", selectMediaType)

        outState.putInt(packageName + "key-media-type", mediaType)
        outState.putInt(packageName + "key-min-select-count", minSelectCount)
        outState.putInt(packageName + "key-max-select-count", maxSelectCount)
        outState.putBoolean(packageName + "key-finish-activity", finishActivity)
        outState.putBoolean(packageName + "key-contain-video-4K", containVideo4K)
        outState.putParcelable(packageName + "key-album-item", selectedAlbum)
        outState.putBoolean(packageName + "args-contain-camera-btn", containCamera)
        outState.putBoolean(packageName + "args-filter-out-gif", filterOutGif)

        // Picks go into the activity-scoped view model instead of the Bundle; onViewCreated reads
        // them back once on recreation.
        val mediaItems = albumViewModel.mediaItems
        // A copy is stored so later edits to selectedItems do not change the value already
        // published.
        val temp = ArrayList<MediaItem>()
        temp.addAll(selectedItems)
        mediaItems.value = temp
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            val packageName = MediaSelectFragment::class.java.simpleName

            selectMediaType = savedInstanceState.getInt("key-select-media-type")
            mediaType = savedInstanceState.getInt(packageName + "key-media-type")
            minSelectCount = savedInstanceState.getInt(packageName + "key-min-select-count")
            maxSelectCount = savedInstanceState.getInt(packageName + "key-max-select-count")
            finishActivity = savedInstanceState.getBoolean(packageName + "key-finish-activity")
            containVideo4K = savedInstanceState.getBoolean(packageName + "key-contain-video-4K")
            selectedAlbum =
                savedInstanceState.getParcelable(packageName + "key-album-item")
            containCamera = savedInstanceState.getBoolean(packageName + "args-contain-camera-btn")
            filterOutGif = savedInstanceState.getBoolean(packageName + "args-filter-out-gif")
        }

        // Arguments are read after the saved state, so when both exist the argument values replace
        // the restored ones.
        var mType = mediaType
        val args = arguments
        if (null != args) {
            minSelectCount = args.getInt("args-min-select-count")
            maxSelectCount = args.getInt("args-max-select-count")
            mType = args.getInt("args-media-type")
            containVideo4K = args.getBoolean("args-contain-video-4K")
            finishActivity = args.getBoolean("args-finish-activity")
            // Reads the nested bundle without keeping it.
            args.getBundle("args-select-bundle")
            fullScreen = args.getBoolean("key-full-screen")
            containCamera = args.getBoolean("args-contain-camera-btn")
            containSample = args.getBoolean("args-contain-sample")
            filterOutGif = args.getBoolean("args-filter-out-gif")
        }
        // Mask normalisation, example: an argument of 3 has bit 1 set, so mediaType becomes 1 and
        // the start tab type becomes 3 xor 1 = 2 (photos first); 5 gives 1 and 4 (videos first); 4
        // gives 4 and 4 with no tabs; a plain 1 stays 1 and 1.
        mediaType = if ((mType and 1) == 1) 1 else mType
        if (mediaType == 1) {
            mType = if (mType > 1) mType xor 1 else 1
        }
        selectMediaType = mType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_select, container, false)
        root.findViewById<View>(R.id.select_close).setOnClickListener(this)

        albumCard = root.findViewById<View>(R.id.select_album_card) as ViewGroup
        albumCardMask = root.findViewById<View>(R.id.select_album_card_mask)
        albumCardMask.setOnClickListener(this)
        upDownImg = root.findViewById<View>(R.id.select_up_down) as ImageView
        upDownLayout = root.findViewById<View>(R.id.select_up_down_layout) as ViewGroup
        upDownLayout.setOnClickListener(this)

        lottieAnimator = root.findViewById<View>(R.id.select_lottie_animation) as LottieAnimationView
        // Flag is shared by all instances, so once the hint is dismissed it stays hidden for the
        // rest of the process.
        if (showLottieTips) {
            lottieAnimator.playAnimation()
        } else {
            lottieAnimator.visibility = View.GONE
        }

        popupText = root.findViewById<View>(R.id.select_popup_txt_single) as TextView

        multiNext = root.findViewById<View>(R.id.cgallery_select_multi_next) as ImageView
        multiNext.setOnClickListener(this)
        // Stays disabled until updateMultiUi sees at least minSelectCount picks.
        multiNext.isEnabled = false

        if (mediaType == 1) {
            val tabLayout = root.findViewById<TabLayout>(R.id.select_tab_layout)
            tabLayout.visibility = View.VISIBLE
            val layoutResources: List<Int>
            // Tab order puts the start type first so it is the one TabLayout selects when the
            // first tab is added; each tab keeps its string id so onTabSelected can map it back to
            // 1, 2 or 4.
            when (this.selectMediaType) {
                1 -> {
                    layoutResources = listOf(
                        R.string.cgallery_all, R.string.cgallery_video_edit_picker_photo,
                        R.string.cgallery_video_edit_picker_video
                    )
                }
                2 -> {
                    layoutResources = listOf(
                        R.string.cgallery_video_edit_picker_photo,
                        R.string.cgallery_video_edit_picker_video, R.string.cgallery_all
                    )
                }
                4 -> {
                    layoutResources = listOf(
                        R.string.cgallery_video_edit_picker_video,
                        R.string.cgallery_video_edit_picker_photo, R.string.cgallery_all
                    )
                }
                else -> {
                    // With no matching type the row stays visible but empty.
                    layoutResources = emptyList()
                }
            }
            for (layoutResource in layoutResources) {
                val tab = tabLayout.newTab()
                tab.setId(layoutResource)
                tab.setText(layoutResource)
                tabLayout.addTab(tab)
            }

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Any other id leaves selectMediaType as it was, but the grid is rebuilt
                    // anyway.
                    when (tab.id) {
                        R.string.cgallery_all -> {
                            selectMediaType = 1
                        }
                        R.string.cgallery_video_edit_picker_photo -> {
                            selectMediaType = 2
                        }
                        R.string.cgallery_video_edit_picker_video -> {
                            selectMediaType = 4
                        }
                    }
                    updateSelectListFragment()
                }

            })
        }
        // Restores the header label when a saved album came back through onCreate.
        val album = selectedAlbum
        if (null != album) {
            popupText.text = album.displayName(popupText.context)
        }

        multiLayout = root.findViewById<ViewGroup>(R.id.select_multi_layout)
        // Single-pick screens keep the strip and confirm button hidden, because a pick there
        // confirms at once.
        if (maxSelectCount != 1) {
            multiLayout.visibility = View.VISIBLE
            multiNext.visibility = View.VISIBLE
        }
        multiTips = root.findViewById<View>(R.id.cgallery_select_multi_tips) as TextView
        multiCount = root.findViewById<View>(R.id.select_multi_count) as TextView

        val albumRecyclerView = root.findViewById<RecyclerView>(R.id.album_recycler_view)
        albumAdapter = AlbumAdapter(
            layoutInflater,
            albumItemListener
        )
        albumRecyclerView.adapter = albumAdapter
        val layoutManager = LinearLayoutManager(
            root.context
        )
        layoutManager.orientation = 1
        albumRecyclerView.layoutManager = layoutManager

        val selectedRecyclerView =
            root.findViewById<RecyclerView>(R.id.cgallery_select_picked_list)
        selectedLayoutManager = LinearLayoutManager(
            selectedRecyclerView.context
        )
        selectedLayoutManager.orientation = RecyclerView.HORIZONTAL
        selectedRecyclerView.layoutManager = selectedLayoutManager
        selectedAdapter = SelectedAdapter(
            layoutInflater,
            selectedItems,
            selectedItemListener
        )
        selectedRecyclerView.adapter = selectedAdapter
        // itemTouchHelper is a property set at construction, so it already exists when the view is
        // built here.
        itemTouchHelper.attachToRecyclerView(selectedRecyclerView)
        val animator =
            SlideInDownAnimator(OvershootInterpolator(1f))
        selectedRecyclerView.itemAnimator = animator

        tipsNeedMorePermission = root.findViewById<View>(R.id.tips_need_more_permission)
        tipsNeedMorePermission.setOnClickListener(this)

        // Tip choice, example: maxSelectCount -1 wins over any type; with mediaType 2, min 3 and
        // max 3 the single-count image text with 3 is used, and min 1 with max 9 uses the range
        // text. A mediaType outside 1, 2 and 4 sets no text.
        when {
            maxSelectCount == -1 -> {
                multiTips.setText(R.string.cgallery_select_multi_tips_no_select)
            }
            mediaType == 1 -> {
                multiTips.text = if (minSelectCount == maxSelectCount) {
                    getString(R.string.cgallery_multi_select_tips_n_all, minSelectCount)
                } else {
                    getString(
                        R.string.cgallery_multi_select_tips_n_alls,
                        minSelectCount,
                        maxSelectCount
                    )
                }
            }
            mediaType == 2 -> {
                multiTips.text = if (minSelectCount == maxSelectCount) {
                    getString(R.string.cgallery_multi_select_tips_image, minSelectCount)
                } else {
                    getString(
                        R.string.cgallery_multi_select_tips_images,
                        minSelectCount,
                        maxSelectCount
                    )
                }
            }
            mediaType == 4 -> {
                multiTips.text = if (minSelectCount == maxSelectCount) {
                    getString(R.string.cgallery_multi_select_tips_video, minSelectCount)
                } else {
                    getString(
                        R.string.cgallery_multi_select_tips_videos,
                        minSelectCount,
                        maxSelectCount
                    )
                }
            }
        }
        updateMultiUi()

        // Outside full-screen mode the root and the grid container both pad for system bars.
        root.fitsSystemWindows = !fullScreen

        val listContainer = root.findViewById<ViewGroup>(R.id.select_list_container)
        listContainer.fitsSystemWindows = !fullScreen

        return root
    }

    override fun onStart() {
        super.onStart()
        view?.let {
            val context = it.context
            // Mask colour comes from the theme; magenta is used only when the theme does not
            // define the attribute.
            val attrArrays = context.obtainStyledAttributes(
                intArrayOf(
                    R.attr.selectFragmentCardShowMask
                )
            )
            val color = attrArrays.getColor(0, Color.MAGENTA)
            // The typed array must be recycled once the colour is read.
            attrArrays.recycle()
            albumCardMask.setBackgroundColor(color)
        }
        EventBusUtils.register(this)
    }

    override fun onResume() {
        super.onResume()
        // When the premium check says no permission check is needed, the tip keeps the visibility
        // given in the layout.
        if (PremiumChecker.shouldCheckPermission()) {
            tipsNeedMorePermission.visibility =
                if (PermissionUtils.hasAllPermissions(requireContext(), false)) View.GONE else View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusUtils.register(this)
        // A fresh start builds the grid from the same arguments plus the options resolved in
        // onCreate; values go into locals first because the grid has properties with the same
        // names that apply would pick instead.
        if (savedInstanceState == null) {
            val bucketBundleId = arguments
            val selectedCount = maxSelectCount
            val containVideo4K = containVideo4K
            val albumItem = selectedAlbum
            val selectType = selectMediaType
            val containCamera = containCamera
            val containSample = containSample
            val filterOutGif = filterOutGif
            selectListFragment = SelectListFragment().apply {
                arguments = bucketBundleId
                maxSelectCount = selectedCount
                this.containVideo4K = containVideo4K
                this.albumItem = albumItem
                mediaType = selectType
                containCameraButton = containCamera
                singleSelectMode = filterOutGif
                this.containSample = containSample
            }
            // The true argument commits while allowing state loss.
            childFragmentManager.commit(
                true
            ) {
                replace(R.id.select_list_container, selectListFragment)
            }
        } else {
            // After recreation the fragment manager has already restored the child, so the
            // existing SelectListFragment is picked up instead of adding a second one.
            childFragmentManager.fragments
                .forEach { fragment ->
                    when (fragment) {
                        is SelectListFragment -> {
                            selectListFragment = fragment
                        }
                    }
                }
        }

        albumViewModel.albums.observe(viewLifecycleOwner) { list ->
            albumAdapter.albums.clear()
            // The adapter list is replaced, not merged, each time the album list changes.
            albumAdapter.albums.addAll(list)
            albumAdapter.notifyAlbumsChanged()
            if (firstLoad) {
                firstLoad = false
                // Opening is posted so it runs after the current layout pass; toggleAlbumCard
                // reads the card height, and with a height of 0 the card would only fade in
                // without sliding.
                albumCard.post { toggleAlbumCard(true) }
            }
        }

        // 开始进行数据播报
        onMemoryUpdatedEvent(null)

        val mediaItems = albumViewModel.mediaItems
        // Takes the picks published before recreation once, then stops observing, so later values
        // this fragment publishes do not overwrite the list again.
        mediaItems.observe(viewLifecycleOwner) { list ->
            selectedItems.clear()
            selectedItems.addAll(list)
            mediaItems.removeObservers(viewLifecycleOwner)
            updateMultiUi()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
    }

    /**
     * 专辑面板的显示与隐藏
     */
    private fun toggleAlbumCard(toShow: Boolean) {
        // Shows and hides run the same three 500 ms animators in opposite directions: the card
        // slides between -h and 0 and fades between 0 and 1, while the mask fades between 0 and
        // 0.9.
        val h = albumCard.height.toFloat()
        val a1 = ValueAnimator.ofFloat(
            if (toShow) {
                -h
            } else {
                0f
            }, if (toShow) {
                0f
            } else {
                -h
            }
        )
        with(a1) {
            duration = 500
            addUpdateListener {
                albumCard.y = it.animatedValue as Float
            }
        }

        val a2 = ValueAnimator.ofFloat(
            if (toShow) {
                0f
            } else {
                1f
            }, if (toShow) {
                1f
            } else {
                0f
            }
        )

        with(a2) {
            duration = 500
            addUpdateListener {
                albumCard.alpha = it.animatedValue as Float
            }
        }

        val a3 = ValueAnimator.ofFloat(
            if (toShow) {
                0f
            } else {
                0.9f
            }, if (toShow) {
                0.9f
            } else {
                0f
            }
        )
        with(a3) {
            duration = 500
            addUpdateListener {
                albumCardMask.alpha = it.animatedValue as Float
                // When hiding, the mask stays visible until the animation ends, then becomes GONE
                // so it stops taking taps.
                albumCardMask.visibility = if (toShow || it.animatedFraction < 1f) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        a1.start()
        a2.start()
        a3.start()
    }

    private fun updateMultiUi() {
        // Example with minSelectCount 3: 2 picks show the count with the button off, 3 picks turn
        // it on, and 0 picks hide the count.
        val count = selectedItems.size
        if (count > 0) {
            multiCount.setText(count.toString())
            multiCount.visibility = View.VISIBLE
            if (count >= minSelectCount) {
                multiNext.isEnabled = true
                multiNext.isSelected = true
            } else {
                multiNext.isSelected = false
                multiNext.isEnabled = false
            }
        } else {
            multiNext.isSelected = false
            multiNext.isEnabled = false
            multiCount.visibility = View.GONE
        }
    }

    private fun confirmSelection() {
        // Uses the same result path as every picker screen, ending the activity with all picks.
        if (finishActivity) {
            finishWithPicks(activity, selectedItems)
        } else {
            val generatedCGalleryCallbackProxy = SharedHelpers.createCallbackInstance()
            if (generatedCGalleryCallbackProxy != null) {
                generatedCGalleryCallbackProxy.cGalleryCallback!!
                activity
            }
            // Single-pick mode undoes the pick at once: the grid drops it, both fragments leave
            // the event bus and the strip list is emptied.
            if (maxSelectCount == 1) {
                selectListFragment.removeSelectedItem((selectedItems[0]))
                EventBusUtils.unregister(selectListFragment)
                selectedItems.clear()
                EventBusUtils.unregister(this)
            }
        }
    }

    private val itemTouchHelper: ItemTouchHelper =
        ItemTouchHelper(
            object : ItemTouchHelper.Callback() {
                // Kept on the callback object so each onMove call records the last pair it
                // swapped.
                var fromPosition = 0
                var toPosition = 0

                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // ItemTouchHelper calls onMove for each step of a drag, so one neighbouring
                    // swap per call moves the item along one slot at a time.
                    fromPosition = viewHolder.bindingAdapterPosition
                    toPosition = target.bindingAdapterPosition
                    if (fromPosition != toPosition) {
                        if (selectedItems.isNotEmpty()) {
                            // The grid's own list gets the same swap so both keep the same order,
                            // which confirmSelection and the result depend on.
                            Collections.swap(selectedItems, fromPosition, toPosition)
                            Collections.swap(
                                selectListFragment.selectedItems,
                                fromPosition,
                                toPosition
                            )
                            selectListFragment.adapter.notifySelectionChanged()
                        }
                        selectedAdapter.notifyItemMoved(fromPosition, toPosition)
                    }
                    // True tells the helper the move was applied, so it keeps tracking the dragged
                    // view from its new slot.
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                }

                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    return 786444
                }
            }
        )

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.select_close -> {
                activity?.onBackPressed()
            }
            R.id.select_album_card_mask -> {
                // Tapping the dimmed mask only closes the card.
                if (!upDownEnabled) return
                upDownImg.isSelected = false
                toggleAlbumCard(false)
            }
            R.id.select_up_down_layout -> {
                // The first header tap also ends the hint for good through the shared flag.
                if (lottieAnimator.isAnimating) {
                    lottieAnimator.cancelAnimation()
                    lottieAnimator.visibility = View.GONE
                    showLottieTips = false
                }
                if (!upDownEnabled) return
                // The arrow's selected state records whether the card is open, so each tap flips
                // it.
                val toTop = !upDownImg.isSelected
                toggleAlbumCard(toTop)
                upDownImg.isSelected = toTop
            }
            R.id.cgallery_select_multi_next -> {
                confirmSelection()
            }
            R.id.tips_need_more_permission -> {
                selectViewModel.requestMorePermission(true)
            }
        }
    }

    private fun updateSelectListFragment() {
        // Camera rule, example: with the flag on and mediaType 1 the button shows only on the all
        // tab (type 1); mediaType 4 never shows it; any other mediaType keeps the flag.
        var containCamera = containCamera
        if (containCamera) {
            when (mediaType) {
                1 -> {
                    containCamera = selectMediaType == 1
                }
                4 -> {
                    containCamera = false
                }
            }
        }
        selectListFragment.containCameraButton = containCamera
        val albumItem = selectedAlbum
        val selectMediaType = selectMediaType
        // Passes the current album, which may be null, together with the tab type.
        selectListFragment.updateAlbumMediaItem(
            albumItem, selectMediaType
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent?) {
        // The event itself is not read, which is why onViewCreated can call this with null to
        // start the first load.
        albumViewModel.loadAlbums(mediaType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedChangedEvent(event: MediaItemChangeEvent) {
        // Position 0 means the grid added the item; any other value means it removed it.
        if (event.position == 0) {
            selectedItems.add(event.mediaItem)
            // With one allowed pick the result is confirmed right away and the strip is not
            // notified.
            if (maxSelectCount == 1) {
                confirmSelection()
            } else selectedAdapter.notifyItemInserted(selectedItems.size - 1)
        } else {
            // Removal looks the item up by equality, and an item not in the list changes nothing.
            val index = selectedItems.indexOf(event.mediaItem)
            if (index >= 0 && index < selectedItems.size) {
                selectedItems.removeAt(index)
                selectedAdapter.notifyItemRemoved(index)
            }
        }
        // Keeps the newest pick in view after each change.
        selectedLayoutManager.scrollToPosition(selectedItems.size - 1)
        updateMultiUi()

        val mediaItems = albumViewModel.mediaItems
        // Publishes a copy of the picks after every change so a recreated screen can restore them.
        val temp = ArrayList<MediaItem>()
        temp.addAll(selectedItems)
        mediaItems.value = temp
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restoreSelectAlbumToRecent(event: RecentAlbumEvent) {
        // Index 0 of the album adapter is taken as the recent album; with no albums loaded the
        // event is ignored.
        val recent = albumAdapter.getAlbum(0)
        if (recent != null) {
            selectedAlbum = recent
            updateSelectListFragment()
            context?.let {
                popupText.text = recent.displayName(it)
            }
        }
    }
    companion object {
        private var showLottieTips = true

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSampleItemSelected(event: ItemSelectionEvent) {
        // A sample pick ends the activity with just its path; no uri or mime type extras are sent.
        val data = event.getSelection().filePath
        if (data != null) {
            val list = ArrayList<String>()
            list.add(data)
            val intent = Intent()
            intent.putStringArrayListExtra("key-select-paths", list)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.overridePendingTransition(0, 0)
            activity?.finish()
        }
    }
}

/**
 * Ends the picker with the picks as its result (the same for every picker screen).
 */
internal fun finishWithPicks(activity: Activity?, selectedItems: List<MediaItem>) {
    // Three lists are filled in the same order, so index i in each one refers to the same pick.
    val resultList = ArrayList<Uri>()
    val selectedPaths = ArrayList<String?>()
    val selectedMimeTypes = ArrayList<String?>()
    for (selectedItem in selectedItems) {
        resultList.add(selectedItem.contentUri())
        selectedPaths.add(selectedItem.path)
        selectedMimeTypes.add(selectedItem.mimeType)
    }
    val intent = Intent()
    intent.putParcelableArrayListExtra("key-select-uris", resultList)
    intent.putStringArrayListExtra("key-select-paths", selectedPaths)
    intent.putStringArrayListExtra("key-select-mime-types", selectedMimeTypes)

    // One pick goes in the intent data; several go into a uri-list ClipData whose first item is
    // used to build it and the rest are appended in order.
    if (resultList.size == 1) {
        intent.data = resultList[0]
    } else if (resultList.size > 1) {
        val item = ClipData.Item(resultList[0])
        val clipData = ClipData(
            ClipDescription("text/uri-list", arrayOf("text/uri-list")),
            item
        )
        val size = resultList.size
        for (i in 1 until size) clipData.addItem(
            ClipData.Item(
                resultList[i]
            )
        )
        intent.clipData = clipData
    }
    // With zero picks neither data nor ClipData is set, but the result is still RESULT_OK with
    // empty lists.
    activity?.setResult(Activity.RESULT_OK, intent)
    // Passing 0 for both animations closes the picker without a transition.
    activity?.overridePendingTransition(0, 0)
    activity?.finish()
}
