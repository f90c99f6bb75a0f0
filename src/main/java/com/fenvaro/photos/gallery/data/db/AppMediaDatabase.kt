package com.fenvaro.photos.gallery.data.db

import androidx.room.RoomDatabase
import app.data.store.ItemStore

internal abstract class AppMediaDatabase : RoomDatabase() {
    /**
     * Room generates the implementation of this abstract DAO accessor.
     */
    abstract val mediaDao: ItemStore
}
