/*
 * Error listener that hands each player error to the video view's handler as an
 * ErrorDialogRunnable, passing the error's what code so that code 200 picks the
 * progressive-playback message.
 */
package app.callbacks;

import android.content.Context;
import android.media.MediaPlayer;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import kotlin.jvm.internal.Intrinsics;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final GalleryVideoView videoView;
    public final Context context;

    public VideoErrorListener(GalleryVideoView videoView, Context context) {
        this.videoView = videoView;
        this.context = context;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        GalleryVideoView view = this.videoView;
        Context ctx = this.context;
        Intrinsics.checkNotNullParameter(view, "this$0");
        Intrinsics.checkNotNullParameter(ctx, "$context");
        view.mHandler.post(new ErrorDialogRunnable(view, what, ctx));
        // Returning false reports the error as unhandled; when MediaPlayer itself calls this
        // listener, it then goes on to call its completion listener.
        return false;
    }
}
