/*
 * Completion listener for MediaScannerConnection.scanFile that ignores the scanned path and uri.
 * SaveFragment passes it after a failed save.
 */
package app.sticker;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanCallback() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
