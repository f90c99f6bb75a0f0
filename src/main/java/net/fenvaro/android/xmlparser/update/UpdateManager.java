/*
 * Reads a JSON file named after the package from the server on a background thread. Back on the
 * main thread, it offers an update dialog when the published version code is above the installed
 * one. Both public methods share check(); only the settings one confirms with a toast when nothing
 * is newer. A network, HTTP or parse failure gives a null result and shows nothing, while a
 * missing file (404) counts as "no newer version".
 */
package net.fenvaro.android.xmlparser.update;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.storage.StorageDirs;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import promotion.dialog.UpdateDialogShowListener;

/**
 * Asks the server for the newest version ("update/&lt;package&gt;.json" under the remote root:
 * versionCode, and newPackageName when it moved) and offers the update when it is newer than this one.
 */
public class UpdateManager {

    /** Offers an update if there is one; says nothing otherwise. */
    public void checkForUpdate(Activity activity) {
        check(activity, false);
    }

    /** Asked for from the settings: says so when this is the newest version. */
    public void checkInAppUpdate(Activity activity) {
        check(activity, true);
    }

    /**
     * tellWhenCurrent decides whether an up-to-date answer is shown; a failed check is silent
     * either way.
     */
    private void check(Activity activity, boolean tellWhenCurrent) {
        final String url = StorageDirs.getBaseUrl() + "update/" + activity.getPackageName() + ".json";
        // The fetch runs on a plain thread, so the dialog and toast are posted back to the main
        // looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final UpdateResult result = fetch(url);
            handler.post(() -> {
                // The activity may have closed during the request, and a dialog on a finished
                // activity cannot be shown.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Published 12 over installed 11 opens the dialog; 11 or lower shows at most the
                // toast. A 404 result carries 0, so it is never offered.
                if (result != null && result.versionCode > installedVersion(activity)) {
                    show(activity, result);
                } else if (tellWhenCurrent && result != null) {
                    Toast.makeText(activity, R.string.update_latest_version, Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    private static UpdateResult fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode sends the request; the second call reuses the same response.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                return new UpdateResult(); // no update published: nothing is newer than this version
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which stops the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            UpdateResult result = new UpdateResult();
            // A missing versionCode reads as 0, so nothing is offered.
            result.versionCode = json.optInt("versionCode");
            // With no newPackageName in the JSON, the field stays null.
            result.newPackageName = json.optString("newPackageName", null);
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early returns above.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns 0 when the package lookup fails, so any positive published code counts as newer.
     */
    private static long installedVersion(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    private static void show(Activity activity, UpdateResult result) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setPositiveButton(R.string.update_button, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(new UpdateDialogShowListener(activity, dialog, result));
        dialog.show();
    }
}
