/*
 * A detail pager for previewing media items and picking them into a selection, or, when only one
 * pick is allowed, confirming the shown item and closing. The item list and current position come
 * from RepositoryLiveData. The selection is mirrored from RepositoryLiveData.selectedList, and
 * each pick or unpick is posted on the default EventBus as a MediaItemChangeEvent with code 0 for
 * add and 1 for remove. Video items get play and mute buttons backed by a shared PlayerController,
 * and the playback callbacks keep the play button's selected state in step. maxSelectCount must be
 * set before the views are built, because setupChildViews reads it to choose the check icon and
 * whether to observe the selection.
 */
package app.detail

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.isLandscape
import app.eventbus.EventBusUtils
import app.gallery.data.RepositoryLiveData
import app.events.MediaItemChangeEvent
import app.events.SelectItemEvent
import model.ImageItem
import model.MediaItem
import model.VideoItem
import util.ToastTimer
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class DetailSelectFragment : BaseDetailFragment(), View.OnClickListener {

    private lateinit var topBar: ViewGroup
    private lateinit var titleView: TextView
    private lateinit var checkButton: ImageView
    private lateinit var playButton: AppCompatImageView
    private lateinit var playerController: PlayerController

    /**
     * Handed to PlayerController.setAutoPlay when the views are set up.
     */
    private var autoPlay = true

    /**
     * The count of max select count.
     */
    var maxSelectCount = 0

    /**
     * Read from the "key-full-screen" argument; only when true is contentLayout looked up, pushed
     * below the status bar and toggled with fullscreen mode.
     */
    private var fullScreen = false

    private lateinit var topView: ViewGroup
    private lateinit var toolbarTopView: View
    /**
     * Zero disables hiding the check button for ineligible items; set from arguments and from
     * SelectItemEvent.
     */
    private var minVideoDuration = 0L

    /**
     * Local copy of the selection, replaced wholesale when selectedList emits and edited directly
     * on check clicks.
     */
    private val selectedItems = ArrayList<MediaItem>()

    /**
     * Cleared when the fragment is restored from saved state, which turns off the enter transition
     * through isTransitionEnabled.
     */
    private var selectable = true

    /**
     * The key is the class simple name plus a suffix, and must match the key onCreate reads back.
     * Writing currentIndex into currentPosition lets the position observer return to the same page
     * after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(
            DetailSelectFragment::class.java.simpleName + "key-max-select-count",
            maxSelectCount
        )
        RepositoryLiveData.currentPosition.value = currentIndex
    }

    override val isTransitionEnabled: Boolean
        get() = selectable

    private var muteButton: ImageView? = null
    private var contentLayout: ViewGroup? = null
    /**
     * The parameter shadows the fullScreen field, so this.fullScreen means the launch argument
     * while fullScreen means the requested mode. Play and mute buttons are only touched for
     * videos.
     */
    override fun updateUiForFullscreen(fullScreen: Boolean) {
        super.updateUiForFullscreen(fullScreen)
        val item = currentItem
        if (item != null && item is VideoItem) {
            playButton.visibility =
                if (fullScreen) View.GONE else View.VISIBLE
            muteButton?.visibility = if (fullScreen) View.GONE else View.VISIBLE
        }
        if (this.fullScreen) {
            contentLayout?.visibility = if (fullScreen) View.GONE else View.VISIBLE
        }
    }

    override val controlsContainer: ViewGroup
        get() = topView

    override fun observeData() {
        // A null or empty list finishes the host activity; otherwise the ids are refreshed before
        // the adapter is told the data changed.
        RepositoryLiveData.mediaList.observe(viewLifecycleOwner) { items: List<MediaItem>? ->
            if (items != null && items.isNotEmpty()) {
                this.items.clear()
                this.items.addAll(items)
                pagerAdapter.refreshIds()
                pagerAdapter.notifyDataSetChanged()
            } else {
                activity?.finish()
            }
        }

        RepositoryLiveData.currentPosition.observe(viewLifecycleOwner) { position: Int? ->
            currentIndex = position!!
            if (items.isNotEmpty() && currentIndex >= 0 && currentIndex < items.size) {
                viewPager.setCurrentItem(currentIndex, false)
            }
        }
    }

    /**
     * Outside fullscreen, shows the toolbar and shows the video controls only when the current
     * item is a video.
     */
    override fun onDetailShown() {
        if (!isFullscreen) {
            topBar.visibility = View.VISIBLE
            val item = currentItem
            val isVideo = item is VideoItem
            playButton.visibility = if (isVideo) View.VISIBLE else View.GONE
            muteButton?.visibility = if (isVideo) View.VISIBLE else View.GONE
        }
    }

    /**
     * Refreshes the check button first, then shows the video controls only for a video outside
     * fullscreen. The play button is reset to unselected so a newly shown video starts in the
     * paused look.
     */
    override fun onItemSelected(item: MediaItem?) {
        updateCheckState()
        if (item != null) {
            val isVideo = item is VideoItem
            if (isVideo && !isFullscreen) {
                playButton.visibility = View.VISIBLE
                muteButton?.visibility = View.VISIBLE
            } else {
                playButton.visibility = View.GONE
                muteButton?.visibility = View.GONE
            }
            if (isVideo) {
                playButton.isSelected = false
            }
        }
    }

    /**
     * Hides the toolbar and video controls while the overlay is up, unless already fullscreen.
     */
    override fun onOverlayShown() {
        if (!isFullscreen) {
            topBar.visibility = View.GONE
            playButton.visibility = View.GONE
            muteButton?.visibility = View.GONE
        }
    }

    override fun setupChildViews(view: View) {
        view.findViewById<ImageView>(R.id.select_detail_back).setOnClickListener(this)

        topBar = view.findViewById(R.id.select_detail_toolbar)
        topBar.setOnClickListener(this)
        checkButton = view.findViewById(R.id.select_detail_check)
        checkButton.setOnClickListener(this)
        // In single-pick mode the finish icon replaces the check, and the selection list is not
        // observed at all.
        if (maxSelectCount == 1) {
            checkButton.setImageResource(R.drawable.ic_preview_finish)
        }
        titleView = view.findViewById(R.id.select_detail_title)
        if (maxSelectCount != 1) {
            RepositoryLiveData.selectedList.observe(viewLifecycleOwner) { mediaItems: List<MediaItem>? ->
                selectedItems.clear()
                // A null emission throws here.
                selectedItems.addAll(mediaItems!!)
                updateCheckState()
                updateTitle()
            }
        }
        playButton = view.findViewById(R.id.detail_play_btn)
        playButton.setOnClickListener {
            // The controller gets the whole list, the pager and the index to decide which item to
            // play or pause.
            playerController.playPause(items, viewPager, currentIndex)
        }

        muteButton = view.findViewById(R.id.cgallery_detail_video_mute)

        playerController = PlayerController.getInstance(view.context.applicationContext)
        playerController.setAutoPlay(autoPlay)
        muteButton?.setOnClickListener {
            playerController.mute()
            // The selected state mirrors the controller's mute state after the toggle.
            muteButton?.isSelected = playerController.isMute()
        }

        val context = viewPager.context
        if (context.isLandscape) {
            viewPager.setFitsSystemWindows(true)
            view.findViewById<ViewGroup>(R.id.detail_layout).fitsSystemWindows = true
        }

        if (fullScreen) {
            contentLayout = view.findViewById(R.id.detail_content_layout)
        }

        // The status bar height falls back to 0 when the system dimension is not found. The
        // content is then offset by that height and a colored bar of the same height is added to
        // the root view.
        if (fullScreen) {
            val ctx = view.context
            val resources = ctx.resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
            val layoutParams = contentLayout?.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.topMargin = statusBarHeight
            }
            contentLayout?.layoutParams = layoutParams
            contentLayout?.fitsSystemWindows = false

            // Colored placeholder that fills the status bar area
            val topView = View(ctx)
            topView.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
            val ta = ctx.obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
            // Magenta is the fallback when the theme does not resolve systemBarBg.
            val bgColor = ta.getColor(0, Color.MAGENTA)
            ta.recycle()
            topView.setBackgroundColor(bgColor)
            if (view is ViewGroup) view.addView(topView)
        }
        // Runs in every mode. toolbarTopView is always resized to the status bar height so the
        // toolbar sits below it.
        this.topView = view.findViewById(R.id.detail_top_view)
        toolbarTopView = view.findViewById(R.id.toolbar_top_view)
        val ctx = toolbarTopView.context
        val resources = ctx.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        val toolbarLayoutParams = toolbarTopView.layoutParams
        toolbarLayoutParams.height = statusBarHeight
        toolbarTopView.layoutParams = toolbarLayoutParams
    }

    override fun onPlaybackStarted() {
        playButton.isSelected = true
    }

    override fun onPlaybackStopped() {
        playButton.isSelected = false
    }

    override fun onPlaybackPaused() {
        playButton.isSelected = false
    }

    /**
     * Back delegates to the activity's back handling; the check button either confirms a single
     * pick or toggles the current item in the selection.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.select_detail_back) {
            val activity = activity
            activity?.onBackPressed()
        } else if (id == R.id.select_detail_check) {
            // Single pick posts an add event for the shown item, even though nothing is stored
            // locally, then closes the screen.
            if (maxSelectCount == 1) {
                val currentItem = currentItem
                if (currentItem != null)
                    EventBus.getDefault().post(
                        MediaItemChangeEvent(
                            0,
                            currentItem
                        )
                    )
                activity?.finish()
                return
            }
            val item = currentItem
            if (item != null) {
                // Membership uses the list's contains, so it relies on MediaItem equality.
                if (currentItem != null && selectedItems.contains(currentItem)) {
                    selectedItems.remove(item)
                    EventBus.getDefault().post(
                        MediaItemChangeEvent(
                            1,
                            item
                        )
                    )
                } else {
                    // The limit applies unless maxSelectCount is -1. For example, with a limit of
                    // 3 and 3 items already chosen, the toast appears and nothing is added. A
                    // limit of 0 blocks every add.
                    if (selectedItems.size >= maxSelectCount && maxSelectCount != -1) {
                        val context = context
                        if (context != null) {
                            val maxSelect = maxSelectCount
                            // Avoid showing the limit toast repeatedly within 500 ms
                            val now = System.currentTimeMillis()
                            // ToastTimer's last show time is shared, so a toast shown within the
                            // last 500 ms also suppresses this one.
                            if (now - ToastTimer.lastShowTime > 500L) {
                                val message = context.getString(R.string.toast_limit_decos, maxSelect)
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                                ToastTimer.lastShowTime = now
                            }
                        }
                    } else {
                        selectedItems.add(item)
                        EventBus.getDefault().post(MediaItemChangeEvent(0, item))
                    }
                }
                updateCheckState()
                updateTitle()
            }
        }
    }

    /**
     * Delivered on the main thread; the new minimum takes effect at the next updateCheckState
     * call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectMinVideoDurationChanged(event: SelectItemEvent) {
        minVideoDuration = event.minVideoDuration
    }

    /**
     * The check button is hidden only when a minimum duration is set, the item is a GIF or any
     * non-image, it is not a video at least that long, and it is not already selected. With a 3000
     * ms minimum, an unselected 2000 ms video or a GIF hides the button, a 5000 ms video shows it,
     * and a still image always shows it. Selected items stay visible so they can be removed.
     */
    private fun updateCheckState() {
        val item = currentItem
        var selected = false
        if (item != null) {
            selected = selectedItems.contains(item)
        }
        if (item != null) {
            val visible =
                if (minVideoDuration > 0 && (item !is ImageItem || TextUtils.equals(
                        item.mimeType,
                        "image/gif"
                    )) && (item !is VideoItem || item.duration < minVideoDuration) && !selected
                ) View.GONE else View.VISIBLE
            checkButton.visibility = visible
        }
        // When there is no current item, the button is left visible as it was but shown as
        // unselected.
        checkButton.isSelected = selected
    }

    private fun updateTitle() {
        // The count is passed as a string argument to the format resource.
        titleView.text = getString(R.string.other_project_music_eq_selected_s, selectedItems.size.toString())
    }

    /**
     * maxSelectCount is restored before the arguments are read, and a restored fragment is marked
     * not selectable. minVideoDuration defaults to 0 if the argument is absent. EventBus
     * registration here pairs with the unregistration in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            maxSelectCount = savedInstanceState.getInt(
                DetailSelectFragment::class.java.simpleName + "key-max-select-count"
            )
            selectable = false
        }
        arguments?.let {
            fullScreen = it.getBoolean("key-full-screen")
            minVideoDuration = it.getLong("args-min-video-duration")
        }
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    override val hasDetailOverlay: Boolean
        get() = true

    override val layoutId: Int
        get() = R.layout.fragment_detail_select

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
