/*
 * Shows one gallery item as a pager page: a Glide preview in mImageView, plus a tiled
 * SubsamplingScaleImageView for images or a GalleryVideoView for videos. onCreate reads the item
 * from the arguments, onCreateView binds only the views that item's type uses, onViewCreated
 * starts loading and registers for pause and restart events, and onDestroyView undoes both.
 * dismissListener wraps the host's DismissFrameLayout listener. It forwards each call, puts the
 * preview in place during a drag, and on cancel restores the sharp view or resumes the video. Taps
 * and playback events are reported to the host through callback.
 */
package app.detail

import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView
import app.events.PauseEvent
import app.events.RestartEvent
import com.davemorrissey.labs.subscaleview.ImageSource
import model.ImageItem
import model.MediaItem
import model.VideoItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.listener.DetailCallback
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import app.eventbus.EventBusUtils

class DetailItemFragment : Fragment(), View.OnClickListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener,
    GalleryVideoView.LayoutChangedListener {

    /**
     * Item shown by this page, set in onCreate from the "mediaItem" argument; its runtime type,
     * ImageItem or VideoItem, decides which views are bound and which branches below run.
     */
    var mediaItem: MediaItem? = null
    var callback: DetailCallback? = null
    var delegateDismissListener: DismissFrameLayout.DismissListener? = null
    /**
     * Initialized only for ImageItem pages, so every access to it sits behind an ImageItem check;
     * touching it on a video page throws.
     */
    lateinit var mScaleImageView: SubsamplingScaleImageView
    /**
     * Set only for VideoItem pages and null otherwise.
     */
    var videoView: GalleryVideoView? = null
    lateinit var mImageView: ImageView
    lateinit var mDismissFrameLayout: DismissFrameLayout
    /**
     * Read by scaleAllowed and onCancel; while true, an image page keeps the preview instead of
     * bringing the scale view back.
     */
    var skipScaleRestore = false
    /**
     * Set when a fling pauses a playing video, so onCancel knows to resume it and clears it again.
     */
    var resumeVideoAfterDrag = false
    /**
     * Set by onActivityPause only when a video was actually playing; onActivityRestart consumes
     * and clears it.
     */
    var wasPlayingBeforePause = false
    /**
     * Cleared in onPrepared, which then resumes playback after 1000 ms.
     */
    var autoPlayPending = false // true = autoPlay sau khi onPrepared
    /**
     * True from onFling until onCancel; scaleAllowed refuses the scale view while it is set.
     */
    var isDragging = false
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each call is forwarded to delegateDismissListener when it is set; without it the queries
     * fall back to 0f and false, so no drag or dismiss is allowed.
     */
    val dismissListener: DismissFrameLayout.DismissListener =
        object : DismissFrameLayout.DismissListener {
            override fun onReset() {
                if (delegateDismissListener != null) {
                    delegateDismissListener!!.onReset()
                }
                if (mediaItem is ImageItem) {
                    mScaleImageView.setZoomEnabled(true)
                    mScaleImageView.setQuickScaleEnabled(true)
                }
            }

            // Asking for the threshold also turns zoom and quick-scale off for images, so pinches
            // do not act during the drag; onReset turns them back on.
            override fun getThreshold(): Float {
                if (mediaItem is ImageItem) {
                    mScaleImageView.setZoomEnabled(false)
                    mScaleImageView.setQuickScaleEnabled(false)
                }
                return if (delegateDismissListener != null) {
                    delegateDismissListener!!.getThreshold()
                } else {
                    0f
                }
            }

            override fun canDragDown(): Boolean {
                return delegateDismissListener != null && delegateDismissListener!!.canDragDown()
            }

            override fun onProgress(progress: Float) {
                if (delegateDismissListener != null) {
                    delegateDismissListener!!.onProgress(progress)
                }
            }

            override fun onFling(progress: Float) {
                if (delegateDismissListener != null) {
                    delegateDismissListener!!.onFling(progress)
                }
                isDragging = true
                // The static preview stands in for the live view for the whole drag; a playing
                // video is paused, flagged for resume and reported to the host.
                mImageView.visibility = View.VISIBLE
                val currentMediaItem = mediaItem
                if (currentMediaItem is ImageItem) {
                    mScaleImageView.visibility = View.GONE
                } else if (currentMediaItem is VideoItem) {
                    if (videoView != null) {
                        videoView!!.visibility = View.GONE
                    }
                    if (videoView != null && videoView!!.player.isPlaying()) {
                        videoView!!.pause()
                        resumeVideoAfterDrag = true
                        if (callback != null) {
                            callback!!.onVideoPause()
                        }
                    }
                }
            }

            override fun canDragUp(): Boolean {
                var canDrag =
                    delegateDismissListener != null && delegateDismissListener!!.canDragUp()
                if (canDrag) {
                    if (mediaItem is ImageItem) {
                        // A zoomed image cannot start an upward drag: with minScale 1.0 and scale
                        // 2.0 this yields false, leaving the gesture to the scale view.
                        canDrag = !(mScaleImageView.scale > mScaleImageView.minScale)
                    }
                }
                return canDrag
            }

            override fun isDismissable(): Boolean {
                return delegateDismissListener != null && delegateDismissListener!!.isDismissable()
            }

            override fun onCancel() {
                if (delegateDismissListener != null) {
                    delegateDismissListener!!.onCancel()
                }
                isDragging = false
                // Images get the scale view back unless skipScaleRestore is set; videos resume
                // only if the fling paused them.
                if (mediaItem is ImageItem && !skipScaleRestore) {
                    mScaleImageView.visibility = View.VISIBLE
                    mImageView.visibility = View.GONE
                } else if (mediaItem is VideoItem && resumeVideoAfterDrag) {
                    resumeVideoAfterDrag = false
                    videoView?.resume()
                    setVideoVisible(true)
                    mImageView.visibility = View.GONE
                    if (callback != null) callback!!.onVideoStart()
                    mImageView.visibility = View.GONE
                }
            }

            override fun onDismiss() {
                if (delegateDismissListener != null) {
                    delegateDismissListener!!.onDismiss()
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The root returned by onCreateView must be a DismissFrameLayout, or this cast throws.
        val layout = view as DismissFrameLayout
        layout.setDismissListener(dismissListener)
        val mediaItem = mediaItem
        if (mediaItem != null) {
            val uri = mediaItem.uri()
            if (uri != null) {
                val requestListener = DetailImageLoadListener(this, mediaItem)
                val context = layout.context
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_photo_default)
                val quality = if (callback != null) callback!!.getPerformanceLevel() else null
                // Performance level 0 loads at half size and 2 at full size; any other value,
                // including no callback, loads at 0.8.
                val formatMultiplier =
                    if (quality == 0) 0.5f else if (quality == 2) 1.0f else 0.8f
                // The cacheKey signature becomes part of Glide's cache key, so entries for the
                // same uri with different keys are kept apart.
                Glide.with(this).load(uri).dontAnimate()
                    .placeholder(drawable)
                    .signature(ObjectKey(mediaItem.cacheKey()))
                    .listener(requestListener)
                    .sizeMultiplier(formatMultiplier)
                    .into(mImageView)
                // Images load the same uri again into the tiled view; videos show both the video
                // view and the preview, and onInfo hides the preview once frames render.
                if (mediaItem is ImageItem) {
                    mScaleImageView.setImage(ImageSource.uri(uri))
                } else if (mediaItem is VideoItem) {
                    videoView?.visibility = View.VISIBLE
                    mImageView.visibility = View.VISIBLE
                }
            }
        }
        // Pairs with the unregister in onDestroyView, so bus events reach this page only while its
        // view exists.
        EventBusUtils.register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // API 34 and up use the typed getParcelable; older versions cast the untyped result,
            // giving null if it is not a MediaItem.
            mediaItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) requireArguments().getParcelable(
                "mediaItem",
                MediaItem::class.java
            ) else requireArguments().getParcelable<Parcelable>("mediaItem") as? MediaItem
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_detail_item, container, false)
        mDismissFrameLayout = view.findViewById(R.id.detail_item_layout)
        // Only the views for the item's type are looked up; the other view stays unset, which is
        // why later code checks the type first.
        val currentMediaItem = mediaItem
        if (currentMediaItem is ImageItem) {
            mScaleImageView = view.findViewById(R.id.iv_pager_image)
            mScaleImageView.setOrientation(-1)
            mScaleImageView.setMinimumTileDpi(160)
            mScaleImageView.setMinimumDpi(80)
            mScaleImageView.setDoubleTapZoomScale(1.5f)
            mScaleImageView.setOnImageEventListener(DetailImageEventListener(this))
            val doubleTapDetector = GestureDetector(view.context, DetailImageReadyListener(this))
            // The detector only watches touches; returning false lets the scale view still handle
            // pan, zoom and click itself.
            mScaleImageView.setOnTouchListener { _, event -> doubleTapDetector.onTouchEvent(event); false }
            mScaleImageView.setOnClickListener(this)
        } else if (currentMediaItem is VideoItem) {
            videoView = view.findViewById(R.id.cgallery_detail_video)
        }
        mImageView = view.findViewById(R.id.iv_image)
        mImageView.setOnClickListener(this)
        view.findViewById<View>(R.id.full_screen_view).setOnClickListener(this)
        val itemWithTag = mediaItem
        if (itemWithTag != null) {
            // The root's tag and the preview's transition name both carry the item id, so the page
            // can be matched to its item from outside the fragment.
            view.tag = itemWithTag.id
            mImageView.transitionName = itemWithTag.id.toString()
        }
        return view
    }

    /**
     * True once the page's view exists, so the host may drive its image and video.
     */
    val isViewReady: Boolean
        get() = view != null

    /**
     * Cleared when the host opens the video again; the page shows its preview until then.
     */
    var videoPrepared = false

    /**
     * The sharp scale view may replace the preview while no drag is running and the tiles did
     * not fail.
     */
    fun scaleAllowed(): Boolean = !skipScaleRestore && !isDragging

    /**
     * Runs a while after the page is shown: an image swaps its preview for the scale view.
     */
    fun onDelayedShow() {
        // The view != null check covers a delayed call that arrives after onDestroyView.
        if (mediaItem is ImageItem && scaleAllowed() && view != null) {
            mScaleImageView.visibility = View.VISIBLE
        }
    }

    /**
     * Pauses without notifying the callback or changing visibility, unlike onPause and
     * onActivityPause.
     */
    fun pauseVideoIfPlaying() {
        if (videoView != null && videoView!!.player.isPlaying()) {
            videoView!!.pause()
        }
    }

    fun setVideoVisible(visible: Boolean) {
        if (videoView != null) {
            videoView!!.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Player listeners are attached on each start, and only for video pages that have a video
     * view.
     */
    override fun onStart() {
        super.onStart()
        val currentMediaItem = mediaItem
        if (currentMediaItem is VideoItem) {
            if (videoView != null) {
                videoView!!.setOnClickListener(this)
                videoView!!.setOnPreparedListener(this)
                videoView!!.setOnCompletionListener(this)
                videoView!!.setOnInfoListener(this)
                videoView!!.setOnProgressListener(DetailProgressListener(this))
                videoView!!.setMLayoutChangedListener(this)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityPause(event: PauseEvent) {
        // Only a playing video is paused here, and the flag records it so onActivityRestart can
        // resume it.
        val currentMediaItem = mediaItem ?: return
        if (currentMediaItem is VideoItem) {
            if (videoView != null && videoView!!.player.isPlaying()) {
                wasPlayingBeforePause = true
                videoView!!.pause()
                if (callback != null) callback!!.onVideoPause()
                setVideoVisible(false)
                mImageView.visibility = View.VISIBLE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityRestart(event: RestartEvent) {
        val currentMediaItem = mediaItem ?: return
        if (currentMediaItem is VideoItem) {
            // Without a recorded pause, the video stays paused and the preview is shown instead.
            if (wasPlayingBeforePause) {
                wasPlayingBeforePause = false
                // Phát lại video sau 1 giây
                if (videoView != null) videoView!!.postDelayed({ stopVideoAndShowImage() }, 1000)
            } else {
                mImageView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Phát tiếp video nếu đang dừng và ẩn ảnh xem trước.
     */
    fun stopVideoAndShowImage() {
        // Resumes a paused video, shows the video view, hides the preview and reports
        // onVideoStart; a video already playing is left untouched.
        if (videoView != null && !videoView!!.player.isPlaying()) {
            videoView!!.resume()
            setVideoVisible(true)
            mImageView.visibility = View.GONE
            if (callback != null) callback!!.onVideoStart()
        }
    }

    override fun onPause() {
        super.onPause()
        // Unlike onActivityPause, this pauses and notifies the host whether or not the video was
        // playing, and it leaves the video view visible.
        if (mediaItem is VideoItem) {
            videoView?.pause()
            mImageView.visibility = View.VISIBLE
            if (callback != null) callback!!.onVideoPause()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
        val currentMediaItem = mediaItem
        if (currentMediaItem is ImageItem) {
            // recycle releases the image's bitmaps and tiles, and clearing the listeners drops the
            // references they hold to this fragment.
            mScaleImageView.recycle()
            mScaleImageView.setOnImageEventListener(null)
            mScaleImageView.setOnStateChangedListener(null)
            mScaleImageView.setOnClickListener(null)
            mScaleImageView.setOnTouchListener(null)
        }
    }

    override fun onClick(v: View?) {
        // A tap while the dismiss gesture is not in DEFAULT_STATE animates the layout back instead
        // of toggling fullscreen.
        if (mDismissFrameLayout.mGestureHelper.state != DEFAULT_STATE) {
            mDismissFrameLayout.animateBack()
            return
        }
        if (callback != null) callback!!.onToggleFullscreen()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        if (callback != null) callback!!.onVideoComplete()
        // Rewinds to the start after completion; keep-screen-on is cleared only when a callback is
        // attached.
        videoView?.seekTo(0f)
        if (callback != null) {
            callback!!.onVideoStop()
            videoView?.setKeepScreenOn(false)
        }
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // Posted to the main looper so the view change runs on the UI thread; returning true
            // marks the event as handled.
            mainHandler.post { mImageView.visibility = View.GONE }
            return true
        }
        return false
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // autoPlayPending is consumed once, so later prepares do not restart playback; the host
        // hears onVideoPrepared only while the fragment is added.
        if (autoPlayPending) {
            autoPlayPending = false
            // Delay 1 giây
            videoView?.postDelayed({
                videoView?.resume()
                if (callback != null) callback!!.onVideoStart()
            }, 1000)
        }
        if (isAdded) {
            if (callback != null) callback!!.onVideoPrepared()
        }
    }

    override fun onLayoutChanged(width: Int, height: Int) {
        // Every layout size change is reported as onVideoPrepared; width and height are not passed
        // on.
        if (callback != null) callback!!.onVideoPrepared()
    }

    companion object {
        /**
         * Compared with mGestureHelper.state in onClick to tell a plain tap from a tap during a
         * dismiss gesture.
         */
        const val DEFAULT_STATE: Int = 0
    }
}
