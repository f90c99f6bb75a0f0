/*
 * Records a new video size on the view and posts the view's own size handling to its handler.
 */
package app.callbacks;

import android.media.MediaPlayer;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import kotlin.jvm.internal.Intrinsics;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final GalleryVideoView videoView;

    public VideoSizeListener(GalleryVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        GalleryVideoView view = this.videoView;
        Intrinsics.checkNotNullParameter(view, "this$0");
        // The size fields are written before posting, so the posted onVideoSizeChanged reads the
        // new values.
        view.mVideoWidth = width;
        view.mVideoHeight = height;
        view.mHandler.post(view::onVideoSizeChanged);
    }
}
