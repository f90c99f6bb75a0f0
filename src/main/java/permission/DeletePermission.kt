package permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.content.Context
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runs onGranted when the app may delete media files: always from Android 10 (its own MediaStore
 * rows, or the system's delete request), before that with the storage write permission, which is
 * asked for otherwise.
 */
fun Context.checkDeletePermission(onGranted: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    ) {
        onGranted()
    } else if (this is Activity) {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
    }
}
