/*
 * Works as a function on a FragmentTransaction: invoking it adds the held fragment to the
 * R.id.select_container view under the given tag. Committing the transaction is left to the
 * caller.
 */
package app.animation2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class AddFragmentAction(private val fragment: Fragment, private val tag: String) :
    (FragmentTransaction) -> Unit {

    private val containerId = R.id.select_container

    private val addToBackStack = false

    override fun invoke(p1: FragmentTransaction) {
        // adds the fragment to the container under the given tag
        p1.add(containerId, fragment, tag)
        if (addToBackStack) {
            if (!p1.isAddToBackStackAllowed) throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
            p1.addToBackStack(null)
        }
    }
}
