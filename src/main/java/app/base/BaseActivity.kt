package app.base

import base.EditorActivity

/**
 * Common base of the gallery's screens.
 */
open class BaseActivity : EditorActivity() {
    /** A screen's hook once it is set up (the picker hands itself to the host's gallery callback here). */
    open fun onAfterCreate() {
    }

    /** Called at the end of a screen's onCreate: runs the hook. */
    fun afterCreate() {
        onAfterCreate()
    }
}
