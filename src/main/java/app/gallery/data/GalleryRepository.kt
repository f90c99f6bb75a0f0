/*
 * Sets up the gallery's data layer: it opens the Room database with a migration chain from version
 * 1 to 6, gets the item store, and obtains a DataSourceSync shared through
 * GalleryDataSourceHolder. The constructor also fills the shared MediaGridSizes values: the item
 * spacing, and for each span count from 2 to 8 how many items fit along the screen's longer side.
 * As a SyncListener, it forwards start and removal events to the shared DataSourceSync, which
 * announces reloads on the EventBus through ReloadCallback. The companion's get builds one
 * repository lazily on the IO dispatcher, and the migrations add columns and tables as the schema
 * version rises.
 */
package app.gallery.data

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import app.data.store.ItemStore
import app.events.MemoryUpdatedEvent
import app.gallery.datasync.DataSourceSync
import app.gallery.datasync.ReloadListener
import app.gallery.datasync.SyncListener
import app.gallery.util.GalleryCoroutineScope
import app.gallery.util.MediaGridSizes
import prefs.PreferencesHolder
import org.greenrobot.eventbus.EventBus

import com.fenvaro.photos.gallery.data.db.AppMediaDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.max

import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class GalleryRepository(val context: Context): SyncListener {
    /**
     * Store taken from the Room database; it reaches the shared DataSourceSync only when this
     * constructor is the one that creates the holder.
     */
    val mediaDao: ItemStore
    /**
     * When the holder already exists, this sync object keeps the context, store and callback of
     * the repository that first created it.
     */
    val mediaManager: DataSourceSync





    init {
        val resolver = context.contentResolver
        // The database file is named "cgallery-db". Room applies the registered migrations in
        // version order when it first opens the database, and it throws if it finds no path from
        // the stored version, because no destructive fallback is set.
        val db = Room.databaseBuilder(context, AppMediaDatabase::class.java, "cgallery-db")
            .addMigrations(MIGRATION_1_2)
            .addMigrations(MIGRATION_2_3)
            .addMigrations(MIGRATION_3_4)
            .addMigrations(MIGRATION_4_5)
            .addMigrations(MIGRATION_5_6)
            .build()
        // The !! throws a NullPointerException if the database returns no store.
        mediaDao = db.mediaDao!!

        val callback = ReloadCallback()
        val holderInstance: GalleryDataSourceHolder
        // The check and the creation both run under the lock on the holder's companion, so
        // constructors running at the same time still produce one holder.
        synchronized(GalleryDataSourceHolder) {
            if (GalleryDataSourceHolder.instance == null) {
                GalleryDataSourceHolder.instance =
                    GalleryDataSourceHolder(context, resolver, mediaDao, callback)
            }
            holderInstance = GalleryDataSourceHolder.instance!!
        }
        mediaManager = holderInstance.dataSource

        // Written into the shared MediaGridSizes object, so each construction overwrites it with
        // this context's resource value.
        val spacingPx =
            context.getResources().getDimensionPixelSize(R.dimen.item_media_spacing)
        MediaGridSizes.itemSpacing = spacingPx

        // System display metrics give the screen's longer side in pixels, the same in portrait and
        // landscape.
        val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
        val maxSize = max(displayMetrics.widthPixels, displayMetrics.heightPixels)

        val displaySizeMap = MediaGridSizes.maxItemCounts
        // For spans 2 through 8, the count is the longer side divided by the item width in whole
        // items; for example 2400 / 300 gives 8. Each item width must be nonzero, or the division
        // throws ArithmeticException.
        for (spanNumber in 2..8) {
            val itemWidth =
                MediaGridSizes.getItemSize(
                    spanNumber,
                    0
                )
            displaySizeMap.put(spanNumber, maxSize / itemWidth)
        }
    }




    /**
     * Each reload posts a new MemoryUpdatedEvent to the default EventBus, and subscribers receive
     * it according to their own thread mode.
     */
    class ReloadCallback: ReloadListener {
        override fun onReloaded() {
            EventBus.getDefault().post(MemoryUpdatedEvent())
        }
    }




    /**
     * Each call starts a new GalleryCoroutineScope and returns before mediaManager.onStart
     * finishes; the scope is not stored, so nothing here cancels the launched work.
     */
    override fun onStart() {
        GalleryCoroutineScope().launch {
            mediaManager.onStart()
        }
    }

    override fun onAdded(result: ArrayList<*>?) {
    }

    /**
     * Passed straight to the shared sync object on the caller's thread.
     */
    override fun onRemoved(result: ArrayList<*>) {
        mediaManager.onRemoved(result)
    }

    /**
     * False only when the sync object is both registered and paused; any other combination counts
     * as preloading.
     */
    val isDataPreloading:Boolean
        get() = !(mediaManager.isRegistered && mediaManager.isPaused)

    companion object {
        // Also read by MIGRATION_1_2 to find a context for writing preferences.
        var instance: GalleryRepository? = null
     // Runs on Dispatchers.IO so that the database builder and resource reads stay off the
     // caller's thread. The unlocked null check skips the lock once an instance exists, and the
     // check inside the lock keeps concurrent callers from building two. Later calls return the
     // same object and ignore their context.
     suspend fun get(context: Context): GalleryRepository = withContext(Dispatchers.IO) {
        if (instance == null) {
            synchronized(GalleryRepository::class.java) {
                if (instance == null) {
                    instance =
                        GalleryRepository(context)
                }
            }
        }
        instance!!
    }
     // Adds the location fields and the clickTimes counter to both media tables. SQLite needs a
     // default value to add a NOT NULL column to a table that already has rows, hence DEFAULT 0.
     val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE ImageItem ADD COLUMN address TEXT")
            database.execSQL("ALTER TABLE ImageItem ADD COLUMN admin TEXT")
            database.execSQL("ALTER TABLE ImageItem ADD COLUMN locality TEXT")
            database.execSQL("ALTER TABLE ImageItem ADD COLUMN thoroughfare TEXT")
            database.execSQL("ALTER TABLE ImageItem ADD COLUMN countryName TEXT")
            database.execSQL("ALTER TABLE ImageItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0")

            database.execSQL("ALTER TABLE VideoItem ADD COLUMN address TEXT")
            database.execSQL("ALTER TABLE VideoItem ADD COLUMN admin TEXT")
            database.execSQL("ALTER TABLE VideoItem ADD COLUMN locality TEXT")
            database.execSQL("ALTER TABLE VideoItem ADD COLUMN thoroughfare TEXT")
            database.execSQL("ALTER TABLE VideoItem ADD COLUMN countryName TEXT")
            database.execSQL("ALTER TABLE VideoItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0")


            // The column names, types and nullability must match what Room expects for the
            // featured entities, or Room's schema check fails after the migration; IF NOT EXISTS
            // lets the statement succeed when the table is already present.
            val sql1 = "CREATE TABLE IF NOT EXISTS 'FeaturedImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT," +
                    "'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL," +
                    "'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL," +
                    "'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL," +
                    "'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT," +
                    "'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'featuredYear' TEXT)"
            database.execSQL(sql1)

            val sql2 = "CREATE TABLE IF NOT EXISTS 'FeaturedVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT," +
                    "'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL," +
                    "'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL," +
                    "'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL," +
                    "'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT," +
                    "'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'featuredYear' TEXT)"
            database.execSQL(sql2)

            // The migration runs when the database is first opened, and at that point instance can
            // still be null; in that case the upgrade flag is not written.
            val repository = instance
            if (repository != null) {
                val preferences =
                    PreferencesHolder.preferenceHolder[repository.context].sharedPreferences
                // Sets "key_is_app_upgrade" to true; apply saves the change to memory at once and
                // writes it to disk in the background.
                val editor = preferences.edit()
                editor.putBoolean("key_is_app_upgrade", true)
                editor.apply()
            }
        }
    }

     // Adds a nullable label to all four tables, so the featured tables created in the previous
     // step must exist.
     val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE ImageItem ADD COLUMN label TEXT")

            database.execSQL("ALTER TABLE VideoItem ADD COLUMN label TEXT")

            database.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN label TEXT")

            database.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN label TEXT")
        }
    }

     // Creates the cache tables with label already included, but without the featuredYear column
     // that the featured tables have.
     val MIGRATION_3_4: Migration = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val sql3 = "CREATE TABLE IF NOT EXISTS 'CacheImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT," +
                    "'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL," +
                    "'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL," +
                    "'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL," +
                    "'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT," +
                    "'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'label' TEXT)"
            database.execSQL(sql3)

            val sql4 = "CREATE TABLE IF NOT EXISTS 'CacheVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT," +
                    "'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL," +
                    "'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL," +
                    "'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL," +
                    "'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT," +
                    "'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'label' TEXT)"
            database.execSQL(sql4)
        }
    }

     // Adds four nullable date text columns to all six tables, which relies on the cache tables
     // from the previous step.
     val MIGRATION_4_5: Migration = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE ImageItem ADD COLUMN mediaYear TEXT")
            database.execSQL("ALTER TABLE ImageItem ADD COLUMN mediaMonth TEXT")
            database.execSQL("ALTER TABLE ImageItem ADD COLUMN mediaDay TEXT")
            database.execSQL("ALTER TABLE ImageItem ADD COLUMN mediaTimelineMonth TEXT")

            database.execSQL("ALTER TABLE VideoItem ADD COLUMN mediaYear TEXT")
            database.execSQL("ALTER TABLE VideoItem ADD COLUMN mediaMonth TEXT")
            database.execSQL("ALTER TABLE VideoItem ADD COLUMN mediaDay TEXT")
            database.execSQL("ALTER TABLE VideoItem ADD COLUMN mediaTimelineMonth TEXT")

            database.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN mediaYear TEXT")
            database.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN mediaMonth TEXT")
            database.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN mediaDay TEXT")
            database.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN mediaTimelineMonth TEXT")

            database.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN mediaYear TEXT")
            database.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN mediaMonth TEXT")
            database.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN mediaDay TEXT")
            database.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN mediaTimelineMonth TEXT")

            database.execSQL("ALTER TABLE CacheImageItem ADD COLUMN mediaYear TEXT")
            database.execSQL("ALTER TABLE CacheImageItem ADD COLUMN mediaMonth TEXT")
            database.execSQL("ALTER TABLE CacheImageItem ADD COLUMN mediaDay TEXT")
            database.execSQL("ALTER TABLE CacheImageItem ADD COLUMN mediaTimelineMonth TEXT")

            database.execSQL("ALTER TABLE CacheVideoItem ADD COLUMN mediaYear TEXT")
            database.execSQL("ALTER TABLE CacheVideoItem ADD COLUMN mediaMonth TEXT")
            database.execSQL("ALTER TABLE CacheVideoItem ADD COLUMN mediaDay TEXT")
            database.execSQL("ALTER TABLE CacheVideoItem ADD COLUMN mediaTimelineMonth TEXT")
        }
    }

     // Creates TopAlbum with one row per bucket_id; the path is nullable, and the add time
     // defaults to 0.
     val MIGRATION_5_6: Migration = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val sql1 = "CREATE TABLE IF NOT EXISTS 'TopAlbum' ('bucket_id' INTEGER PRIMARY KEY NOT NULL DEFAULT 0," +
                    "'_data' TEXT,'add_time' INTEGER NOT NULL DEFAULT 0)"
            database.execSQL(sql1)
        }
    }
    }
}
