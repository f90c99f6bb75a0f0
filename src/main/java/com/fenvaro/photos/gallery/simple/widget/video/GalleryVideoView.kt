package com.fenvaro.photos.gallery.simple.widget.video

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
 * The video surface of a detail page. Playback goes through the shared PlayerController; the
 * view keeps the video's aspect ratio and reports progress every 500 ms while playing.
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
    var mVideoWidth = 0
    var mVideoHeight = 0
    val mHandler = Handler(Looper.getMainLooper())
    var startWhenPrepared = false
    private var surfaceReady = false
    private var openPending = false
    private var onPreparedListener: MediaPlayer.OnPreparedListener? = null
    private var onCompletionListener: MediaPlayer.OnCompletionListener? = null
    private var onInfoListener: MediaPlayer.OnInfoListener? = null
    private var progressListener: ProgressListener? = null
    private var layoutChangedListener: LayoutChangedListener? = null

    private val progressRunnable = object : Runnable {
        override fun run() {
            if (player.mOwner === this@GalleryVideoView && player.isPlaying()) {
                progressListener?.onProgress(player.getCurrentPosition().toLong(), player.getDuration().toLong())
                mHandler.postDelayed(this, 500L)
            }
        }
    }

    init {
        holder.addCallback(this)
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
        onPreparedListener = listener
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        onCompletionListener = listener
    }

    fun setOnInfoListener(listener: MediaPlayer.OnInfoListener?) {
        onInfoListener = listener
    }

    fun setOnProgressListener(listener: ProgressListener?) {
        progressListener = listener
    }

    fun setMLayoutChangedListener(listener: LayoutChangedListener?) {
        layoutChangedListener = listener
    }

    /**
     * Opens videoUri in the shared player; waits for the surface when it is not created yet.
     */
    fun openVideo() {
        val uri = videoUri ?: return
        if (!surfaceReady) {
            openPending = true
            return
        }
        openPending = false
        player.open(this, uri, muted)
    }

    fun pause() {
        if (player.mOwner === this) {
            player.pause()
            mHandler.removeCallbacks(progressRunnable)
        }
    }

    fun resume() {
        if (player.mOwner === this) {
            player.start()
            mHandler.removeCallbacks(progressRunnable)
            mHandler.post(progressRunnable)
        } else {
            startWhenPrepared = true
            openVideo()
        }
    }

    /**
     * Seeks to a position in milliseconds.
     */
    fun seekTo(positionMs: Float) {
        if (player.mOwner === this) player.seekTo(positionMs.toInt())
    }

    /**
     * Seeks to a share of the duration, 0 to 1.
     */
    fun seekToRatio(ratio: Float) {
        if (player.mOwner === this) player.seekTo((player.getDuration() * ratio).toInt())
    }

    fun onPlayerPrepared(mp: MediaPlayer) {
        mVideoWidth = mp.videoWidth
        mVideoHeight = mp.videoHeight
        requestLayout()
        onPreparedListener?.onPrepared(mp)
        if (startWhenPrepared) {
            startWhenPrepared = false
            resume()
        }
    }

    fun onPlayerCompleted(mp: MediaPlayer) {
        mHandler.removeCallbacks(progressRunnable)
        onCompletionListener?.onCompletion(mp)
    }

    fun onPlayerInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        return onInfoListener?.onInfo(mp, what, extra) ?: false
    }

    fun onVideoSizeChanged(width: Int, height: Int) {
        mVideoWidth = width
        mVideoHeight = height
        requestLayout()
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
        surfaceReady = true
        if (player.mOwner === this) {
            player.mMediaPlayer?.setDisplay(holder)
        } else if (openPending) {
            openVideo()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        mHandler.removeCallbacks(progressRunnable)
        if (player.mOwner === this) {
            player.release()
        }
    }
}
