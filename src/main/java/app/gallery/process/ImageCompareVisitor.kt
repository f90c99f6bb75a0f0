package app.gallery.process

import app.diff.DiffScript
import model.ImageItem

/**
 * Sorts the diff between the stored pictures and the in-memory ones: a picture only in memory is
 * added, one only stored is removed, one in both is changed when its values differ, else unchanged.
 */
class ImageCompareVisitor(
    val added: MutableList<ImageItem>,
    val current: List<ImageItem>,
    val changed: MutableList<ImageItem>,
    val removed: MutableList<ImageItem>,
    val processor: ImageCompareProcessor,
    val unchanged: MutableList<ImageItem>
) : DiffScript.CommandVisitor<ImageItem> {

    override fun visitKeepCommand(old: ImageItem, new: ImageItem) {
        if (old == new) unchanged.add(new) else changed.add(new)
    }

    override fun visitInsertCommand(item: ImageItem) {
        added.add(item)
    }

    override fun visitDeleteCommand(item: ImageItem) {
        removed.add(item)
    }
}
