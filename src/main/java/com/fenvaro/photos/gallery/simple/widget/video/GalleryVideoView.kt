package com.fenvaro.photos.gallery.simple.widget.video

import android.app.Dialog
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.callbacks.ProgressListener

/**
 * The video surface of a detail page. Playback goes through the shared PlayerController, which
 * hands this view's listeners the player's reports; the view keeps the video's aspect ratio.
 */
class GalleryVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    interface LayoutChangedListener {
        fun onLayoutChanged(width: Int, height: Int)
    }

    val player: PlayerController = PlayerController.getInstance(context)
    var videoUri: Uri? = null
    var muted = false
        set(value) {
            field = value
            if (player.mOwner === this) player.setMuted(value)
        }
    @JvmField var mVideoWidth = 0
    @JvmField var mVideoHeight = 0
    @JvmField val mHandler = Handler(Looper.getMainLooper())
    /** Built by ErrorDialogRunnable on the first error and shown again on later ones. */
    @JvmField var mErrorDialog: Dialog? = null
    var mOnPreparedListener: MediaPlayer.OnPreparedListener? = null
        private set
    var mOnCompletionListener: MediaPlayer.OnCompletionListener? = null
        private set
    var mOnInfoListener: MediaPlayer.OnInfoListener? = null
        private set
    var mProgressListener: ProgressListener? = null
        private set
    private var layoutChangedListener: LayoutChangedListener? = null

    init {
        holder.addCallback(this)
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
        mOnPreparedListener = listener
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        mOnCompletionListener = listener
    }

    fun setOnInfoListener(listener: MediaPlayer.OnInfoListener?) {
        mOnInfoListener = listener
    }

    fun setOnProgressListener(listener: ProgressListener?) {
        mProgressListener = listener
    }

    fun setMLayoutChangedListener(listener: LayoutChangedListener?) {
        layoutChangedListener = listener
    }

    /**
     * Opens videoUri in the shared player; the picture follows once the surface exists.
     */
    fun openVideo() {
        val uri = videoUri ?: return
        player.open(this, uri, muted)
    }

    fun pause() {
        if (player.mOwner === this) player.pause()
    }

    /**
     * Starts or resumes the video; a video the player does not hold is opened first, and the
     * player thread starts it once prepared.
     */
    fun resume() {
        if (player.mOwner !== this) openVideo()
        player.start()
    }

    /**
     * Seeks to a position in milliseconds.
     */
    fun seekTo(positionMs: Float) {
        val duration = player.getDuration()
        if (player.mOwner === this && duration > 0) player.seekTo(positionMs / duration)
    }

    /**
     * Seeks to a share of the duration, 0 to 1.
     */
    fun seekToRatio(ratio: Float) {
        if (player.mOwner === this) player.seekTo(ratio)
    }

    /**
     * Run by VideoSizeListener once the player reports new video dimensions.
     */
    fun onVideoSizeChanged() {
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            holder.setFixedSize(mVideoWidth, mVideoHeight)
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = getDefaultSize(mVideoWidth, widthMeasureSpec)
        var height = getDefaultSize(mVideoHeight, heightMeasureSpec)
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Fit the video inside the space given, keeping its aspect ratio.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth
            } else {
                width = height * mVideoWidth / mVideoHeight
            }
        }
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutChangedListener?.onLayoutChanged(w, h)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        if (player.mOwner === this) player.setSurface(this)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        if (player.mOwner === this) player.pause()
    }
}
