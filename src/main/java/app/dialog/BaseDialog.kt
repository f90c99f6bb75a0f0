package app.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/**
 * The gallery's dialogs' base: an AppCompat dialog in the given theme (0: the context's dialog theme).
 */
open class BaseDialog(context: Context, theme: Int) : AppCompatDialog(context, theme)
