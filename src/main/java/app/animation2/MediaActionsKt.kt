/*
 * Top-level helpers that take a media item or a list of them and hand it to the system: sharing,
 * setting a wallpaper, passing an image to a gallery callback, asking MediaStore for write or
 * delete consent, launching the camera, printing, and building a themed popup context. Each launch
 * uses its own request code: 1001 for wallpaper, 3 for write, 2 for delete and 22 for the camera.
 * The hosting fragment's result handling must match these codes. extractUris supplies the content
 * URIs for both MediaStore consent requests.
 */
package app.animation2

import android.app.PendingIntent
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintManager
import android.provider.MediaStore
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.widget.Toast
import androidx.print.PrintHelper
import androidx.activity.SharedHelpers
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.premium.PremiumChecker
import app.detail.BaseDetailFragment
import model.ImageItem
import model.MediaItem
import model.VideoItem
import theme.ThemeManager
import app.util.WallpaperUtils
import com.fenvaro.promotion.ads.helper.AdsHelper
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

/**
 * Returns silently when the fragment has no context. Otherwise it sends ACTION_SEND with the URI
 * as EXTRA_STREAM, wrapped in a chooser titled from a string resource.
 */
fun BaseDetailFragment.shareMedia(shareUri: Uri, mimeType: String) {
    val context = this.context ?: return
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri)
    shareIntent.type = mimeType
    context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.fenvaro_whichShare)))
}

/**
 * Vendor-specific wallpaper paths are tried only when Build.DISPLAY contains "Flyme". Every other
 * device gets an ACTION_ATTACH_DATA chooser for the item's URI.
 */
fun BaseDetailFragment.setAsWallpaper(mediaItem: MediaItem) {
    if (Build.DISPLAY.contains("Flyme")) {
        // Path preference is alternatePath when it is flagged present, then secondaryPath, then
        // path.
        val imagePath = if (mediaItem.hasAlternatePath) mediaItem.alternatePath else {
            if (mediaItem.hasSecondaryPath) mediaItem.secondaryPath else mediaItem.path
        }
        val context = context
        // If context is null, the !! throws inside the try. The exception is caught and
        // packageName becomes null instead of propagating from here.
        val packageName: String? = synchronized(WallpaperUtils::class.java) {
            try {
                context!!.packageManager.getPackageInfo(context.packageName, 0).packageName
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        val wallpaperManager = WallpaperManager.getInstance(context)
        val manufacturer = Build.MANUFACTURER
        val lowerManufacturer = manufacturer.lowercase(Locale.getDefault())
        // On Huawei, a non-empty path is parsed directly into a URI and opened in the gallery3d
        // wallpaper activity. Any exception, including a missing component, falls back to
        // WallpaperUtils.setWallpaper.
        if ("HUAWEI" == Build.BRAND || "HUAWEI" == manufacturer) /*Huawei*/ {
            try {
                if (!TextUtils.isEmpty(imagePath)) {
                    val uri = Uri.parse(imagePath)
                    val componentName = ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Wallpaper")
                    val targetIntent = Intent("android.intent.action.VIEW")
                    targetIntent.setDataAndType(uri, "image/*")
                    targetIntent.putExtra("mimeType", "image/*")
                    targetIntent.component = componentName
                    // The read grant is added only from Android N upward.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    startActivityForResult(targetIntent, 1001)
                } else {
                    WallpaperUtils.setWallpaper(imagePath, wallpaperManager)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                WallpaperUtils.setWallpaper(imagePath, wallpaperManager)
            }
        } else {
            // MIUI reports its version in this system property
            var reader: BufferedReader? = null
            // The first line of getprop output is the MIUI version. Empty output or an IOException
            // leaves it empty or null, which routes to the later branches. Closing the reader
            // again in finally is harmless.
            val miuiVersionName: String? = try {
                val process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name")
                reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
                val line = reader.readLine()
                reader.close()
                line
            } catch (e: IOException) {
                null
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                }
            }
            when {
                // On MIUI, the file is exposed through a FileProvider whose authority is the
                // package name plus ".fileprovider". The theme manager's wallpaper detail activity
                // is then opened. ActivityNotFoundException and every other exception fall back to
                // a direct set.
                !TextUtils.isEmpty(miuiVersionName) -> /*Miui*/ {
                    try {
                        if (!TextUtils.isEmpty(imagePath)) {
                            val uri = WallpaperUtils.getUriForFile(context, imagePath, "$packageName.fileprovider")
                            val componentName = ComponentName("com.android.thememanager", "com.android.thememanager.activity.WallpaperDetailActivity")
                            val intent = Intent("miui.intent.action.START_WALLPAPER_DETAIL")
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.setDataAndType(uri, "image/*")
                            intent.putExtra("mimeType", "image/*")
                            intent.component = componentName
                            startActivityForResult(intent, 1001)
                        } else {
                            WallpaperUtils.setWallpaper(imagePath, wallpaperManager)
                        }
                    } catch (e: ActivityNotFoundException) {
                        WallpaperUtils.setWallpaper(imagePath, wallpaperManager)
                    } catch (ex: Exception) {
                        WallpaperUtils.setWallpaper(imagePath, wallpaperManager)
                    }
                }
                "vivo" == lowerManufacturer -> /*Vivo*/ {
                    try {
                        WallpaperUtils.setWallpaper(imagePath, wallpaperManager)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else -> /*原生*/ {
                    try {
                        if (!TextUtils.isEmpty(imagePath)) {
                            // Other devices use the platform crop-and-set intent for the
                            // FileProvider URI. An empty path, as in every branch, skips the
                            // intent and goes straight to WallpaperUtils.setWallpaper.
                            val uri = WallpaperUtils.getUriForFile(context, imagePath, "$packageName.fileprovider")
                            val wallpaperManager1 = WallpaperManager.getInstance(context!!.applicationContext)
                            val cropAndSetWallpaperIntent = wallpaperManager1.getCropAndSetWallpaperIntent(uri)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                cropAndSetWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            startActivityForResult(cropAndSetWallpaperIntent, 1001)
                        } else {
                            WallpaperUtils.setWallpaper(imagePath, wallpaperManager)
                        }
                    } catch (ex: Exception) {
                        WallpaperUtils.setWallpaper(imagePath, wallpaperManager)
                    }
                }
            }
        }
    } else {
        val setAsIntent = Intent(Intent.ACTION_ATTACH_DATA)
        // Read permission lets the receiving app open the item's URI with its own MIME type.
        setAsIntent.setDataAndType(mediaItem.getUri(), mediaItem.mimeType)
        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(setAsIntent, requireActivity().getString(R.string.fenvaro_set_as)))
    }
}

fun BaseDetailFragment.notifyGalleryCallback(mediaItem: MediaItem) {
    // Returns without effect when the fragment is detached or SharedHelpers.createCallbackInstance() gives null.
    val activity = activity ?: return
    val proxy = SharedHelpers.createCallbackInstance() ?: return
    // The item is bound to the activity before dispatch. Only ImageItem reaches onEditImage;
    // VideoItem and any other subtype do nothing.
    val callback = proxy.cGalleryCallback
    mediaItem.bindActivity(activity)
    when (mediaItem) {
        is ImageItem -> callback.onEditImage(mediaItem)
        is VideoItem -> {}
    }
}

/**
 * Asks MediaStore (Android 11+ API) for user consent to modify the items, with request code 3. An
 * empty list or a detached fragment leaves nothing to launch.
 */
fun BaseDetailFragment.requestWrite(mediaList: ArrayList<MediaItem>) {
    setAdsSuppressed(false)
    val urisToWrite = extractUris(mediaList)
    if (urisToWrite.isNotEmpty()) {
        activity?.let {
            val pendingIntent: PendingIntent = MediaStore.createWriteRequest(it.contentResolver, urisToWrite)
            startIntentSenderForResult(pendingIntent.intentSender, 3, null, 0, 0, 0, null)
        }
    }
}

/**
 * Same flow as requestWrite, but it asks for delete consent with request code 2. Any Fragment can
 * use it, not only detail fragments.
 */
fun Fragment.requestDelete(mediaList: ArrayList<MediaItem>) {
    setAdsSuppressed(false)
    val urisToDelete = extractUris(mediaList)
    if (urisToDelete.isNotEmpty()) {
        activity?.let {
            val pendingIntent: PendingIntent = MediaStore.createDeleteRequest(it.contentResolver, urisToDelete)
            startIntentSenderForResult(pendingIntent.intentSender, 2, null, 0, 0, 0, null)
        }
    }
}

/**
 * Launches the camera with request code 22; returns null only when detached or SharedHelpers.createCallbackInstance() gives null.
 */
fun Fragment.captureToUri(): Pair<String, Uri?>? {
    val context = this.context ?: return null
    val proxy = SharedHelpers.createCallbackInstance() ?: return null
    val callback = proxy.cGalleryCallback
    // The ads helper is marked as showing before the camera app takes over.
    this.activity?.let {
        val adsHelper = AdsHelper.getInstance(it.application)
        adsHelper.showing = true
    }
    // The target folder is DCIM/Camera, then Pictures/Camera if DCIM is null, then the external
    // storage root.
    val path = "${
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                ?.let { "${it.path}${File.separator}Camera" }
                ?: Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        ?.let { "${it.path}${File.separator}Camera" }
                ?: Environment.getExternalStorageDirectory().path
    }"
    val fileName = System.currentTimeMillis().toString() + ".jpg"
    val pathFile = File(path)
    // mkdir creates only the last folder level, so a missing parent leaves the folder uncreated.
    if (!pathFile.exists()) pathFile.mkdir()
    val fullPath = File(pathFile, fileName).path
    val displayName = File(fullPath).name
    val values = ContentValues()
    var intent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    val contentResolver = context.contentResolver
    if (contentResolver != null) {
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // DATE_ADDED is stored in seconds, while DATE_TAKEN is in milliseconds.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        // The premium check decides whether the row is placed through RELATIVE_PATH or through the
        // DATA file path.
        if (PremiumChecker.isPremiumAd()) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DCIM}${File.separator}Camera")
        } else {
            values.put(MediaStore.MediaColumns.DATA, fullPath)
        }
        // An insert that throws any of these three exceptions yields null, and a null URI cancels
        // the camera intent.
        val uri = try {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: SecurityException) {
            null
        } catch (e2: UnsupportedOperationException) {
            null
        }
        if (uri != null) {
            intent?.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        } else {
            intent = null
        }
    } else {
        intent = null
    }
    if (intent == null) {
        Toast.makeText(context, "Open camera failed", Toast.LENGTH_SHORT).show()
    } else {
        try {
            this.startActivityForResult(intent, 22)
        } catch (error: ActivityNotFoundException) {
            Toast.makeText(context, "Can't find camera", Toast.LENGTH_SHORT).show()
        }
    }
    // fullPath is returned even when the camera never launched. The URI is null only when no
    // intent was built; after an ActivityNotFoundException it is still returned.
    return Pair(fullPath, intent?.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))
}

/**
 * The job name falls back to a string resource when the item has no title. The image is scaled to
 * fit the page.
 */
fun printMedia(activity: FragmentActivity, mediaItem: MediaItem) {
    val helper = PrintHelper(activity)
    helper.scaleMode = PrintHelper.SCALE_MODE_FIT
    val jobName = mediaItem.title ?: activity.getString(R.string.fenvaro_print)
    val uri: Uri = mediaItem.getContentUri()
    // PrintHelper builds the adapter and prints with colour mode and landscape media of its defaults.
    helper.printBitmap(jobName, uri)
}

/**
 * Yields one content URI per item, in list order. An empty list gives an empty result, which makes
 * both consent requests do nothing.
 */
fun extractUris(mediaList: ArrayList<MediaItem>): ArrayList<Uri> {
    val uries = ArrayList<Uri>()
    mediaList.forEach { uries.add(it.getContentUri()) }
    return uries
}

/**
 * Wraps the activity in the dark or light popup menu style, matching ThemeManager's current theme.
 */
fun FragmentActivity.createThemedContext(): ContextThemeWrapper {
    val themeManager = ThemeManager.getInstance(this)
    val theme = if (themeManager.isDarkTheme()) {
        R.style.PopupMenuStyle_Dark
    } else {
        R.style.PopupMenuStyle_Light
    }
    return ContextThemeWrapper(this, theme)
}
