package app.gallery.videoprocess

import app.data.store.ItemStore

/**
 * The store a sync's video diff writes its result to.
 */
class VideoCompareProcessor(val database: ItemStore)
