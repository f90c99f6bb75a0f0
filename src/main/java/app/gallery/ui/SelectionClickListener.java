/*
 * Dispatches a tap by type. Type 0 toggles video playback on the current detail page, and any
 * other type forwards the tap to the icon click handler held as the target.
 */
package app.gallery.ui;

import android.view.View;

import app.inputlayout.IconClickHandler;

import kotlin.jvm.internal.Intrinsics;

import app.detail.DetailItemFragment;

public final class SelectionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public SelectionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        switch(this.type) {
            case 0:
                CameraDetailFragment owner = (CameraDetailFragment)this.target;
                int requestNone = CameraDetailFragment.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                final DetailItemFragment fragment = owner.getCurrentPageFragment();
                if (fragment != null) {
                    boolean selected = it.isSelected();
                    boolean paused;
                    // A selected button pauses the video and records playback as paused. An
                    // unselected button stops the video, shows the still image and clears the
                    // paused flag. The selection is then flipped, so the next tap takes the other
                    // branch.
                    if (selected) {
                        fragment.pauseVideoIfPlaying();
                        paused = true;
                    } else {
                        fragment.stopVideoAndShowImage();
                        paused = false;
                    }

                    owner.isPlaybackPaused = paused;
                    it.setSelected(selected ^ true);
                }

                return;
            default:
                ((IconClickHandler)this.target).handleClick();
        }
    }
}
