/*
 * Builds one process-wide Room database in the file download-db and defines the schema steps that
 * bring older files up to date. getInstance creates the helper once. Its constructor builds the
 * database through createDatabase and opens it at once, so any pending steps run right there, and
 * it rebuilds when opening throws. After opening, the on-disk version is copied into the static
 * version field. getDao returns the data access object from the built database, and falls back to
 * the singleton when this instance has none.
 */
package app.download.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.solsarex.TextUtils2;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class DownloadDatabaseHelper {

    /**
     * Overwritten on every getInstance call. getDao reads it to reach the singleton, so it must
     * have been set by at least one getInstance call before that fallback can work.
     */
    public static Context appContext;
    /**
     * Assigned by createDatabase or by the destructive branch of the constructor. Each build
     * replaces the previous object, so after a retry only the last build is kept.
     */
    public DownLoadDatabase database;
    /**
     * Reads 2 only until the first helper is built. The constructor then replaces it with the user
     * version stored in the opened file, for example 11 once every step up to that version has
     * run.
     */
    public static int version = 2;

    /**
     * Created lazily on the first getInstance call and then reused. It stays null if the
     * constructor throws.
     */
    public static DownloadDatabaseHelper instance;

    /**
     * SQLite database upgrade
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // Adds two nullable TEXT columns, so existing rows simply read NULL and no default is
        // needed. SQLite rejects ADD COLUMN for a column that already exists, so this step must
        // only see a file that is still at version 1.
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");
        }
    };

    /**
     * Covers 1 to 3 in one step by running the statements of MIGRATION_1_2 and then those of
     * MIGRATION_2_3. Room prefers the step that reaches furthest without passing the target
     * version. From version 1 it therefore takes this step only when the target is 3; for higher
     * targets MIGRATION_1_4 wins.
     */
    public static final Migration MIGRATION_1_3 = new Migration(1, 3) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // Each added NOT NULL column carries DEFAULT 0, because SQLite refuses to add a NOT
            // NULL column without a non-null default. CREATE TABLE IF NOT EXISTS leaves any
            // existing table untouched. The resulting columns must still match what Room expects
            // for the entities, since Room checks the tables after migrating and throws
            // IllegalStateException on a mismatch.
            TextUtils2.execAll(database, "ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT"
                    ,"ALTER TABLE StickerGroup ADD COLUMN enName TEXT"
                    ,"CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) "
                    ,"CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) ");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * SQLite database upgrade
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // Assumes the two StickerGroup columns from MIGRATION_1_2 are already present and adds
            // only what came after them. This gives a file at version 2 the same final shape that
            // MIGRATION_1_3 gives a file at version 1.
            TextUtils2.execAll(database,"CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) "
                    ,"CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) "
                    ,"ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0"
                    ,"ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            // Runs separately from the batch above, but it comes after that batch, so all Sticker
            // columns are added in the same order on every path.
            database.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");

        }
    };


    /**
     * SQLite database upgrade
     */
    public static final Migration MIGRATION_1_4 = new Migration(1, 4) {
        // Jumps straight from 1 to 4 and merges the work of steps 1→2, 2→3 and 3→4 into one pass.
        // From version 1, Room takes this step and then 4→5, 5→6 and so on up to the target.
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // PosterSticker is created with isHot already in its column list, so unlike
            // FreeSticker it never needs a later ALTER.
            TextUtils2.execAll(database, "CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) "
                    ,
                    "CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0) "
                    ,
                    "ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT",
                    "ALTER TABLE StickerGroup ADD COLUMN enName TEXT");
            // This second batch must come before the ALTER on FreeSticker further down, because
            // that statement needs the table to exist first.
            TextUtils2.execAll(database, "CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) "
                    ,"CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) "
                    ,"ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0"
                    ,"ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
            // Here FreeSticker is first created without isHot and then given the column. The
            // result matches the table that MIGRATION_3_4 produces from a file at version 3.
            database.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * SQLite database upgrade
     */
    public static final Migration MIGRATION_2_4 = new Migration(2, 4) {
        // Used from version 2 whenever the target is 4 or higher, because it reaches further than
        // MIGRATION_2_3. It leaves out the StickerGroup bgColor and enName columns, which a file
        // at version 2 already has.
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // All four tables are created in one batch before any ALTER runs. The ALTER of
            // FreeSticker in the next batch depends on this order.
            TextUtils2.execAll(database, "CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) "
                    ,
                    "CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0) "
                    ,"CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) "
                    ,"CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) "
                    );
            // These four columns are the remaining gap between a file at version 2 and one at
            // version 4. One isHot column goes on FreeSticker and the others go on the older
            // StickerGroup and Sticker tables.
            TextUtils2.execAll(database,
                    "ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0",
                    "ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0",
                    "ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0",
                    "ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0"
                  );

        }
    };

    /**
     * SQLite database upgrade
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        // For a file at version 3 the Free tables already exist. This step only adds the two
        // Poster tables and the isHot column on FreeSticker.
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ");
            database.execSQL("CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0) ");
            database.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");

        }
    };

    /**
     * SQLite database upgrade
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // Adds two Splicing tables, an isSvg flag on Sticker and a shopPosition column on
            // StickerGroup. Both ALTERs use NOT NULL DEFAULT 0, so existing rows read 0.
            TextUtils2.execAll(database, "CREATE TABLE IF NOT EXISTS 'SplicingGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'splicingType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) "
                    ,
                    "CREATE TABLE IF NOT EXISTS 'SplicingSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'splicingType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0 ,'isSvg' INTEGER NOT NULL DEFAULT 0) "
                    ,"ALTER TABLE Sticker ADD COLUMN isSvg INTEGER NOT NULL DEFAULT 0"
                    ,"ALTER TABLE StickerGroup ADD COLUMN shopPosition INTEGER NOT NULL DEFAULT 0"
                   );

        }
    };


    /**
     * SQLite database upgrade
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // Only creates tables, with no ALTER statements, so running it on a file that already
            // holds these four tables changes nothing.
            TextUtils2.execAll(database, "CREATE TABLE IF NOT EXISTS 'CutoutBackgroundGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutBackgroundType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) "
                    ,
                    "CREATE TABLE IF NOT EXISTS 'CutoutBackground'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutBackgroundType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0 ,'cutoutGroupName' TEXT ,'isHot' INTEGER NOT NULL DEFAULT 0 ) "
                    ,
                    "CREATE TABLE IF NOT EXISTS 'CutoutStencilGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutStencilType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) "
                    ,
                    "CREATE TABLE IF NOT EXISTS 'CutoutStencil'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutStencilType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0 ,'cutoutGroupName' TEXT ,'cutoutThumbPath' TEXT,'cutoutThumbHigh' TEXT,'cutoutCoverPath' TEXT,'cutoutBackgroundPath' TEXT , 'cutoutX' INTEGER NOT NULL DEFAULT 0 ,'cutoutY' INTEGER NOT NULL DEFAULT 0,'isCutoutTransparent' INTEGER NOT NULL DEFAULT 0, 'isHot' INTEGER NOT NULL DEFAULT 0 ,'isBackgroundColor' INTEGER NOT NULL DEFAULT 0 , 'cutoutBackgroundColor' TEXT,'cutoutWidth' INTEGER NOT NULL DEFAULT 0,'cutoutHeight' INTEGER NOT NULL DEFAULT 0 ,'cutoutScale' INTEGER NOT NULL DEFAULT 0 ,'cutoutFilterName' TEXT ,'cutoutStrokePosition' INTEGER NOT NULL DEFAULT 0,'cutoutCoverLocalPath' TEXT, 'cutoutBackgroundLocalPath' TEXT , 'cutoutCoverName' TEXT , 'cutoutBackgroundName' TEXT ,'cutoutThumbName' TEXT , 'cutoutThumbLocalPath' TEXT,'isCutoutCenter' INTEGER NOT NULL DEFAULT 0,'cutoutStrokeColorPosition' INTEGER NOT NULL DEFAULT 0,'cutoutStrokeColor' TEXT,'cutoutRotate' INTEGER NOT NULL DEFAULT 0,'isCutoutShow' INTEGER NOT NULL DEFAULT 0) "
                    );

        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // A nullable TEXT column, so existing CutoutBackground rows read NULL for it until
            // they are written again.
            database.execSQL("ALTER TABLE CutoutBackground ADD COLUMN thumbHigh TEXT");



        }
    };


    /**
     * SQLite database upgrade
     */
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // Creates the Mosaic group table, following the same column pattern as the other group
            // tables but with mosaicType.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'MosaicGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'mosaicType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0,'bgColor' TEXT,  'enName' TEXT) ");

            // The item table lists needPay after position rather than before it. The columns are
            // still declared by name, so their order here does not change how they are looked up.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'Mosaic'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath'  TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'mosaicType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0  ,'needPay' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0,'downloadState' INTEGER NOT NULL DEFAULT 0,  'isHot' INTEGER NOT NULL DEFAULT 0 , 'mosaicHeightThumb' TEXT,'mosaicId' INTEGER NOT NULL DEFAULT 0 ) ");


        }
    };


    /**
     * SQLite database upgrade
     */
    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // Both size columns default to 0, so rows that existed before this step report a width
            // and height of 0 until they are updated.
            database.execSQL("ALTER TABLE CutoutBackground ADD COLUMN width INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE CutoutBackground ADD COLUMN height INTEGER NOT NULL DEFAULT 0");

        }
    };

    /**
     * SQLite database upgrade
     */
    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // Creates the font group table with the same group-table column set, using fontType as
            // its type column.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'FontGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'fontType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0,'bgColor' TEXT,  'enName' TEXT) ");

            // The item table already includes isHot and shopPosition, so these columns need no
            // later ALTER the way they do for older tables.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'Font'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath'  TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'fontType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0  ,'needPay' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0,'downloadState' INTEGER NOT NULL DEFAULT 0,  'isHot' INTEGER NOT NULL DEFAULT 0 ,'shopPosition' INTEGER NOT NULL DEFAULT 0 , 'fontName' TEXT) ");



        }
    };

    /**
     * SQLite database upgrade
     */
    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // displayImg and modelImg are nullable TEXT columns, while stickerSize is NOT NULL
            // DEFAULT 0, so existing groups read NULL, NULL and 0.
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN displayImg TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN modelImg TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN stickerSize INTEGER NOT NULL DEFAULT 0");

        }
    };


    public static DownloadDatabaseHelper getInstance(Context context) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to a short-lived component such as an Activity.
        appContext = context.getApplicationContext();
        // Only the first call builds the helper; later calls return the same object and ignore
        // their argument except for refreshing appContext.
        if (instance == null) {
            instance = new DownloadDatabaseHelper(appContext);
        }
        return instance;
    }

    /**
     * Tries createDatabase first. On SQLiteException it calls createDatabase once more. On
     * IllegalStateException it builds with destructive fallback allowed, and on any other exception it
     * calls createDatabase again. An exception thrown inside a catch block is not caught again, so
     * it leaves the constructor and getInstance keeps instance null.
     */
    public DownloadDatabaseHelper(Context appContext) {
        // Room builds lazily and does not touch the file until it is opened. Calling
        // getWritableDatabase here forces the open, so a missing or failing step throws inside
        // this try instead of at some later query.
        try {
            createDatabase(appContext);
            database.getOpenHelper().getWritableDatabase();
        }catch (SQLiteException sqlException) {
            // The retry builds a new database object but does not open it here. It is first opened
            // at the version read below, which sits outside the try, so a second failure leaves
            // the constructor.
            createDatabase(appContext);
        } catch (IllegalStateException stateException) {
            // Uses the same file name and the same list of step objects as createDatabase; only
            // the destructive fallback below differs. A new step object must be registered here and in
            // createDatabase alike.
            RoomDatabase.Builder<DownLoadDatabase> databaseBuilder = Room.databaseBuilder(appContext
                    , DownLoadDatabase.class, "download-db");
            // With this set, when Room finds no chain of steps from the file's version to the
            // target, it drops all tables and recreates them. The downloaded records stored in the
            // file are lost.
            databaseBuilder.fallbackToDestructiveMigration();
            databaseBuilder.addMigrations(MIGRATION_1_2);
            databaseBuilder.addMigrations(MIGRATION_1_3);
            databaseBuilder.addMigrations(MIGRATION_2_3);
            databaseBuilder.addMigrations(MIGRATION_1_4);
            databaseBuilder.addMigrations(MIGRATION_2_4);
            databaseBuilder.addMigrations(MIGRATION_3_4);
            databaseBuilder.addMigrations(MIGRATION_4_5);
            databaseBuilder.addMigrations(MIGRATION_5_6);
            databaseBuilder.addMigrations(MIGRATION_6_7);
            databaseBuilder.addMigrations(MIGRATION_7_8);
            databaseBuilder.addMigrations(MIGRATION_8_9);
            databaseBuilder.addMigrations(MIGRATION_9_10);
            databaseBuilder.addMigrations(MIGRATION_10_11);
            // As in the other branches, the database is only built here; it is first opened by the
            // version read below.
            database = databaseBuilder.build();
        }catch (Exception e) {
            // Any other exception gets one plain rebuild through createDatabase, with no
            // destructive fallback. The open below then shows whether that rebuild worked.
            createDatabase(appContext);
        }

        // Opening the database completes any steps still pending. getVersion then returns the
        // SQLite user version that Room wrote after them.
        int dbVersion = database.getOpenHelper().getWritableDatabase().getVersion();
        version = dbVersion;
    }

    /**
     * database is set by the constructor, so on a normally built helper the first branch is taken.
     */
    public final BackgroundDatabase getDao() {
        if (database != null) {
            return database.getDownloadDao();
        } else {
            // Delegates to the singleton, which needs appContext from an earlier getInstance call.
            // If the singleton was never built, this builds it here.
            return getInstance(appContext).getDao();
        }
    }


    /**
     * Builds without a destructive fallback and without opening the file, so a missing step is
     * only reported when the database is first opened.
     */
    public final void createDatabase(final Context appContext) {
        RoomDatabase.Builder<DownLoadDatabase> databaseBuilder = Room.databaseBuilder(appContext
                , DownLoadDatabase.class, "download-db");
        // Room chooses the path by the start and end versions of each step, not by the order they
        // are added. A later step with the same start and end as an earlier one replaces it.
        databaseBuilder.addMigrations(MIGRATION_1_2);
        databaseBuilder.addMigrations(MIGRATION_1_3);
        databaseBuilder.addMigrations(MIGRATION_2_3);
        databaseBuilder.addMigrations(MIGRATION_1_4);
        databaseBuilder.addMigrations(MIGRATION_2_4);
        databaseBuilder.addMigrations(MIGRATION_3_4);
        databaseBuilder.addMigrations(MIGRATION_4_5);
        databaseBuilder.addMigrations(MIGRATION_5_6);
        databaseBuilder.addMigrations(MIGRATION_6_7);
        databaseBuilder.addMigrations(MIGRATION_7_8);
        databaseBuilder.addMigrations(MIGRATION_8_9);
        databaseBuilder.addMigrations(MIGRATION_9_10);
        databaseBuilder.addMigrations(MIGRATION_10_11);
        // The builder is local and discarded. Each call yields a separate database object, and
        // only the one last assigned to the field is used afterwards.
        database = databaseBuilder.build();
    }

}
