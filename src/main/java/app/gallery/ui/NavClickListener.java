/*
 * Handles two navigation taps chosen by type. Type 0 leaves the camera detail screen by pressing
 * back with no transition animation, and any other type scrolls a media list back to the top. The
 * target fragment is cast according to type, so it must match.
 */
package app.gallery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import gallery.media.browse.BaseMediaFragment;

public final class NavClickListener implements View.OnClickListener {
    public final int type;
    public final Fragment target;

    public NavClickListener(int type, Fragment target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                final CameraDetailFragment fragment = (CameraDetailFragment) this.target;
                int requestNone = CameraDetailFragment.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    // Passing zero for both animation resources turns off the transition for the
                    // back navigation that follows.
                    activity.overridePendingTransition(0, 0);
                }
                ComponentActivity componentActivity = fragment.getActivity();
                if (componentActivity != null) {
                    componentActivity.onBackPressed();
                }
                return;
            default:
                final BaseMediaFragment mediaFragment = (BaseMediaFragment) this.target;
                int defaultPosition = BaseMediaFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(mediaFragment, "this$0");
                Context context = mediaFragment.getContext();
                Resources resources;
                DisplayMetrics displayMetrics;
                int height = 0;
                // Screen height falls back to 0 when the context, its resources or its display
                // metrics are unavailable.
                int screenHeight = (context == null || (resources = context.getResources()) == null || (displayMetrics = resources.getDisplayMetrics()) == null) ? 0 : displayMetrics.heightPixels;
                LinearLayoutManager linearLayoutManager = mediaFragment.mLayoutManager;
                int firstPosition = linearLayoutManager != null ? linearLayoutManager.findFirstVisibleItemPosition() : 0;
                GridLayoutManager gridLayoutManager = mediaFragment.mLayoutManager;
                // The jump happens only when the list is more than ten rows down: with 3 columns,
                // the first visible position must exceed 30. Without a layout manager both sides
                // are 0, so the jump is skipped.
                if (firstPosition > (gridLayoutManager != null ? gridLayoutManager.getSpanCount() : 0) * 10) {
                    RecyclerView recyclerView = mediaFragment.mRecyclerView;
                    if (recyclerView != null) {
                        height = recyclerView.computeVerticalScrollOffset();
                    }
                    // A long list is first moved near the top, so the smooth scroll below animates
                    // only about two screens instead of the whole distance. For example, with a
                    // screen height of 2000, an offset of 9000 exceeds 4000, so item 0 is placed
                    // 4000 pixels above the viewport top and then animated into view.
                    if (height > screenHeight * 2) {
                        LinearLayoutManager linearLayoutManager2 = mediaFragment.mLayoutManager;
                        if (linearLayoutManager2 != null) {
                            linearLayoutManager2.scrollToPositionWithOffset(0, -screenHeight * 2);
                        }
                    }
                }
                RecyclerView recyclerView2 = mediaFragment.mRecyclerView;
                if (recyclerView2 != null) {
                    recyclerView2.smoothScrollToPosition(0);
                    return;
                }
                return;
        }
    }
}
