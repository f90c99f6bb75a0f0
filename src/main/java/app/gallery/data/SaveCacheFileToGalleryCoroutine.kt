// SuspendLambda and throwOnFailure are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.gallery.data

import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import app.storage.PathHelper
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import model.ImageItem
import model.MediaItem
import saver.MediaSaver
import app.gallery.datasync.StateListener
import text.StringUtils
import app.premium.PremiumChecker

/**
 * Copies a cached picture into a gallery folder and reports the outcome to a StateListener. Only
 * an ImageItem with a non-null path to an existing file is saved, through MediaSaver's
 * scoped-storage or legacy call. Any other item goes straight to the report. All work, file reads
 * included, runs synchronously, so the top-level function returns without suspending.
 */
internal class SaveCacheFileToGalleryCoroutine(
    private val repository: GalleryRepository,
    private val mediaItem: MediaItem,
    private val directory: String?,
    private val callback: StateListener?,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), (Any?, Any?) -> Any? {
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> = SaveCacheFileToGalleryCoroutine(
        repository = repository,
        mediaItem = mediaItem,
        directory = directory,
        callback = callback,
        completion = completion,
    )
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as Continuation<*>) as SaveCacheFileToGalleryCoroutine).invokeSuspend(
        Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        val mediaManager = repository.mediaManager
        val context = mediaManager.appContext
        val contentResolver = mediaManager.contentResolver

        // With a null directory, the target is a Gallery folder under the public DCIM directory.
        val targetDirectory = directory ?: StringUtils.joinPath(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString(),
            File.separator,
            "Gallery"
        )

        val mediaSaver = MediaSaver(
            context = context,
            contentResolver = contentResolver,
            listener = callback
        )

        if (mediaItem is ImageItem) {
            val imagePath = mediaItem.path
            if (imagePath != null) {
                val imageFile = File(imagePath)
                if (imageFile.exists()) {
                    // The file is opened twice. This first stream only feeds the bitmap decode and
                    // is closed before the second stream is handed to the saver. Both opens sit
                    // outside the try, so an error while opening the file leaves invokeSuspend by
                    // exception, and no listener call is made.
                    val inputStream = FileInputStream(imageFile)
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    inputStream.close()
                    val targetStream = FileInputStream(imageFile)
                    // The saved file keeps the cached file's name, placed in the target directory.
                    val destinationFile = StringUtils.joinPath(targetDirectory, File.separator, PathHelper.getFileName(imagePath))
                    try {
                        // isAndroidQOrLater picks the scoped-storage call, otherwise the legacy
                        // one. Both get the same path, display name, bitmap and stream.
                        val insertedUri: Uri? = if (PremiumChecker.isAndroidQOrLater) {
                            mediaSaver.saveWithScopedStorage(destinationFile, mediaItem.displayName, bitmap, targetStream)
                        } else {
                            mediaSaver.saveWithLegacyStorage(destinationFile, mediaItem.displayName, bitmap, targetStream)
                        }
                        // A null Uri from the save call leads to a media scan of the destination
                        // path, and the save still counts as a success.
                        if (insertedUri == null) {
                            MediaScannerConnection.scanFile(mediaSaver.context, arrayOf(destinationFile), null, null)
                        }
                        // Reached only when the save call returns. An IOException or
                        // IllegalArgumentException it throws is caught and skips this line.
                        mediaSaver.succeeded = true
                    } catch (ioException: IOException) {
                    } catch (illegalArgumentException: IllegalArgumentException) {
                    }
                    targetStream.close()
                }
            }
        }
        // The saver's listener is null-checked, so nothing is reported when it is null.
        if (mediaSaver.succeeded) {
            mediaSaver.listener?.onSuccess()
        } else {
            mediaSaver.listener?.onFailure()
        }
        return Unit
    }
}

/** The save of a cached picture into the gallery, as the view models call it. */
internal suspend fun SaveCacheFileToGalleryCoroutine(repository: GalleryRepository, mediaItem: MediaItem, directory: String?, callback: StateListener?) {
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        SaveCacheFileToGalleryCoroutine(repository, mediaItem, directory, callback, continuation).invoke(Unit, continuation)
    }
}
