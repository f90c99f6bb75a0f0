package util

/**
 * When the picker's limit toast was last shown, so a drag over many items shows it at most every
 * 500 ms.
 */
object ToastTimer {
    @JvmStatic
    var lastShowTime = 0L
}
