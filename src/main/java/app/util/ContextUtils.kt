/*
 * Finds the Application behind any context by walking its chain of wrappers.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper

object ContextUtils {
    /**
     * The application behind a context, unwrapping wrappers; null for a detached context.
     */
    @JvmStatic
    fun getApplication(context: Context): Application? {
        var current: Context? = context
        while (current != null) {
            if (current is Application) return current
            if (current is Activity) return current.application
            current = if (current is ContextWrapper) current.baseContext else null
        }
        // Reached when the chain ends with no Application or Activity. Gives null when the
        // application context is not an Application.
        return context.applicationContext as? Application
    }
}
