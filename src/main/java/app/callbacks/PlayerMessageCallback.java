/*
 * Turns the codes PlayerCommandCallback sends to mMainHandler (17, 18 and 20), plus 19, into calls
 * on the controller's listeners, passing the current MediaPlayer where the listener takes one. A
 * missing listener just skips the call, but a null mMediaPlayer throws
 * UninitializedPropertyAccessException. Code 20 also queues the next progress tick on
 * mPlayerHandler, so this callback and command 5 of PlayerCommandCallback together form the
 * progress loop.
 */
package app.callbacks;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerMessageCallback implements Handler.Callback {
    public final PlayerController player;

    public PlayerMessageCallback(PlayerController player) {
        this.player = player;
    }

    // Forwards player events (prepared, error, completion, progress) to the registered listeners.
    @Override
    public final boolean handleMessage(Message msg) {
        PlayerController controller = this.player;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(msg, "msg");
        switch(msg.what) {
            case 17: {
                MediaPlayer.OnPreparedListener preparedListener = controller.mOnPreparedListener;
                if (preparedListener != null) {
                    MediaPlayer mediaPlayer = controller.mMediaPlayer;
                    if (mediaPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                        throw null;
                    }

                    preparedListener.onPrepared(mediaPlayer);
                }
                break;
            }
            case 18: {
                MediaPlayer.OnErrorListener errorListener = controller.mOnErrorListener;
                if (errorListener != null) {
                    MediaPlayer mediaPlayer = controller.mMediaPlayer;
                    if (mediaPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                        throw null;
                    }

                    // The error is reported with what fixed at 1 and extra taken from arg1, which
                    // PlayerCommandCallback sets to 0 for I/O failures and 1 for illegal-state
                    // ones.
                    errorListener.onError(mediaPlayer, 1, msg.arg1);
                }
                break;
            }
            case 19: {
                MediaPlayer.OnCompletionListener completionListener = controller.mOnCompletionListener;
                if (completionListener != null) {
                    MediaPlayer mediaPlayer = controller.mMediaPlayer;
                    if (mediaPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                        throw null;
                    }

                    completionListener.onCompletion(mediaPlayer);
                }
                break;
            }
            case 20: {
                ProgressListener progressListener = controller.mProgressListener;
                if (progressListener != null) {
                    // arg1 is the position and arg2 the duration, as command 5 packed them.
                    progressListener.onProgress(msg.arg1, msg.arg2);
                }

                Handler playerHandler = controller.mPlayerHandler;
                if (playerHandler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPlayerHandler");
                    throw null;
                }

                // Every pending message and callback on the player handler is cleared, not only
                // earlier 5s, so any command still waiting there is dropped as well.
                playerHandler.removeCallbacksAndMessages(null);
                playerHandler = controller.mPlayerHandler;
                if (playerHandler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPlayerHandler");
                    throw null;
                }

                // The next tick is sent with no delay. The loop stops once command 5 finds the
                // player not playing.
                playerHandler.sendEmptyMessage(5);
                break;
            }
            default: {
                return false;
            }
        }

        return true;
    }
}
