package app.base

import base.EditorActivity

/**
 * Common base of the gallery's screens.
 */
open class BaseActivity : EditorActivity()
