package com.fenvaro.photos.gallery.simple.widget.video

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.PlayerCommandCallback
import app.callbacks.PlayerMessageCallback
import app.callbacks.ProgressListener
import app.callbacks.VideoErrorListener
import app.callbacks.VideoSizeListener
import app.detail.DetailItemFragment
import model.MediaItem
import model.VideoItem

/**
 * The one MediaPlayer the detail pages share; it plays into the GalleryVideoView that opened it
 * last. Every MediaPlayer call runs on the player thread (PlayerCommandCallback, commands 1 to 16);
 * what the player reports comes back to the main thread (PlayerMessageCallback, 17 to 20).
 * Mute and autoplay are kept across pages.
 */
class PlayerController private constructor(@JvmField val mContext: Context) {
    lateinit var mMediaPlayer: MediaPlayer
    lateinit var mPlayerHandler: Handler
    @JvmField val mMainHandler = Handler(Looper.getMainLooper(), PlayerMessageCallback(this))
    @JvmField var mUri: Uri? = null
    @JvmField @Volatile var mCurrentState = 1
    @JvmField var mLooping = false
    @JvmField @Volatile var mMute = false
    @JvmField var mOnPreparedListener: MediaPlayer.OnPreparedListener? = null
    @JvmField var mOnErrorListener: MediaPlayer.OnErrorListener? = null
    @JvmField var mOnCompletionListener: MediaPlayer.OnCompletionListener? = null
    @JvmField var mProgressListener: ProgressListener? = null
    var mOwner: GalleryVideoView? = null
    var mAutoPlay = true

    init {
        val thread = HandlerThread("PlayerController")
        thread.start()
        mPlayerHandler = Handler(thread.looper, PlayerCommandCallback(this))
        mMediaPlayer = MediaPlayer()
        // Completion and errors the player reports later come back as messages 19 and 18; both
        // end the progress loop, which only runs in state 4.
        mMediaPlayer.setOnCompletionListener {
            mCurrentState = 5
            mMainHandler.sendEmptyMessage(19)
        }
        mMediaPlayer.setOnErrorListener { _, _, extra ->
            mMainHandler.sendMessage(mMainHandler.obtainMessage(18, extra, 0))
            handleError()
            true
        }
    }

    fun isPlaying(): Boolean = mCurrentState == 4

    fun isPrepared(): Boolean = mCurrentState == 3 || mCurrentState == 5

    fun getDuration(): Int = if (isPrepared() || isPlaying()) mMediaPlayer.duration else 0

    fun getCurrentPosition(): Int = if (isPrepared() || isPlaying()) mMediaPlayer.currentPosition else 0

    /**
     * After a failed command the player waits for a new source (command 1 resets it first).
     */
    fun handleError() {
        mCurrentState = 1
        mPlayerHandler.removeMessages(5)
        mMainHandler.removeMessages(20)
    }

    fun setMuted(muted: Boolean) {
        mMute = muted
        if (isPlaying()) {
            val volume = if (muted) 0f else 1f
            mMediaPlayer.setVolume(volume, volume)
        }
    }

    fun mute() {
        setMuted(!mMute)
    }

    fun isMute(): Boolean = mMute

    fun setAutoPlay(autoPlay: Boolean) {
        mAutoPlay = autoPlay
    }

    /**
     * Play button of the detail screen: pauses the video of the page at index when it plays,
     * otherwise starts it (opening it first when the player holds another video).
     */
    fun playPause(items: List<MediaItem>, viewPager: ViewPager2, index: Int) {
        val item = items.getOrNull(index) as? VideoItem ?: return
        val page = viewPager.findViewWithTag<View>(item.id) ?: return
        val fragment = FragmentManager.findFragment<DetailItemFragment>(page)
        val videoView = fragment.videoView ?: return
        if (mOwner === videoView && isPlaying()) {
            videoView.pause()
            fragment.callback?.onVideoPause()
        } else {
            fragment.stopVideoAndShowImage()
        }
    }

    /**
     * Makes owner the view the player reports to and loads uri: command 1 sets the source,
     * command 2 prepares, and message 17 then tells the owner's prepared listener.
     */
    fun open(owner: GalleryVideoView, uri: Uri, muted: Boolean) {
        mOwner = owner
        mUri = uri
        mMute = muted
        mOnPreparedListener = owner.mOnPreparedListener
        mOnCompletionListener = owner.mOnCompletionListener
        mProgressListener = owner.mProgressListener
        mOnErrorListener = VideoErrorListener(owner, owner.context)
        mMediaPlayer.setOnInfoListener(owner.mOnInfoListener)
        mMediaPlayer.setOnVideoSizeChangedListener(VideoSizeListener(owner))
        val surface = owner.holder.surface
        if (surface != null && surface.isValid) {
            setSurface(owner)
        }
        mPlayerHandler.sendEmptyMessage(1)
        mPlayerHandler.sendEmptyMessage(2)
    }

    fun start() {
        mPlayerHandler.sendEmptyMessage(3)
    }

    fun pause() {
        mPlayerHandler.sendEmptyMessage(4)
    }

    /**
     * Seeks to a share of the duration, 0 to 1.
     */
    fun seekTo(ratio: Float) {
        mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(7, ratio))
    }

    fun setSurface(owner: GalleryVideoView) {
        mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(8, owner.holder.surface))
    }

    companion object {
        private var instance: PlayerController? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PlayerController {
            return instance ?: PlayerController(context.applicationContext).also { instance = it }
        }
    }
}
