/*
 * On every global layout pass, estimates the soft keyboard's height from changes in the window's
 * visible area. It lifts the fragment's bottom bar by that margin and shows or hides the text
 * input layout. It keeps its state in the fragment's lastVisibleHeight and keyboardHeight fields,
 * so each pass works from the one before it.
 */
package app.cutout.ui;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EditorFragment activity;

    public KeyboardLayoutListener(EditorFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // Edit mode 2 skips all tracking and leaves lastVisibleHeight and keyboardHeight
        // untouched.
        if (activity.editMode == 2) {
            return;
        }

        // 获取界面可见区域的高度
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int usableHeight = rect.height();
        // The first pass only records a baseline; nothing moves until a later pass sees a
        // different height.
        if (activity.lastVisibleHeight == 0) {
            activity.lastVisibleHeight = usableHeight;
            return;
        }
        if (activity.lastVisibleHeight == usableHeight) {
            return;
        }
        // Positive when the visible area shrank: 1800 before and 1100 now gives 700.
        int heightDifference = activity.lastVisibleHeight - usableHeight;
        activity.lastVisibleHeight = usableHeight;

        // 可见区域底部小于窗口高度的 2/3 时认为键盘已显示
        int decorHeight = activity.getWindow().getDecorView().getHeight();

        Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        // With a 2400 px decor view the threshold is 1600, so a visible bottom of 1500 counts as
        // keyboard shown.
        boolean keyboardVisible = (decorHeight * 2 / 3) > visibleFrame.bottom;

        // A shrink while no keyboard is detected is not counted as keyboard height.
        if (heightDifference > 0 && !keyboardVisible) {
            heightDifference = 0;
        }
        // While the keyboard stays shown, a change in its height adjusts the known height.
        if (keyboardVisible && activity.keyboardHeight > 0) {
            // For example, a known height of 700 and a further shrink of 100 give 800; a growth of
            // the visible area gives a negative difference and lowers the height.
            heightDifference += activity.keyboardHeight;
        }
        // 这些机型在键盘显示时使用固定高度
        if ((("HUAWEI MT7-TL00".equals(Build.MODEL)) || ("2014501".equals(Build.MODEL)) ||
                ("Redmi 3S".equals(Build.MODEL)) || "G621-TL00".equals(Build.MODEL)) && keyboardVisible) {
            heightDifference = 50;
        }

        activity.keyboardHeight = heightDifference;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.bottomBar.getLayoutParams();
        // A zero or negative height resets the margin to 0, so the bar never gets a negative
        // margin.
        if (activity.keyboardHeight <= 0) {
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = activity.keyboardHeight;
        }
        activity.bottomBar.setLayoutParams(layoutParams);

        // Input hides only when the keyboard went away while an element is being edited with input
        // showing. Otherwise, a hidden input layout comes back once a positive keyboard height is
        // known.
        if (!keyboardVisible && activity.editingElement != null && activity.inputShowing) {
            activity.inputLayout.setAlpha(0f);
            activity.inputLayout.setVisibility(View.GONE);
            activity.onKeyboardHidden();
        } else {
            if (activity.inputLayout.getVisibility() == View.GONE) {
                if (activity.keyboardHeight > 0) {
                    activity.inputLayout.setAlpha(1f);
                    activity.inputLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
