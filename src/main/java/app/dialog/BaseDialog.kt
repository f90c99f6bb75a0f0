package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window

/**
 * The gallery's plain dialogs: no window title (they lay out their own) and a clear window
 * background, so the layout's own background shows.
 */
open class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
