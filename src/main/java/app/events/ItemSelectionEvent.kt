/*
 * Event that carries one selected SampleMediaItem, read back through getSelection.
 */
package app.events

import app.gallery.model.SampleMediaItem

class ItemSelectionEvent(private val selection: SampleMediaItem) {

    fun getSelection() = selection
}
