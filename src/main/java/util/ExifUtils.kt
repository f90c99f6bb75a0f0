package util

/**
 * Which picture formats carry EXIF (and so may carry a GPS position).
 */
object ExifUtils {
    @JvmStatic
    fun supportsExif(mimeType: String?): Boolean = when (mimeType) {
        "image/jpeg", "image/jpg", "image/heic", "image/heif", "image/webp", "image/png", "image/x-adobe-dng" -> true
        else -> false
    }
}
