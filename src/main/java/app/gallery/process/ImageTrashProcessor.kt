package app.gallery.process

import app.data.store.ItemStore

/**
 * The store the pictures' trash records are kept in.
 */
class ImageTrashProcessor(val database: ItemStore)
