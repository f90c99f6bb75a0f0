package app.gallery.process

import app.data.store.ItemStore

/**
 * The store a sync's picture diff writes its result to.
 */
class ImageCompareProcessor(val database: ItemStore)
