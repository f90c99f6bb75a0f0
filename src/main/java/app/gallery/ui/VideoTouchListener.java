/*
 * Reacts to touches on the video scrub control. On press it shows the time display, pauses the
 * current page's video and marks playback as paused; on release it schedules the time display to
 * hide. It always returns false, so the view still receives and handles the touch itself.
 */
package app.gallery.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.ScrubTimeHideRunnable;

import kotlin.jvm.internal.Intrinsics;

import app.detail.DetailItemFragment;

public final class VideoTouchListener implements View.OnTouchListener {
    public final CameraDetailFragment owner;

    public VideoTouchListener(CameraDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent it) {
        int requestNone = CameraDetailFragment.REQUEST_NONE;
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        CameraDetailFragment fragment = this.owner;
        switch (it.getActionMasked()) {
            case 0:
                // Keeps the paused state from before this touch, because the paused flag is forced
                // to true a few steps later.
                fragment.isSeeking = fragment.isPlaybackPaused;
                View timeLayout = fragment.videoTimeLayout;
                if (timeLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mVideoTimeLayout");
                    throw null;
                }

                timeLayout.setVisibility(View.VISIBLE);
                DetailItemFragment pageFragment = fragment.getCurrentPageFragment();
                if (pageFragment != null) {
                    pageFragment.pauseVideoIfPlaying();
                }

                View playButton = fragment.playButton;
                if (playButton != null) {
                    // Deselecting the play button shows playback as stopped while the user scrubs;
                    // the ready and paused flags are set only when the button exists.
                    playButton.setSelected(false);
                    fragment.isVideoReady = true;
                    fragment.isPlaybackPaused = true;
                    break;
                }

                Intrinsics.throwUninitializedPropertyAccessException("mPlayBtn");
                throw null;
            case 1:
                timeLayout = fragment.videoTimeLayout;
                if (timeLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mVideoTimeLayout");
                    throw null;
                }

                // Hides the scrub time one second after the finger lifts.
                timeLayout.postDelayed(new ScrubTimeHideRunnable(4, fragment), 1000L);
            // Release falls through to here; move, cancel and all other actions change nothing.
            default:
                break;
        }

        return false;
    }
}
