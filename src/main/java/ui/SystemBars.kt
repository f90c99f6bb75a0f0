package ui

import android.view.WindowManager
import androidx.fragment.app.Fragment

/**
 * The system bars of a grid's screen after another screen returned: shown (the full-screen flag
 * cleared) or hidden.
 */
object SystemBars {
    @JvmStatic
    fun update(fragment: Fragment, visible: Boolean) {
        val window = fragment.activity?.window ?: return
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
