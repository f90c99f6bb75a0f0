/*
 * Runs playback commands for a PlayerController, keyed by Message.what. Commands drive the
 * controller's MediaPlayer through a state code kept in mCurrentState: 1 after reset or release, 2
 * once a data source is set, 3 when prepared, 4 when started and 5 when paused. Several commands
 * check that state, directly or through isPrepared and isPlaying, before acting. Results go to
 * mMainHandler as codes 17 (prepared), 18 (error, with arg1 0 for I/O failures and 1 for illegal
 * state) and 20 (progress), which are the codes PlayerMessageCallback handles; that callback
 * answers 20 by queuing 5 on mPlayerHandler, which keeps the progress loop going. A null
 * mMediaPlayer or mPlayerHandler throws UninitializedPropertyAccessException, which none of the
 * catch blocks here handle.
 */
package app.callbacks;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;

import compat.MediaPlayerApi26;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerCommandCallback implements Handler.Callback {
    /**
     * Controller whose player, state and handlers every command reads and updates.
     */
    public final PlayerController player;

    public PlayerCommandCallback(PlayerController player) {
        this.player = player;
    }

    // Runs player commands; commands 6 to 9 and 16 are reported as not handled.
    @Override
    public final boolean handleMessage(Message msg) {
        PlayerController controller = this.player;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(msg, "msg");
        switch(msg.what) {
            // Command 1 loads mUri. A playing player is paused first, then reset and given the URI
            // and looping flag, which leaves state 2. A null URI does nothing but still counts as
            // handled.
            case 1: {
                Uri uri = controller.mUri;
                if (uri != null) {
                    try {
                        if (controller.isPlaying()) {
                            MediaPlayer mediaPlayer = controller.mMediaPlayer;
                            if (mediaPlayer == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                                throw null;
                            }

                            mediaPlayer.pause();
                            controller.mCurrentState = 5;
                        }

                        MediaPlayer mediaPlayer = controller.mMediaPlayer;
                        if (mediaPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }

                        // reset returns the player to its idle state so setDataSource is allowed.
                        // State 1 is recorded before setDataSource, so a failure there leaves the
                        // controller marked as reset.
                        mediaPlayer.reset();
                        controller.mCurrentState = 1;
                        mediaPlayer = controller.mMediaPlayer;
                        if (mediaPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }

                        mediaPlayer.setDataSource(controller.mContext, uri);
                        mediaPlayer = controller.mMediaPlayer;
                        if (mediaPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }

                        mediaPlayer.setLooping(controller.mLooping);
                        controller.mCurrentState = 2;
                    } catch (IOException e) {
                        Message errorMessage = new Message();
                        errorMessage.what = 18;
                        errorMessage.arg1 = 0;
                        controller.mMainHandler.sendMessage(errorMessage);
                        controller.handleError();
                    } catch (IllegalStateException e) {
                        Message errorMessage = new Message();
                        errorMessage.what = 18;
                        errorMessage.arg1 = 1;
                        controller.mMainHandler.sendMessage(errorMessage);
                        controller.handleError();
                    }
                }
                break;
            }
            // Command 2 prepares synchronously and only from state 2, so it does nothing unless
            // command 1 has set that state.
            case 2: {
                if (controller.mCurrentState == 2) {
                    try {
                        MediaPlayer mediaPlayer = controller.mMediaPlayer;
                        if (mediaPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }

                        mediaPlayer.prepare();
                        controller.mCurrentState = 3;
                        // Code 17 makes PlayerMessageCallback call the prepared listener with this
                        // player.
                        controller.mMainHandler.sendEmptyMessage(17);
                    } catch (IOException e) {
                        Message errorMessage = new Message();
                        errorMessage.what = 18;
                        errorMessage.arg1 = 0;
                        controller.mMainHandler.sendMessage(errorMessage);
                        controller.handleError();
                    } catch (IllegalStateException e) {
                        Message errorMessage = new Message();
                        errorMessage.what = 18;
                        errorMessage.arg1 = 1;
                        controller.mMainHandler.sendMessage(errorMessage);
                        controller.handleError();
                    }
                }
                break;
            }
            // Command 3 starts playback when isPrepared allows it and moves to state 4.
            case 3: {
                if (controller.isPrepared()) {
                    try {
                        MediaPlayer mediaPlayer = controller.mMediaPlayer;
                        if (mediaPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }

                        mediaPlayer.start();
                        controller.mCurrentState = 4;
                        Handler playerHandler = controller.mPlayerHandler;
                        if (playerHandler == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mPlayerHandler");
                            throw null;
                        }

                        // Queuing 5 starts the progress loop; command 4 stops it by removing
                        // pending 5 and 20 messages.
                        playerHandler.sendEmptyMessage(5);
                        // Volume is reapplied on every start: 0 on both channels when muted and
                        // full otherwise. A change to mMute therefore takes effect at the next
                        // start.
                        if (controller.mMute) {
                            mediaPlayer = controller.mMediaPlayer;
                            if (mediaPlayer == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                                throw null;
                            }

                            mediaPlayer.setVolume(0.0F, 0.0F);
                        } else {
                            mediaPlayer = controller.mMediaPlayer;
                            if (mediaPlayer == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                                throw null;
                            }

                            mediaPlayer.setVolume(1.0F, 1.0F);
                        }
                    } catch (IllegalStateException e) {
                        String text = "Player IllegalStateException  " + e.getMessage();
                        Intrinsics.checkNotNullParameter(text, "msg");
                    }
                }
                break;
            }
            // Command 4 pauses only when the player is playing, moving to state 5.
            case 4: {
                if (controller.isPlaying()) {
                    MediaPlayer mediaPlayer = controller.mMediaPlayer;
                    if (mediaPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                        throw null;
                    }

                    mediaPlayer.pause();
                    controller.mCurrentState = 5;
                    Handler playerHandler = controller.mPlayerHandler;
                    if (playerHandler == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPlayerHandler");
                        throw null;
                    }

                    // Removing pending 5 on the player handler and 20 on the main handler stops
                    // the progress loop. It also drops any progress update not yet delivered.
                    playerHandler.removeMessages(5);
                    controller.mMainHandler.removeMessages(20);
                }
                break;
            }
            // Command 5 is one progress tick: while playing, it sends code 20 with the position in
            // arg1 and the duration in arg2, for example 15000 and 60000. When the player is not
            // playing it sends nothing, which ends the loop, because only the reply to 20 queues
            // the next 5.
            case 5: {
                if (controller.isPlaying()) {
                    try {
                        int position = controller.getCurrentPosition();
                        int duration = controller.getDuration();
                        Message progressMessage = new Message();
                        progressMessage.what = 20;
                        progressMessage.arg1 = position;
                        progressMessage.arg2 = duration;
                        controller.mMainHandler.sendMessage(progressMessage);
                    } catch (IllegalStateException e) {
                        Message errorMessage = new Message();
                        errorMessage.what = 18;
                        errorMessage.arg1 = 1;
                        controller.mMainHandler.sendMessage(errorMessage);
                        controller.handleError();
                    }
                }
                break;
            }
            // Command 6 swaps in a fresh player. After an optional pause, the old instance is
            // reset and released, and a new MediaPlayer replaces it in state 1. Command 1 must
            // then run again before the player can be prepared.
            case 6: {
                if (controller.isPlaying()) {
                    MediaPlayer mediaPlayer = controller.mMediaPlayer;
                    if (mediaPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                        throw null;
                    }

                    mediaPlayer.pause();
                    controller.mCurrentState = 5;
                }

                try {
                    MediaPlayer mediaPlayer = controller.mMediaPlayer;
                    if (mediaPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                        throw null;
                    }

                    mediaPlayer.reset();
                    mediaPlayer.release();
                    // Nothing from the old player, such as its surface or looping flag, is copied
                    // to the new one here.
                    controller.mMediaPlayer = new MediaPlayer();
                    controller.mCurrentState = 1;
                } catch (IllegalStateException e) {
                    String text = "Player IllegalStateException  " + e.getMessage();
                    Intrinsics.checkNotNullParameter(text, "msg");
                }
                return false;
            }
            // Command 7 seeks to a fraction of the duration, carried as a Float in obj, and only
            // when the player is prepared or playing; any other obj is ignored. For example, 0.25
            // with a duration of 120000 gives 30000.0, which is cast to 30000.
            case 7: {
                if (controller.isPrepared() || controller.isPlaying()) {
                    Object value = msg.obj;
                    if (value instanceof Float) {
                        float position = (float)controller.getDuration() * ((Number)value).floatValue();

                        try {
                            // From API 26 the seek goes through MediaPlayerApi26 with a long
                            // position, while older levels use the int seekTo. Either way the
                            // fractional part is truncated toward zero.
                            if (Build.VERSION.SDK_INT >= 26) {
                                MediaPlayer mediaPlayer = controller.mMediaPlayer;
                                if (mediaPlayer == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                                    throw null;
                                }

                                MediaPlayerApi26.seekTo(mediaPlayer, (long)position);
                            } else {
                                MediaPlayer mediaPlayer = controller.mMediaPlayer;
                                if (mediaPlayer == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                                    throw null;
                                }

                                mediaPlayer.seekTo((int)position);
                            }
                        } catch (IllegalStateException e) {
                            String text = "Player IllegalStateException  " + e.getMessage();
                            Intrinsics.checkNotNullParameter(text, "msg");
                        }
                    }
                }
                return false;
            }
            // Command 8 attaches the Surface in obj for video output; an obj of any other type,
            // including null, changes nothing.
            case 8: {
                try {
                    Object value = msg.obj;
                    if (value instanceof Surface) {
                        MediaPlayer mediaPlayer = controller.mMediaPlayer;
                        if (mediaPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }

                        mediaPlayer.setSurface((Surface)value);
                    }
                } catch (IllegalStateException e) {
                    String text = "Player IllegalStateException  " + e.getMessage();
                    Intrinsics.checkNotNullParameter(text, "msg");
                }
                return false;
            }
            // Command 9 pauses the player if it is playing and then releases it.
            case 9: {
                try {
                    if (controller.isPlaying()) {
                        MediaPlayer mediaPlayer = controller.mMediaPlayer;
                        if (mediaPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }

                        mediaPlayer.pause();
                    }

                    // The player is released in every state, and the state is then set to 1; the
                    // released player instance stays in mMediaPlayer.
                    if (controller.mCurrentState != 1) {
                        MediaPlayer mediaPlayer = controller.mMediaPlayer;
                        if (mediaPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }

                        mediaPlayer.release();
                        controller.mCurrentState = 1;
                    } else if (controller.mMediaPlayer != null) {
                        controller.mMediaPlayer.release();
                    }
                } catch (IllegalStateException e) {
                    String text = "Player IllegalStateException  " + e.getMessage();
                    Intrinsics.checkNotNullParameter(text, "msg");
                }
                return false;
            }
            // Command 16 reapplies mLooping to the current player, so a changed flag takes effect
            // without reloading.
            case 16: {
                try {
                    MediaPlayer mediaPlayer = controller.mMediaPlayer;
                    if (mediaPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                        throw null;
                    }

                    mediaPlayer.setLooping(controller.mLooping);
                } catch (IllegalStateException e) {
                    String text = "Player IllegalStateException: " + e + ' ';
                    Intrinsics.checkNotNullParameter(text, "msg");
                }
                return false;
            }
            default: {
                return false;
            }
        }

        // Commands 1 to 5 return true even when their state check skipped all work.
        return true;
    }
}
