package app.gallery.videoprocess

import app.diff.DiffScript
import model.VideoItem

/**
 * Sorts the diff between the stored videos and the in-memory ones: a video only in memory is added,
 * one only stored is removed, one in both is changed when its values differ, else unchanged.
 */
class VideoCompareVisitor(
    val added: MutableList<VideoItem>,
    val current: List<VideoItem>,
    val changed: MutableList<VideoItem>,
    val removed: MutableList<VideoItem>,
    val processor: VideoCompareProcessor,
    val unchanged: MutableList<VideoItem>
) : DiffScript.CommandVisitor<VideoItem> {

    override fun visitKeepCommand(old: VideoItem, new: VideoItem) {
        if (old == new) unchanged.add(new) else changed.add(new)
    }

    override fun visitInsertCommand(item: VideoItem) {
        added.add(item)
    }

    override fun visitDeleteCommand(item: VideoItem) {
        removed.add(item)
    }
}
