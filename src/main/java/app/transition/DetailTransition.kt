package app.transition

import android.transition.Fade
import android.transition.TransitionSet

/**
 * The detail fragment's enter and exit transition: the page content fades.
 */
class DetailTransition : TransitionSet() {
    init {
        ordering = ORDERING_TOGETHER
        addTransition(Fade())
        duration = 250L
    }
}
