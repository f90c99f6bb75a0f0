package app.premium

import android.os.Build

/**
 * Despite the name, no purchase check: where the gallery's storage calls depend on the Android
 * version. isEnabled: the MediaStore trash (is_trashed, Android 11); isAndroidQOrLater and
 * isPremiumAd: scoped storage (RELATIVE_PATH instead of DATA, Android 10); isPremium: the MediaStore
 * write and delete requests (Android 11); shouldCheckPermission: partial media access, where the
 * picker asks for more of the library (Android 14).
 */
object PremiumChecker {
    @JvmStatic
    fun isEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    val isAndroidQOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    fun isPremiumAd(): Boolean = isAndroidQOrLater

    @JvmStatic
    fun isPremium(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    fun shouldCheckPermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
}
