package app.sticker;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Moves the list's bottom margin with the sheet state.
 */
public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final BackgroundSheetFragment fragment;

    public SheetStateCallback(BackgroundSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        int i = newState;
        BackgroundSheetFragment behavior;
        // 3 and 4 are BottomSheetBehavior.STATE_EXPANDED and STATE_COLLAPSED. Expanded removes the
        // margin, collapsed restores bottomMargin, and other states leave it as it is.
        if (i != 3) {
            if (i != 4) {
                behavior = this.fragment;
            } else {
                behavior = this.fragment;
                behavior.setBottomMargin(behavior.recycler, behavior.bottomMargin);
            }
        } else {
            behavior = this.fragment;
            behavior.setBottomMargin(behavior.recycler, 0);
        }
    }

    @Override
    public final void onSlide(View sheet, float slideOffset) {
    }
}
