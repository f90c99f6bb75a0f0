/*
 * Supplies Room with the download-db schema and the DAO. TABLES and CREATE are paired by index:
 * creating, dropping, clearing, validating and change tracking all walk these two arrays, so a
 * table added in one must be added to the other at the same place. The open helper builds every
 * table on a fresh database, checks the columns after a migration, and wires up the invalidation
 * tracker when the database opens. The DAO is created lazily, once per database instance.
 */
package com.fenvaro.lib.photos.download.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;

/**
 * What Room generates for DownLoadDatabase: the version-11 schema of download-db (the tables whose rows
 * DownloadDaoImpl reads and writes), its check after a migration, and the DAO.
 */
public final class DownLoadDatabase_Impl extends DownLoadDatabase {
    /**
     * Handed to RoomOpenHelper as the schema version, so Room runs migrations whenever a stored
     * database has a different version.
     */
    static final int VERSION = 11;
    /**
     * The order must match CREATE, because onValidateSchema reads TABLES[i] against CREATE[i].
     */
    static final String[] TABLES = {"Sticker", "StickerGroup", "FreeGroup", "FreeSticker", "PosterGroup", "PosterSticker", "SplicingGroup", "SplicingSticker", "CutoutBackgroundGroup", "CutoutBackground", "CutoutStencilGroup", "CutoutStencil", "MosaicGroup", "Mosaic", "FontGroup", "Font"};
    /**
     * Each statement lists only backtick-quoted column definitions separated by ", ".
     * onValidateSchema recovers column names by relying on that form.
     */
    static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS `Sticker` (`type` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `lastClickTime` INTEGER NOT NULL DEFAULT 0, `clickCount` INTEGER NOT NULL DEFAULT 0, `isSvg` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `StickerGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT, `downloadTime` INTEGER NOT NULL DEFAULT 0, `shopPosition` INTEGER NOT NULL DEFAULT 0, `displayImg` TEXT, `modelImg` TEXT, `stickerSize` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `FreeGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `freeType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `FreeSticker` (`freeType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `needPay` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `isHot` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `PosterGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `posterType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `PosterSticker` (`posterType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `needPay` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `isHot` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `SplicingGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `splicingType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `SplicingSticker` (`splicingType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `needPay` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `isHot` INTEGER NOT NULL DEFAULT 0, `isSvg` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `CutoutBackgroundGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `cutoutBackgroundType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `CutoutBackground` (`cutoutBackgroundType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `needPay` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `isHot` INTEGER NOT NULL DEFAULT 0, `cutoutGroupName` TEXT, `thumbHigh` TEXT, `width` INTEGER NOT NULL DEFAULT 0, `height` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `CutoutStencilGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `cutoutStencilType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `CutoutStencil` (`cutoutStencilType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `needPay` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `isHot` INTEGER NOT NULL DEFAULT 0, `cutoutGroupName` TEXT, `cutoutThumbPath` TEXT, `cutoutThumbHigh` TEXT, `cutoutCoverPath` TEXT, `cutoutBackgroundPath` TEXT, `cutoutX` INTEGER NOT NULL DEFAULT 0, `cutoutY` INTEGER NOT NULL DEFAULT 0, `isCutoutTransparent` INTEGER NOT NULL DEFAULT 0, `isBackgroundColor` INTEGER NOT NULL DEFAULT 0, `cutoutBackgroundColor` TEXT, `cutoutWidth` INTEGER NOT NULL DEFAULT 0, `cutoutHeight` INTEGER NOT NULL DEFAULT 0, `cutoutScale` INTEGER NOT NULL DEFAULT 0, `cutoutFilterName` TEXT, `cutoutStrokePosition` INTEGER NOT NULL DEFAULT 0, `cutoutCoverLocalPath` TEXT, `cutoutBackgroundLocalPath` TEXT, `cutoutCoverName` TEXT, `cutoutBackgroundName` TEXT, `cutoutThumbName` TEXT, `cutoutThumbLocalPath` TEXT, `isCutoutCenter` INTEGER NOT NULL DEFAULT 0, `cutoutStrokeColorPosition` INTEGER NOT NULL DEFAULT 0, `cutoutStrokeColor` TEXT, `cutoutRotate` INTEGER NOT NULL DEFAULT 0, `isCutoutShow` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `MosaicGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `mosaicType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `Mosaic` (`mosaicType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `needPay` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `isHot` INTEGER NOT NULL DEFAULT 0, `mosaicHeightThumb` TEXT, `mosaicId` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `FontGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL DEFAULT 0, `fontType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)",
            "CREATE TABLE IF NOT EXISTS `Font` (`fontType` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `needPay` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `downloadState` INTEGER NOT NULL DEFAULT 0, `isHot` INTEGER NOT NULL DEFAULT 0, `fontName` TEXT, `shopPosition` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)"
    };

    /**
     * Volatile so the double-checked lock in getDownloadDao shows a fully built DAO to other
     * threads.
     */
    private volatile BackgroundDatabase downloadDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Room records the two identity strings given at the end in the database and checks them
        // when it opens, so they belong with this schema and VERSION.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS keeps this from failing on a table that is already present.
                for (String sql : CREATE) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops every listed table, used by Room when it rebuilds the database in place of
                // migrating it.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            // There are no seed rows or triggers to add when the database is first created.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase must be set before the tracker starts, because the tracker and Room's
                // queries work through it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            /** After a migration every table must hold at least the columns that DownloadDaoImpl reads. */
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                for (int i = 0; i < TABLES.length; i++) {
                    Set<String> expected = new HashSet<>();
                    // Example: from "CREATE TABLE IF NOT EXISTS `Font` (`fontType` INTEGER NOT
                    // NULL DEFAULT 0, …" the text after "(" splits into pieces such as "`fontType`
                    // INTEGER NOT NULL DEFAULT 0".
                    for (String column : CREATE[i].substring(CREATE[i].indexOf('(') + 1).split(", ")) {
                        // Keeps what lies between the first two backticks, so "`fontType` INTEGER
                        // …" gives fontType. The closing ")" on the last piece is dropped along
                        // with the rest.
                        expected.add(column.substring(1, column.indexOf('`', 1)));
                    }
                    Set<String> found = TableInfo.read(db, TABLES[i]).columns.keySet();
                    // Only column names are compared. Extra columns, or columns of another type or
                    // nullability, still pass, but a single missing column fails the table.
                    if (!found.containsAll(expected)) {
                        // The message names the first failing table and both column sets, so
                        // Room's error shows what is missing.
                        return new RoomOpenHelper.ValidationResult(false, TABLES[i] + "\n Expected columns: " + expected + "\n Found: " + found);
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "download-db-v11", "download-db-v11");
        // The helper opens the file named in the Room configuration and routes create, upgrade and
        // open events through the callback above.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observes every listed table, with no shadow or view tables, so queries on any of them
        // can be told of changes.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Room throws here on the main thread, so callers must clear from a background thread.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All deletes happen in one transaction, so either every table is emptied or, on
            // failure, none are.
            beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public BackgroundDatabase getDownloadDao() {
        // The first check skips the lock once the DAO exists; the second inside the lock stops two
        // threads from each building one.
        if (downloadDao == null) {
            synchronized (this) {
                if (downloadDao == null) {
                    downloadDao = new DownloadDaoImpl(this);
                }
            }
        }
        return downloadDao;
    }
}
