package app.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Whether the whole media library may be read: READ_MEDIA_IMAGES (and READ_MEDIA_VIDEO unless
 * imagesOnly) from Android 13, READ_EXTERNAL_STORAGE before. Android 14's partial access
 * (selected photos only) counts as not all.
 */
object PermissionUtils {
    @JvmStatic
    fun hasAllPermissions(context: Context, imagesOnly: Boolean): Boolean {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (imagesOnly) listOf(Manifest.permission.READ_MEDIA_IMAGES)
            else listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /** The name the picker's grid uses. */
    @JvmStatic
    fun hasPermission(context: Context, imagesOnly: Boolean) = hasAllPermissions(context, imagesOnly)
}
