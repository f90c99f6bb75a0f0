/*
 * Shows the rating dialog over an activity, tagged with the dialog's canonicalName.
 */
package rating;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import promotion.dialog.BottomRateDialog;

public final class RateHelper {
    private RateHelper() {
    }

    public static void showRateDialog(Activity activity) {
        // The activity must be a FragmentActivity for its support fragment manager.
        new BottomRateDialog().show(((FragmentActivity) activity).getSupportFragmentManager(), BottomRateDialog.canonicalName);
    }
}
