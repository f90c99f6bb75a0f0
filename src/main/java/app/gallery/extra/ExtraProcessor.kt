package app.gallery.extra

import android.content.ContentResolver
import app.data.store.ItemStore

/**
 * The store and resolver a snapshot of the index reads beyond the in-memory lists.
 */
class ExtraProcessor(val database: ItemStore, val contentResolver: ContentResolver)
