/*
 * Builds each gallery row from the file's name and extension, the current time and, when given,
 * the bitmap's size; displayName is not read.
 */
package saver

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.gallery.datasync.StateListener
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Writes a picture's bytes into the device's gallery at a path under the external storage:
 * through MediaStore's RELATIVE_PATH (scoped storage, Android 10 and later) or as a file plus its
 * MediaStore row (legacy). The caller sets succeeded and tells the listener.
 */
class MediaSaver(val context: Context, val contentResolver: ContentResolver, val listener: StateListener?) {
    var succeeded = false

    fun saveWithScopedStorage(path: String, displayName: String?, bitmap: Bitmap?, stream: InputStream): Uri? {
        val file = File(path)
        val root = Environment.getExternalStorageDirectory().path
        val values = rowValues(file, bitmap)
        // Only the folder under the storage root is stored, e.g. root "/storage/emulated/0" and
        // path "/storage/emulated/0/Pictures/Cut/a.png" give "Pictures/Cut".
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, file.parent!!.removePrefix(root).trim('/'))
        // The row stays pending while its bytes are written, and the update after the copy sets
        // IS_PENDING back to 0.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        // When MediaStore refuses the row, nothing is written and the caller gets null.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        // The stream is copied into the row's output stream, which use closes even when the copy
        // throws.
        contentResolver.openOutputStream(uri)!!.use { stream.copyTo(it) }
        val done = ContentValues()
        done.put(MediaStore.MediaColumns.IS_PENDING, 0)
        contentResolver.update(uri, done, null, null)
        return uri
    }

    fun saveWithLegacyStorage(path: String, displayName: String?, bitmap: Bitmap?, stream: InputStream): Uri? {
        val file = File(path)
        // Missing folders are made first so the file can be opened for writing.
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { stream.copyTo(it) }
        val values = rowValues(file, bitmap)
        // Legacy rows point at the written file through DATA.
        values.put(MediaStore.MediaColumns.DATA, path)
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    private fun rowValues(file: File, bitmap: Bitmap?): ContentValues {
        val now = System.currentTimeMillis()
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        // The type comes from the lowercased extension, e.g. "A.PNG" gives "png" and image/png; an
        // unknown or missing extension falls back to image/jpeg.
        values.put(MediaStore.MediaColumns.MIME_TYPE,
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "image/jpeg")
        // DATE_ADDED and DATE_MODIFIED take seconds, while DATE_TAKEN takes milliseconds.
        values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000)
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000)
        values.put(MediaStore.Images.Media.DATE_TAKEN, now)
        if (bitmap != null) {
            values.put(MediaStore.MediaColumns.WIDTH, bitmap.width)
            values.put(MediaStore.MediaColumns.HEIGHT, bitmap.height)
        }
        return values
    }
}
