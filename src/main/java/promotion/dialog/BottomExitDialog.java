/*
 * A Dialog for ExitDialogFragment: after the normal back handling, a back press dismisses the
 * fragment and finishes its host activity, so backing out also closes the screen.
 */
package promotion.dialog;

import android.app.Dialog;
import android.content.Context;

public final class BottomExitDialog extends Dialog {
    public final ExitDialogFragment fragment;

    public BottomExitDialog(ExitDialogFragment fragment, Context context, int themeResId) {
        super(context, themeResId);
        this.fragment = fragment;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        fragment.dismiss();
        fragment.requireActivity().finish();
    }
}
