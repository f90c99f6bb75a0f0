/*
 * Room database base class whose generated implementation supplies the download DAO.
 */
package com.fenvaro.lib.photos.download.data;

import androidx.room.RoomDatabase;

import app.download.dao.BackgroundDatabase;

public abstract class DownLoadDatabase  extends RoomDatabase {
    abstract public BackgroundDatabase getDownloadDao();
}
