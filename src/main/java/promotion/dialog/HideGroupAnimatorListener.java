/*
 * When an animation ends, hides the fragment's animationView with INVISIBLE, so it keeps its
 * layout space, and reveals the given constraint Group, swapping the animation for the grouped
 * content.
 */
package promotion.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.constraintlayout.widget.Group;

public final class HideGroupAnimatorListener extends AnimatorListenerAdapter {

    public final BottomRateDialog fragment;
    public final Group group;

    public HideGroupAnimatorListener(BottomRateDialog fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.animationView.setVisibility(View.INVISIBLE);
        group.setVisibility(View.VISIBLE);
    }
}
