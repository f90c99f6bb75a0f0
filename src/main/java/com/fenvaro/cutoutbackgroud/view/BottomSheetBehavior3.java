package com.fenvaro.cutoutbackgroud.view;

import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** The background sheet's behaviour: Material's bottom sheet over the sheet's frame. */
public class BottomSheetBehavior3 extends BottomSheetBehavior<FrameLayout> {
}
