package app.animation2

import androidx.fragment.app.Fragment
import androidx.fragment.app.p0_2
import app.functions.UnaryFunction
import app.lanvoro.Lambda
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/**
 * One-argument action that adds the fragment to R.id.select_container under the given tag and
 * returns Unit.
 */
class AddFragmentAction(private val fragment: Fragment, private val tag: String) :
    Lambda<Unit>(1), UnaryFunction<p0_2, Unit> {

    private val containerId = R.id.select_container

    private val addToBackStack = false

    override fun apply(p1: p0_2) {
        // adds the fragment to the container under the given tag
        p1.d(containerId, 1, fragment, tag)
        if (addToBackStack) {
            if (!p1.h) throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
            p1.g = true
            p1.i = null
        }
    }
}
