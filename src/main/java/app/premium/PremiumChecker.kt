package app.premium

import android.os.Build

/**
 * Despite the name, no purchase check: where the gallery's storage calls depend on the Android
 * version. isEnabled: the MediaStore trash (is_trashed, Android 11); isAndroidQOrLater and
 * isPremiumAd: scoped storage (RELATIVE_PATH instead of DATA, Android 10).
 */
object PremiumChecker {
    @JvmStatic
    fun isEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    val isAndroidQOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    fun isPremiumAd(): Boolean = isAndroidQOrLater
}
