package app.gallery.videoprocess

import app.data.store.ItemStore

/**
 * The store the videos' rows are written to.
 */
class VideoWriteProcessor(val database: ItemStore)
