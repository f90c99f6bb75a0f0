package com.fenvaro.photos.gallery.simple.widget.video

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import model.MediaItem
import model.VideoItem
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/**
 * The one MediaPlayer the detail pages share; it plays into the GalleryVideoView that opened it
 * last. Mute and autoplay are kept across pages.
 */
class PlayerController private constructor(val mContext: Context) {
    var mMediaPlayer: MediaPlayer? = null
    var mUri: Uri? = null
    var mOwner: GalleryVideoView? = null
    var mCurrentState = STATE_IDLE
    var mMute = false
    var mAutoPlay = true
    val mMainHandler = Handler(Looper.getMainLooper())

    fun isPlaying(): Boolean = mMediaPlayer != null && mCurrentState == STATE_PLAYING

    fun isPrepared(): Boolean =
        mMediaPlayer != null && (mCurrentState == STATE_PREPARED || mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED)

    fun setMuted(muted: Boolean) {
        mMute = muted
        applyVolume()
    }

    fun mute() {
        setMuted(!mMute)
    }

    fun isMute(): Boolean = mMute

    fun setAutoPlay(autoPlay: Boolean) {
        mAutoPlay = autoPlay
    }

    /**
     * Play button of the detail screen: pauses or resumes the video of the page at index, opening
     * it first when the player holds another video.
     */
    fun playPause(items: List<MediaItem>, viewPager: ViewPager2, index: Int) {
        val item = items.getOrNull(index) as? VideoItem ?: return
        val page = viewPager.findViewWithTag<View>(item.id) ?: return
        val videoView = page.findViewById<GalleryVideoView>(R.id.cgallery_detail_video) ?: return
        if (mOwner === videoView && isPlaying()) {
            videoView.pause()
        } else if (mOwner === videoView && isPrepared()) {
            videoView.resume()
        } else {
            videoView.videoUri = item.uri()
            videoView.muted = mMute
            videoView.startWhenPrepared = true
            videoView.openVideo()
        }
    }

    fun open(owner: GalleryVideoView, uri: Uri, muted: Boolean) {
        release()
        mOwner = owner
        mUri = uri
        mMute = muted
        val player = MediaPlayer()
        mMediaPlayer = player
        mCurrentState = STATE_PREPARING
        player.setOnPreparedListener {
            mCurrentState = STATE_PREPARED
            applyVolume()
            owner.onPlayerPrepared(it)
        }
        player.setOnCompletionListener {
            mCurrentState = STATE_COMPLETED
            owner.onPlayerCompleted(it)
        }
        player.setOnInfoListener { mp, what, extra -> owner.onPlayerInfo(mp, what, extra) }
        player.setOnVideoSizeChangedListener { _, width, height -> owner.onVideoSizeChanged(width, height) }
        player.setOnErrorListener { _, _, _ ->
            mCurrentState = STATE_ERROR
            false
        }
        try {
            player.setDataSource(mContext, uri)
            player.setDisplay(owner.holder)
            player.setScreenOnWhilePlaying(true)
            player.prepareAsync()
        } catch (e: Exception) {
            mCurrentState = STATE_ERROR
        }
    }

    fun start() {
        val player = mMediaPlayer ?: return
        if (isPrepared() || mCurrentState == STATE_COMPLETED) {
            player.start()
            mCurrentState = STATE_PLAYING
        }
    }

    fun pause() {
        if (isPlaying()) {
            mMediaPlayer?.pause()
            mCurrentState = STATE_PAUSED
        }
    }

    fun seekTo(positionMs: Int) {
        if (isPrepared() || mCurrentState == STATE_COMPLETED) {
            mMediaPlayer?.seekTo(positionMs)
        }
    }

    fun getCurrentPosition(): Int = if (isPrepared()) mMediaPlayer!!.currentPosition else 0

    fun getDuration(): Int = if (isPrepared() || mCurrentState == STATE_COMPLETED) mMediaPlayer!!.duration else 0

    fun release() {
        mMediaPlayer?.release()
        mMediaPlayer = null
        mOwner = null
        mCurrentState = STATE_IDLE
    }

    private fun applyVolume() {
        val volume = if (mMute) 0f else 1f
        if (mCurrentState != STATE_IDLE && mCurrentState != STATE_ERROR && mCurrentState != STATE_PREPARING) {
            mMediaPlayer?.setVolume(volume, volume)
        }
    }

    companion object {
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_PREPARING = 1
        const val STATE_PREPARED = 2
        const val STATE_PLAYING = 3
        const val STATE_PAUSED = 4
        const val STATE_COMPLETED = 5

        private var instance: PlayerController? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PlayerController {
            return instance ?: PlayerController(context.applicationContext).also { instance = it }
        }
    }
}
