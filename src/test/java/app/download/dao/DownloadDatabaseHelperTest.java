/*
 * Checks the download database helper at version 11: a fresh install whose DAO maps raw rows, and
 * a version-1 file migrated with its stickers kept. Rows are written with raw SQL and read back
 * through the DAO on a worker thread.
 */
package app.download.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.download.model.CutoutStencil;
import app.download.model.Sticker;

@RunWith(RobolectricTestRunner.class)
public class DownloadDatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void forgetHelper() {
        // Clearing the singleton lets the next test open the database file afresh.
        DownloadDatabaseHelper.instance = null;
    }

    /** Room refuses queries on the main thread; the workers run them on their own. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        // A new single-thread executor per call; get blocks until the query ends and rethrows any
        // failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void freshInstallOpensVersion11AndTheDaoReadsItsRows() throws Exception {
        BackgroundDatabase dao = DownloadDatabaseHelper.getInstance(context).getDao();
        assertEquals(11, DownloadDatabaseHelper.version);
        DownloadDatabaseHelper.instance.database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO CutoutStencil (id, fileName, downloadType, cutoutGroupName, cutoutX, isCutoutShow)"
                        + " VALUES (7, 'heart.png', 'cutout_stencil', 'love', 12, 1)");
        CutoutStencil stencil = offMain(() -> dao.getCutoutStencilById(7));
        assertEquals("heart.png", stencil.fileName);
        assertEquals("love", stencil.cutoutGroupName);
        assertEquals(12, stencil.cutoutX);
        // The stored column value 1 reads back as true.
        assertTrue(stencil.isCutoutShow);
        // An absent id yields null rather than an error.
        assertNull(offMain(() -> dao.getCutoutStencilById(8)));
    }

    @Test
    public void versionOneDatabaseIsMigratedToVersion11KeepingItsStickers() throws Exception {
        String common = "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, fileName TEXT, downloadPath TEXT,"
                + " downloaded INTEGER NOT NULL DEFAULT 0, localPath TEXT, groupName TEXT, downloadType TEXT,"
                + " thumbPath TEXT, versionCode TEXT";
        // The databases folder may not exist before any database is opened, and
        // openOrCreateDatabase needs it.
        context.getDatabasePath("download-db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("download-db"), null);
        old.execSQL("CREATE TABLE Sticker (" + common + ", type INTEGER NOT NULL DEFAULT 0, position INTEGER NOT NULL DEFAULT 0)");
        old.execSQL("CREATE TABLE StickerGroup (" + common + ", storeImg TEXT, needPay INTEGER NOT NULL DEFAULT 0,"
                + " type INTEGER NOT NULL DEFAULT 0, position INTEGER NOT NULL DEFAULT 0)");
        old.execSQL("INSERT INTO Sticker (id, fileName, groupName, downloadType, type) VALUES (3, 'cat.png', 'pets', 'sticker', 2)");
        // Stamping version 1 makes the helper see an old file and migrate it on open.
        old.setVersion(1);
        old.close();

        BackgroundDatabase dao = DownloadDatabaseHelper.getInstance(context).getDao();

        assertEquals(11, DownloadDatabaseHelper.version);
        Sticker sticker = offMain(() -> dao.getStickerById(3));
        assertEquals("cat.png", sticker.fileName);
        assertEquals(2, sticker.type);
        // clickCount is not among the version-1 columns, so its 0 comes from the migration.
        assertEquals(0, sticker.clickCount);
        // The query runs and finds nothing, so the migrated file has the font table, empty.
        assertNull(offMain(() -> dao.getFontById(1)));
    }
}
