/*
 * Configures an EditorActivity window to draw behind the status and navigation bars. It clears
 * fullscreen and translucent-navigation flags, then sets the system-UI flags and bar colours.
 * Integer.MAX_VALUE means "not given", so that bar takes the theme's systemBarBg colour instead.
 * @JvmOverloads lets Java callers omit the trailing parameters.
 */
package app.animation2

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import base.EditorActivity
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

@JvmOverloads
fun EditorActivity.setupImmersiveMode(
    isForegroundDark: Boolean,
    statusBarColor: Int = Integer.MAX_VALUE,
    isNavigationLight: Boolean = false,
    isNavigationDark: Boolean = isForegroundDark,
    navigationBarColor: Int = Integer.MAX_VALUE
) {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

    // The flags are OR-ed onto the decor view's current visibility, so a layout flag set earlier
    // stays set. For example, isNavigationLight=true skips adding HIDE_NAVIGATION but does not
    // remove it.
    var flags = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    flags = if (isNavigationLight) flags
    else flags.or(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    flags = flags.or(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

    // isForegroundDark=true clears LIGHT_STATUS_BAR, so the system draws light status icons; false
    // sets the flag and gives dark icons.
    flags = if (isForegroundDark) flags.and(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
    else flags.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

    // The light-navigation-bar flag exists only from Android O, so older versions keep their
    // default navigation icons.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        flags = if (isNavigationDark) flags.and(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())
        else flags.or(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
    }

    window.decorView.systemUiVisibility = flags

    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

    val attrs = obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
    // Magenta is used when the theme does not define systemBarBg. The TypedArray is recycled right
    // after the read.
    val defaultColor = attrs.getColor(0, Color.MAGENTA)
    attrs.recycle()

    val color = defaultColor

    // Example: the default statusBarColor of MAX_VALUE takes the theme colour, while any real
    // colour value passes through unchanged.
    val statusBarColorToSet = if (statusBarColor == Integer.MAX_VALUE) color else statusBarColor
    val navigationBarColorToSet = if (navigationBarColor == Integer.MAX_VALUE) color else navigationBarColor

    window.navigationBarColor = navigationBarColorToSet
    window.statusBarColor = statusBarColorToSet

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val layoutParams: WindowManager.LayoutParams = window.attributes
        // From Android P, content may extend into display cutouts on the short edges.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = layoutParams
    }
}
