package app.gallery.videoprocess

import app.data.store.ItemStore
import app.gallery.datasync.SyncListener
import model.Folder
import model.VideoItem
import java.util.ArrayList

/**
 * Gives each video its folder record (table CacheVideoItem, same _id) where it has none yet, and
 * returns the videos that got one; the caller hands them to the listener.
 */
class VideoProcessor(val database: ItemStore, val listener: SyncListener) {
    fun process(videos: List<VideoItem>): List<VideoItem> {
        val known = database.getAllFolders().mapTo(HashSet()) { it.id }
        val records = ArrayList<Folder>()
        val processed = ArrayList<VideoItem>()
        for (video in ArrayList(videos)) {
            if (video.id !in known) {
                records.add(Folder(video))
                processed.add(video)
            }
        }
        if (records.isNotEmpty()) {
            database.insertFolders(records)
        }
        return processed
    }
}
