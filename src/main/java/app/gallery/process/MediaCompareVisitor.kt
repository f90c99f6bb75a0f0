package app.gallery.process

import app.diff.DiffScript
import model.MediaItem

/**
 * Sorts the diff between the stored items and the in-memory ones: an item only in memory is added,
 * one only stored is removed, one in both is changed when its values differ, else unchanged.
 */
open class MediaCompareVisitor<T : MediaItem>(
    val added: MutableList<T>,
    val current: List<T>,
    val changed: MutableList<T>,
    val removed: MutableList<T>,
    val unchanged: MutableList<T>
) : DiffScript.CommandVisitor<T> {

    override fun visitKeepCommand(old: T, new: T) {
        if (old == new) unchanged.add(new) else changed.add(new)
    }

    override fun visitInsertCommand(item: T) {
        added.add(item)
    }

    override fun visitDeleteCommand(item: T) {
        removed.add(item)
    }
}
