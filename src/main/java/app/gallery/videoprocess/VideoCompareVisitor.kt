package app.gallery.videoprocess

import app.gallery.process.MediaCompareVisitor
import model.VideoItem

/** The videos' diff, sorted as MediaCompareVisitor sorts it. */
class VideoCompareVisitor(
    added: MutableList<VideoItem>,
    current: List<VideoItem>,
    changed: MutableList<VideoItem>,
    removed: MutableList<VideoItem>,
    val processor: VideoCompareProcessor,
    unchanged: MutableList<VideoItem>
) : MediaCompareVisitor<VideoItem>(added, current, changed, removed, unchanged)
