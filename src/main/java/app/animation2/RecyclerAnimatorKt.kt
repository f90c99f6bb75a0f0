/*
 * Turns off change animations when the RecyclerView's item animator is a SimpleItemAnimator;
 * DefaultItemAnimator is one. A null or other animator is left unchanged.
 */
package app.animation2

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

fun RecyclerView.disableItemAnimations() {
    if (this.itemAnimator is DefaultItemAnimator) {
        (this.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
    }
    if (this.itemAnimator is SimpleItemAnimator) {
        (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }
}
