package app.gallery.process

import model.ImageItem

/** The pictures' diff, sorted as MediaCompareVisitor sorts it. */
class ImageCompareVisitor(
    added: MutableList<ImageItem>,
    current: List<ImageItem>,
    changed: MutableList<ImageItem>,
    removed: MutableList<ImageItem>,
    val processor: ImageCompareProcessor,
    unchanged: MutableList<ImageItem>
) : MediaCompareVisitor<ImageItem>(added, current, changed, removed, unchanged)
