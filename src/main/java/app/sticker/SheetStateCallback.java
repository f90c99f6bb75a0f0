/*
 * Bottom-sheet callback that changes the bottom margin of BackgroundSheetFragment's recycler as
 * the sheet settles into a new state.
 */
package app.sticker;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final BackgroundSheetFragment fragment;

    public SheetStateCallback(BackgroundSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        BackgroundSheetFragment behavior;
        // Expanded removes the margin, collapsed restores bottomMargin, and other states leave it
        // as it is.
        if (newState != BottomSheetBehavior.STATE_EXPANDED) {
            if (newState != BottomSheetBehavior.STATE_COLLAPSED) {
                behavior = this.fragment;
            } else {
                behavior = this.fragment;
                // Puts back the margin value that the fragment keeps in bottomMargin.
                behavior.setBottomMargin(behavior.recycler, behavior.bottomMargin);
            }
        } else {
            behavior = this.fragment;
            behavior.setBottomMargin(behavior.recycler, 0);
        }
    }

    /**
     * Nothing happens while the sheet is dragged; the margin only changes when the sheet settles.
     */
    @Override
    public final void onSlide(View sheet, float slideOffset) {
    }
}
