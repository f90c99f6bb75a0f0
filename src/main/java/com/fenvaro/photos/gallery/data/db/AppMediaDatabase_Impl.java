/*
 * Builds and opens the gallery database file through RoomOpenHelper. New files get every table
 * from CREATE. Opened files are checked by name against the columns those same statements declare.
 * The invalidation tracker, the drop step and clearAllTables all work from the one TABLES list,
 * and the single ItemStoreImpl is created lazily on first request and shared by all callers.
 * Because CREATE and TABLES are read by index together, any schema change has to touch both
 * arrays, and VERSION with them.
 */
package com.fenvaro.photos.gallery.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.data.store.ItemStore;
import app.data.store.ItemStoreImpl;

/**
 * What Room generates for AppMediaDatabase: the version-6 schema of cgallery-db (the tables
 * GalleryRepository's migrations build up, the same columns in the same order), its check after a
 * migration, and the DAO.
 */
public final class AppMediaDatabase_Impl extends AppMediaDatabase {
    /**
     * Room compares this with the user version stored in the file to decide whether migrations
     * must run.
     */
    static final int VERSION = 6;
    /**
     * Order matters: onValidateSchema pairs TABLES[i] with CREATE[i], so both arrays must list the
     * tables in the same order.
     */
    static final String[] TABLES = {"ImageItem", "VideoItem", "FeaturedImageItem", "FeaturedVideoItem", "CacheImageItem", "CacheVideoItem", "TopAlbum"};
    /**
     * Every column name is quoted as 'name' and columns are separated by ,' which is the shape
     * onValidateSchema parses. The video tables add duration and resolution, the featured tables
     * add featuredYear, and TopAlbum is keyed by bucket_id with defaults of 0.
     */
    static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS `ImageItem` ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'label' TEXT,'mediaYear' TEXT,'mediaMonth' TEXT,'mediaDay' TEXT,'mediaTimelineMonth' TEXT)",
            "CREATE TABLE IF NOT EXISTS `VideoItem` ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'label' TEXT,'mediaYear' TEXT,'mediaMonth' TEXT,'mediaDay' TEXT,'mediaTimelineMonth' TEXT)",
            "CREATE TABLE IF NOT EXISTS `FeaturedImageItem` ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'featuredYear' TEXT,'label' TEXT,'mediaYear' TEXT,'mediaMonth' TEXT,'mediaDay' TEXT,'mediaTimelineMonth' TEXT)",
            "CREATE TABLE IF NOT EXISTS `FeaturedVideoItem` ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'featuredYear' TEXT,'label' TEXT,'mediaYear' TEXT,'mediaMonth' TEXT,'mediaDay' TEXT,'mediaTimelineMonth' TEXT)",
            "CREATE TABLE IF NOT EXISTS `CacheImageItem` ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'label' TEXT,'mediaYear' TEXT,'mediaMonth' TEXT,'mediaDay' TEXT,'mediaTimelineMonth' TEXT)",
            "CREATE TABLE IF NOT EXISTS `CacheVideoItem` ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'label' TEXT,'mediaYear' TEXT,'mediaMonth' TEXT,'mediaDay' TEXT,'mediaTimelineMonth' TEXT)",
            "CREATE TABLE IF NOT EXISTS `TopAlbum` ('bucket_id' INTEGER PRIMARY KEY NOT NULL DEFAULT 0,'_data' TEXT,'add_time' INTEGER NOT NULL DEFAULT 0)"
    };

    /**
     * Volatile, so the double-checked lock in getMediaDao hands other threads a fully built store.
     */
    private volatile ItemStore mediaDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate supplies the create, drop and check steps. The two trailing strings are the
        // identity and legacy hashes that RoomOpenHelper records in the file and compares on later
        // opens.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets this run without failing on a file where some of the tables
                // are already present.
                for (String sql : CREATE) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Dropping follows TABLES, so a table left out of that array would survive a
                // destructive reset.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // internalInitInvalidationTracker needs the opened database to install its change
                // tracking. Without it, observers of these tables would get no change
                // notifications.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            /** After a migration every table must hold at least the columns ItemStoreImpl reads. */
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                for (int i = 0; i < TABLES.length; i++) {
                    Set<String> expected = new HashSet<>();
                    // Worked example: after the first '(' CREATE[6] splits into "'bucket_id'
                    // INTEGER PRIMARY KEY NOT NULL DEFAULT 0", "_data' TEXT" and "add_time'
                    // INTEGER NOT NULL DEFAULT 0)". Only the first piece keeps its opening quote,
                    // which is skipped, and each name ends at the next quote, giving bucket_id,
                    // _data and add_time. A ,' inside a column definition would split that
                    // definition wrongly.
                    for (String column : CREATE[i].substring(CREATE[i].indexOf('(') + 1).split(",'")) {
                        expected.add(column.substring(column.startsWith("'") ? 1 : 0, column.indexOf('\'', 1)));
                    }
                    // A table that does not exist reads as having no columns, so it fails the
                    // check below.
                    Set<String> found = TableInfo.read(db, TABLES[i]).columns.keySet();
                    // Only names are compared. Extra columns pass, and types, nullability,
                    // defaults and keys are not checked.
                    if (!found.containsAll(expected)) {
                        return new RoomOpenHelper.ValidationResult(false, TABLES[i] + "\n Expected columns: " + expected + "\n Found: " + found);
                    }
                }
                // Reached only when all seven tables hold every expected column.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "cgallery-db-v6", "cgallery-db-v6");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views are given, so the tracker observes exactly the tables in
        // TABLES.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread, because the deletes below block.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All tables are emptied in one transaction. If any DELETE throws, endTransaction in
            // finally runs without the success mark, and every deletion is rolled back.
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
    public ItemStore getMediaDao() {
        // Double-checked: the unlocked read skips locking once the store exists, and the second
        // check under the lock keeps two threads from each building one.
        if (mediaDao == null) {
            synchronized (this) {
                if (mediaDao == null) {
                    mediaDao = new ItemStoreImpl(this);
                }
            }
        }
        return mediaDao;
    }
}
