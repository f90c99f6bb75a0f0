/*
 * Shows one media item on a detail screen with a toolbar and a bottom action bar. For videos it
 * adds a play button, a mute toggle, time labels and a scrollable strip of frame thumbnails that
 * follows playback. setupChildViews binds the views, and onItemSelected resets the state and
 * rebuilds the strip. The playback callbacks then update the play button, the labels and the
 * strip's scroll position. Delete and rename either go straight to the shared
 * SimpleDetailViewModel or, when PremiumChecker.isEnabled, through a request whose result is
 * finished in onActivityResult.
 */
package app.gallery.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.emoji2.text.PlayButtonHideRunnable
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.animation2.createThemedContext
import app.animation2.requestDelete
import app.animation2.requestWrite
import app.animation2.shareMedia
import app.animation2.showItemInfo
import app.detail.BaseDetailFragment
import app.gallery.viewmodel.markTrashedCoroutine
import app.gallery.viewmodel.SimpleDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.photos.gallery.simple.widget.video.frame.Thumbnail
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView
import dialogs.FileActionHelper
import listener.ActionListener
import listeners.ItemChangeListener
import model.MediaItem
import model.VideoItem
import net.fenvaro.android.xmlparser.application.AbstractApplication
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import prefs.PreferencesHolder
import promotion.GiftManager
import runnables.ItemTitleRunnable
import kotlinx.coroutines.launch
import format.DurationFormatter
import popup.MenuDismissListener
import app.premium.PremiumChecker
import promoutils.PromotionUtils

class CameraDetailFragment : BaseDetailFragment() {
    companion object {
        const val REQUEST_NONE = 0
    }

    /**
     * activityViewModels scopes the view model to the host activity, so it is shared with other
     * fragments of that activity and outlives this fragment.
     */
    private val viewModel: SimpleDetailViewModel by activityViewModels()
    /**
     * This one listener instance is passed to every renameItem call, so rename results come back
     * through onItemUpdated below.
     */
    private val itemUpdateListener = ItemUpdateListener()

    private lateinit var toolbar: Toolbar
    lateinit var title: TextView
    lateinit var subtitle: TextView
    private lateinit var bottomControlBar: DetailBottomControlBar
    lateinit var playButton: AppCompatImageView

    private lateinit var videoProgressLayout: ViewGroup
    private lateinit var videoTotalTimeView: TextView
    lateinit var videoCurrentTimeView: TextView
    lateinit var videoThumbView: VideoThumbnailView
    lateinit var videoTimeLayout: View

    /**
     * isVideoReady is public for other classes and is not read anywhere in this class.
     */
    @JvmField var isVideoReady: Boolean = false
    @JvmField var videoDuration: Long = 0L
    @JvmField var isSeeking: Boolean = false
    /**
     * This is the pixel width of the real thumbnails only, without the two placeholders.
     * onPlaybackProgress uses it to turn a playback fraction into a scroll distance.
     */
    @JvmField var thumbTotalWidth: Int = 0
    /**
     * Set to true on selection, pause and completion, and to false only when playback starts.
     */
    @JvmField var isPlaybackPaused: Boolean = false
    /**
     * Cleared by onItemSelected and set again by updateUiForFullscreen.
     */
    private var isItemLoaded: Boolean = false
    lateinit var preferences: PreferencesHolder
    lateinit var muteButton: AppCompatImageView
    /**
     * The default comes from preferences in onAttach, which the fragment lifecycle runs before any
     * view exists for setupChildViews.
     */
    @JvmField var isMuted: Boolean = false

    override val layoutId: Int
        get() = R.layout.fragment_detail_camera_simple

    override val transitionGroup: ViewGroup?
        get() = bottomControlBar

    override val controlsContainer: ViewGroup
        get() = toolbar

    /**
     * Every lateinit view used by the playback callbacks is assigned here, so those callbacks must
     * not run before this method.
     */
    override fun setupChildViews(view: View) {
        toolbar = view.findViewById(R.id.camera_simple_detail_toolbar)
        toolbar.setNavigationOnClickListener(NavClickListener(0, this))
        if (PromotionUtils.isPromotionAllowed(toolbar.getContext())) {
            val giftItems = GiftManager.gifts
            // If GiftManager.gifts is null or empty, nothing is bound and the gift item keeps the
            // visibility it was inflated with.
            if (giftItems != null && !giftItems.isEmpty()) {
                val activity = getActivity()
                if (activity != null) {
                    val giftMenuItem = toolbar.getMenu().findItem(R.id.ml_menu_gift)
                    val giftView = giftMenuItem.getActionView() as GiftSwitchView
                    GiftViewHelper.setup(giftView)
                    GiftManager.bindGiftMenuItem(activity, giftMenuItem, giftView)
                    // The gift item stays hidden unless the application is an AbstractApplication
                    // and checkSetUp returns without throwing.
                    var giftEnabled = false
                    try {
                        val application = AbstractApplication.getApplication()
                        giftEnabled = if (application is AbstractApplication) {
                            application.checkSetUp()
                            true
                        } else {
                            false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    giftMenuItem.setVisible(giftEnabled)
                }
            }
        }
        this.title = view.findViewById(R.id.tv_title)
        this.subtitle = view.findViewById(R.id.tv_subtitle)
        this.bottomControlBar = view.findViewById(R.id.camera_simple_detail_bottom_bar)
        // moreMenuCallback is declared further down, but property initializers run while the
        // object is constructed, so it is already set when this runs.
        this.bottomControlBar.mCallback = this.moreMenuCallback
        this.playButton = view.findViewById(R.id.camera_simple_detail_play_btn)
        this.playButton.setOnClickListener(SelectionClickListener(0, this))
        this.videoProgressLayout = view.findViewById(R.id.video_progress_layout)
        this.videoTotalTimeView = view.findViewById(R.id.video_progress_total_time)
        this.videoCurrentTimeView = view.findViewById(R.id.video_progress_current_time)
        this.videoThumbView = view.findViewById(R.id.video_thumb_list)
        this.videoTimeLayout = view.findViewById(R.id.video_time_layout)
        // ThumbnailSizeListener is told when the thumbnail item width changes, and thumbTotalWidth
        // depends on that width.
        this.videoThumbView.setMItemWidthChangeListener(ThumbnailSizeListener(this))
        this.videoThumbView.setOnTouchListener(VideoTouchListener(this))
        this.videoThumbView.addOnScrollListener(VideoScrollListener(this))
        this.muteButton = view.findViewById(R.id.cgallery_detail_video_mute)
        // Selected means sound on, so the button shows the inverse of isMuted.
        this.muteButton.setSelected(!isMuted)
        val videoController = PlayerController.getInstance(this.muteButton.getContext())
        // The player controller is muted to match the stored preference before the user can touch
        // the button.
        videoController.setMuted(isMuted)
        this.muteButton.setOnClickListener(MuteClickListener(this, videoController))
    }

    /**
     * One MenuDismissListener instance serves every popup that onMoreClick creates.
     */
    private val menuItemClickListener = MenuDismissListener(this)

    /**
     * This is set only by RenameCallback on its permission branch, and read when request code 3
     * returns OK.
     */
    private lateinit var newItemPath: String

    private val moreMenuCallback: ActionListener = object : ActionListener {
        override fun onMoreClick(view: View) {
            val activity = getActivity()
            if (activity != null) {
                // The popup is built on a themed wrapper of the activity rather than on the raw
                // activity context.
                val wrapper = activity.createThemedContext()
                val popupMenu = PopupMenu(wrapper, view)
                popupMenu.getMenuInflater().inflate(R.menu.menu_camera_simple_detail_more, popupMenu.getMenu())
                popupMenu.setOnMenuItemClickListener(menuItemClickListener)
                popupMenu.show()
            }
        }

        override fun onDeleteClick() {
            val context = getContext()
            if (context != null) {
                // currentItem is read when the dialog is confirmed, not when it opens, so the
                // delete acts on the item shown at confirmation.
                FileActionHelper.showDeleteDialog(context) { _ ->
                    val mediaItem = currentItem
                    if (mediaItem != null) {
                        val list = arrayListOf(mediaItem)
                        // With PremiumChecker enabled the delete goes through requestDelete.
                        // Otherwise the view model deletes the item at once.
                        if (PremiumChecker.isEnabled()) {
                            requestDelete(list)
                        } else {
                            viewModel.deleteForever(list)
                        }
                    }
                }
            }
        }

        override fun onInfoClick() {
            val mediaItem = currentItem
            if (mediaItem != null) {
                showItemInfo(this@CameraDetailFragment, mediaItem)
            }
        }

        override fun onShareClick() {
            val context = getContext()
            if (context != null) {
                val mediaItem = currentItem
                if (mediaItem != null) {
                    // mimeType is force-unwrapped, so an item with a null mimeType throws here.
                    shareMedia(mediaItem.getShareUri(context), mediaItem.mimeType!!)
                }
            }
        }
    }

    private lateinit var newItemName: String

    /**
     * Marks playback as paused and the item as not loaded before updating anything. A null item
     * changes only these two flags.
     */
    override fun onItemSelected(mediaItem: MediaItem?) {
        isPlaybackPaused = true
        isItemLoaded = false
        if (mediaItem != null) {
            title.post(ItemTitleRunnable(this, 2, mediaItem))
            // The play button and progress layout appear only for videos outside fullscreen.
            // Images always hide them.
            if (mediaItem is VideoItem && !isFullscreen) {
                playButton.setVisibility(View.VISIBLE)
                videoProgressLayout.setVisibility(View.VISIBLE)
            } else {
                playButton.setVisibility(View.GONE)
                videoProgressLayout.setVisibility(View.GONE)
            }
            if (mediaItem is VideoItem) {
                videoDuration = mediaItem.duration
                playButton.setSelected(false)
                videoTotalTimeView.setText(DurationFormatter.formatDuration(videoDuration))
                videoCurrentTimeView.setText(DurationFormatter.formatDuration(0L))
                // One thumbnail per two seconds of video, at least 1 and at most 20
                val halfSeconds = videoDuration / 1000 / 2
                val thumbCount =
                    if (halfSeconds >= 20L) 20 else if (halfSeconds > 0L) halfSeconds.toInt() else 1
                // With an item width of 100 px and 4 thumbnails this is 400 px.
                thumbTotalWidth = videoThumbView.getMItemWidth() * thumbCount
                val uri = mediaItem.getContentUri()
                if (uri != null) {
                    val thumbView = videoThumbView
                    val durationUs = videoDuration * 1000
                    // The strip is rebuilt only when the content URI differs from the one already
                    // shown. TextUtils.equals also treats two nulls as equal.
                    if (!TextUtils.equals(
                            uri.toString(),
                            thumbView.mUri?.toString()
                        )
                    ) {
                        thumbView.mUri = uri
                        thumbView.mThumbCount = thumbCount
                        thumbView.mThumbnails.clear()
                        var index = 0
                        while (index < thumbCount) {
                            // Frames are spread evenly from the start. For 9,500,000 µs and 4
                            // thumbnails the times are 0, 2,375,000, 4,750,000 and 7,125,000.
                            val frameTimeUs = (durationUs * (index * 1.0f / thumbCount)).toLong()
                            thumbView.mThumbnails.add(
                                Thumbnail(
                                    uri,
                                    frameTimeUs
                                )
                            )
                            index++
                        }
                        // Empty placeholders at both ends of the strip
                        thumbView.mThumbnails.add(0, Thumbnail(Uri.EMPTY, 0L))
                        thumbView.mThumbnails.add(Thumbnail(Uri.EMPTY, durationUs))
                        // The adapter is refreshed only when the list was rebuilt.
                        thumbView.getAdapter()?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onPlaybackStarted() {
        isPlaybackPaused = false
        if (!isFullscreen) {
            // PlayButtonHideRunnable is posted to run 2,000 ms later, and only outside fullscreen.
            playButton.postDelayed(PlayButtonHideRunnable(2, this), 2000)
        }
        playButton.setSelected(true)
    }

    override fun onPlaybackPaused() {
        isPlaybackPaused = true
        playButton.setSelected(false)
    }

    override fun onPlaybackCompleted() {
        playButton.setSelected(false)
        isPlaybackPaused = true
        videoCurrentTimeView.setText(DurationFormatter.formatDuration(0L))
        // The strip returns to its first position, matching the current time reset to zero.
        videoThumbView.scrollToPosition(0)
    }

    /**
     * The playback fraction is mapped onto thumbTotalWidth. Up to half the screen width, the strip
     * scrolls within position 0. Beyond that, the rest is split into whole items (+1 for the
     * leading placeholder) and a remainder offset. For example, halfScreen 540, item 100, total
     * 2,000 and position 30 s of 60 s give f = 1,000, then 460, so the target is position 5 with
     * offset 60.
     */
    override fun onPlaybackProgress(position: Long, duration: Long) {
        videoCurrentTimeView.setText(DurationFormatter.formatDuration(position))
        var f = (position.toFloat() * 1.0f / duration) * thumbTotalWidth
        var linearLayoutManager = videoThumbView.getLayoutManager() as LinearLayoutManager
        var targetPosition: Int
        var offsetX: Int
        if (f <= videoThumbView.getMHalfScreenWidth()) {
            targetPosition = 0
            offsetX = f.toInt()
        } else {
            f -= videoThumbView.getMHalfScreenWidth()
            targetPosition = (f / videoThumbView.getMItemWidth()).toInt() + 1
            offsetX = (f % videoThumbView.getMItemWidth()).toInt()
        }
        // A negative offset shifts the target item left by the remainder.
        linearLayoutManager.scrollToPositionWithOffset(targetPosition, -offsetX)
    }

    override fun onPlaybackStopped() {
        // Only the total time label is refreshed here. The current time and the strip are left as
        // they are.
        videoTotalTimeView.setText(DurationFormatter.formatDuration(videoDuration))
    }

    /**
     * Only videos toggle the play button and progress layout. For other items they stay as
     * onItemSelected left them.
     */
    override fun updateUiForFullscreen(shouldBeFullscreen: Boolean) {
        super.updateUiForFullscreen(shouldBeFullscreen)
        var showControls = !shouldBeFullscreen
        isItemLoaded = true
        val mediaItem = currentItem
        if (mediaItem is VideoItem) {
            playButton.setVisibility(if (showControls) View.VISIBLE else View.GONE)
            videoProgressLayout.setVisibility(if (shouldBeFullscreen) View.GONE else View.VISIBLE)
        }
    }

    /**
     * Request code 3 relies on newItemName and newItemPath having been set by RenameCallback
     * before its permission request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Code 2 moves the item to trash for premium users, and code 3 completes a rename.
        if (resultCode == Activity.RESULT_OK) {
            val mediaItem = currentItem
            if (mediaItem != null) {
                if (requestCode != 2) {
                    if (requestCode == 3) {
                        val viewModel2 = viewModel
                        val str = newItemName
                        val str2 = newItemPath
                        viewModel2.renameItem(mediaItem, str, str2, itemUpdateListener)
                    }
                } else if (PremiumChecker.isEnabled()) {
                    val viewModel3 = viewModel
                    val list = arrayListOf(mediaItem)
                    // The trash call runs in the activity-scoped viewModelScope, so it is not
                    // cancelled with this fragment.
                    viewModel3.viewModelScope.launch { viewModel3.markTrashedCoroutine(list) }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        preferences = PreferencesHolder.getInstance(context)
        // Defaults to true, so videos start muted until the stored preference says otherwise.
        isMuted = preferences.sharedPreferences.getBoolean("key-video-play-mute", true)
    }

    /**
     * This fragment declares no detail overlay to its base class.
     */
    override val hasDetailOverlay: Boolean = false

    /**
     * Copies the display name and path of an updated item into the shown item when their ids
     * match, then refreshes the title. Updates for any other item are ignored.
     */
    private inner class ItemUpdateListener : ItemChangeListener {
        override fun onItemUpdated(mediaItem: MediaItem) {
            val mediaItem2 = currentItem
            if (mediaItem2 != null && mediaItem2.id == mediaItem.id) {
                mediaItem2.displayName = mediaItem.displayName
                mediaItem2.path = mediaItem.path
                title.post(ItemTitleRunnable(this@CameraDetailFragment, 2, mediaItem2))
            }
        }
    }

    /**
     * Performs a rename with the new name and path for one item. It works on the fragment's
     * private state, which this nested class can reach.
     */
    class RenameCallback(private val fg: CameraDetailFragment, private val mediaItem: MediaItem) :
        (String, String) -> Unit {
        override fun invoke(newName: String, newPath: String) {
            val list = arrayListOf(mediaItem)
            if (PremiumChecker.isEnabled()) {
                // Keep the new name until the write permission result arrives
                fg.newItemName = newName
                fg.newItemPath = newPath
                fg.requestWrite(list)
            } else {
                // Without PremiumChecker the rename goes straight to the view model, and its
                // result returns through itemUpdateListener.
                fg.viewModel.renameItem(mediaItem, newName, newPath, fg.itemUpdateListener)
            }
        }
    }
}
