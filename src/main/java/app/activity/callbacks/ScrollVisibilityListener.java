/*
 * Shows the main activity's back-to-top button while the list is actively scrolled upward and
 * hides it on any downward or zero movement. onScrollStateChanged records the latest state so
 * onScrolled can tell a user-driven scroll from an idle list.
 */
package app.activity.callbacks;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import belbenor.cutout.paste.MainActivity;

public final class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;
    /**
     * Holds the last RecyclerView scroll state; 0 is SCROLL_STATE_IDLE.
     */
    public int scrollState = 0;

    public ScrollVisibilityListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        this.scrollState = newState;
        Log.e("RecyclerViewMain", "MainActivity.java--newState: " + newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Log.e("RecyclerViewMain", "MainActivity.java--dy: " + dy);
        // Example: dy = -12 during a drag or fling shows the button; upward deltas while the state
        // is still idle do not.
        if (dy < 0 && this.scrollState != 0) {
            this.activity.backTopButton.setVisibility(View.VISIBLE);
        }
        // Covers dy == 0 as well, so a zero-distance callback also hides the button.
        if (dy >= 0) {
            this.activity.backTopButton.setVisibility(View.GONE);
        }
    }
}
