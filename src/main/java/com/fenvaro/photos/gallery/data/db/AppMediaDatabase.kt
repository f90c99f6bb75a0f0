/*
 * Room database over four entity tables at schema version 6, with ItemStore as its only access
 * object.
 */
package com.fenvaro.photos.gallery.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.data.store.ItemStore
import model.Album
import model.Folder
import model.ImageItem
import model.VideoItem

/**
 * Changing any entity's columns requires raising this version, or Room refuses to open the
 * existing on-disk database.
 */
@Database(entities = [ImageItem::class, VideoItem::class, Album::class, Folder::class], version = 6)
internal abstract class AppMediaDatabase : RoomDatabase() {
    abstract val mediaDao: ItemStore
}
