/*
 * Click handler for an update dialog's positive button that sends the user to the store page of
 * the package named in the update result. When that name is empty the dialog is simply dismissed;
 * otherwise the dialog stays open while the store is opened. If no store is available, AppUtils
 * opens the store page instead of a direct store intent.
 */
package promotion.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import net.fenvaro.android.xmlparser.update.UpdateResult;

import utils.AppUtils;
import utils.StoreUtils;

public final class UpdateButtonClickListener implements View.OnClickListener {

    public final UpdateResult updateResult;
    public final Activity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public UpdateButtonClickListener(Activity activity, androidx.appcompat.app.AlertDialog dialog, UpdateResult updateResult) {
        this.updateResult = updateResult;
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // A non-empty new package name takes the store path and returns without dismissing the
        // dialog.
        if (!TextUtils.isEmpty(updateResult.getNewPackageName())) {
            String pkgName = updateResult.getNewPackageName();
            if (TextUtils.isEmpty(pkgName)) {
                Log.e("Promotion", "package name is empty or null");
                return;
            } else {
                // Without an available store the AppUtils fallback is used and the intent below is
                // skipped.
                if (!StoreUtils.isStoreAvailable(activity.getApplication())) {
                    AppUtils.openStorePage(activity, pkgName);
                    return;
                }
                try {
                    // The ads helper's showing flag is set before leaving the app for the store.
                    AdsHelper.getInstance(activity.getApplication()).showing = true;
                    String formatUri = "market://details?id=" + pkgName;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(formatUri);
                    intent.setData(uri);
                    // The intent is bound to the store app's package, so it fails if that app is
                    // absent; the exception is logged and swallowed.
                    intent.setPackage("com.android.vending");
                    AdsHelper.getInstance(activity.getApplication()).showing = true;
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Reached only when no new package name is given.
        dialog.dismiss();
    }
}
