package app.util

import android.app.WallpaperManager
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The wallpaper paths' two helpers: set a picture file straight as the wallpaper, and a
 * FileProvider URI for a file handed to another app.
 */
object WallpaperUtils {
    @JvmStatic
    fun setWallpaper(path: String?, wallpaperManager: WallpaperManager) {
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        wallpaperManager.setBitmap(bitmap)
    }

    @JvmStatic
    fun getUriForFile(context: Context?, path: String?, authority: String): Uri =
        FileProvider.getUriForFile(context!!, authority, File(path!!))
}
