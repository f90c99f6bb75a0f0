/*
 * Runs the download workers through a test WorkManager against a local stub file server that
 * serves the stubs/fileserver/files tree. WorkManager and the DAO reads share one single-thread
 * executor. Config tests enqueue a parser worker, wait for the unique work named by the primary
 * URL, then read the parsed rows from the download database. File tests first load a config, then
 * enqueue the single-file, multiple-file or sticker work and wait on it by tag. Downloads reach
 * the stub server only after a test sets the storage root system properties; stop() puts those
 * back and clears the WorkManager delegate and the database singleton, so each test starts fresh.
 */
package com.fenvaro.cutoutbackgroud.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;
import com.fenvaro.lib.photos.download.remote.DownLoadMultipleFileWork;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.download.remote.DownLoadStickerWork;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDatabaseHelper;
import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutStencil;
import app.download.model.Font;
import app.download.model.Sticker;
import app.download.model.StickerGroup;
import app.storage.StorageDirs;
import fileserver.StubFileServer;

/**
 * The download workers as the app enqueues them, against the stub server: configs into download-db
 * (CDN address first, then the primary), and shop files to disk.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkersTest {
    /**
     * Robolectric's application; its package-named shared preferences hold the config version
     * stored for each type.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ExecutorService executor;
    private StubFileServer server;
    private BackgroundDatabase dao;
    /**
     * Captured before any test overrides the storage root properties, so stop() can write these
     * values back.
     */
    private final String primaryRoot = StorageDirs.primaryRoot();
    private final String cdnRoot = StorageDirs.secondaryRoot();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        // The same thread is WorkManager's executor and task executor, and offMain() submits
        // database reads to it as well.
        executor = Executors.newSingleThreadExecutor();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(executor).setTaskExecutor(executor).build());
        // Every config and file URL in these tests is built on server.root(), the prefix for this
        // tree.
        server = StubFileServer.start(new File("stubs/fileserver/files"), 0);
        dao = DownloadDatabaseHelper.getInstance(context).getDao();
    }

    @After
    public void stop() {
        System.setProperty("storage.primary.root", primaryRoot);
        System.setProperty("storage.cdn.root", cdnRoot);
        server.stop();
        // Dropping the delegate lets the next @Before initialize a new test WorkManager instead of
        // reusing this one.
        WorkManagerImpl.setDelegate(null);
        executor.shutdownNow();
        // Clearing the helper's singleton makes the next test's getInstance build its database
        // again rather than see this test's rows.
        DownloadDatabaseHelper.instance = null;
    }

    /**
     * Enqueues one config parse and asserts it succeeded. The unique work is looked up by the
     * primary path, so enqueue must use that path as the unique work name.
     */
    private void runConfig(String path, String pathCdn, String type, Class<? extends DownLoadConfigFileWorker> worker)
            throws Exception {
        DownLoadConfigFileWorker.enqueue(context, path, pathCdn, type, worker);
        assertEquals(WorkInfo.State.SUCCEEDED, finish(() -> WorkManager.getInstance(context).getWorkInfosForUniqueWork(path).get()));
    }

    /** Lets the work run (the network it asks for is there) and waits for its end. */
    private WorkInfo.State finish(Callable<List<WorkInfo>> work) throws Exception {
        // The test driver holds enqueued work until its constraints are declared met, so each
        // request in the query's result is released first.
        for (WorkInfo info : work.call()) {
            WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(info.getId());
        }
        // Polls for up to 10 seconds. Idling the main looper runs callbacks posted there, and the
        // 10 ms sleep gives the executor thread time between checks.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = work.call();
            // Only the first WorkInfo decides; when a tag query returns several, the others are
            // not waited on.
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                return infos.get(0).getState();
            }
            Thread.sleep(10);
        }
        // On timeout the message carries the infos as they stand, which shows which state the work
        // stalled in.
        throw new AssertionError("work did not finish: " + work.call());
    }

    /**
     * Runs the read on the executor thread and blocks for its result, so DAO calls never happen on
     * the main thread.
     */
    private <T> T offMain(Callable<T> read) throws Exception {
        return executor.submit(read).get();
    }

    /**
     * Reads the version the parser stored, keyed by type plus "versionCode": "font" becomes
     * "fontversionCode". It returns "0" when no parse has stored one.
     */
    private String versionSeen(String type) {
        return context.getSharedPreferences(context.getPackageName(), 0).getString(type + "versionCode", "0");
    }

    /**
     * Each config is given the same URL as CDN and primary, so this test only covers parsing into
     * tables, not fallback.
     */
    @Test
    public void eachConfigLandsInItsTables() throws Exception {
        String root = server.root();
        runConfig(root + "background_cutout/cutout_background_1.json", root + "background_cutout/cutout_background_1.json",
                "cutout_background", CutoutBackgroundConfigParserWorker.class);
        runConfig(root + "cutout_stencil/cutout_stencil_1.json", root + "cutout_stencil/cutout_stencil_1.json",
                "cutout_stencil", CutoutStencilConfigParserWorker.class);
        runConfig(root + "STICKER/sticker_groups_cutout.json", root + "STICKER/sticker_groups_cutout.json",
                "sticker", CutoutStickerGroupConfigFileParserWork.class);
        runConfig(root + "font/font.json", root + "font/font.json", "font", FontConfigParserWorker.class);

        CutoutBackgroundEntity blue = offMain(() -> dao.getCutoutBackgroundById(11));
        assertEquals("background_cutout/sky/blue.png", blue.downloadPath);
        assertEquals("scenery", blue.groupName);
        assertFalse(blue.downloaded);
        assertEquals(1, blue.cutoutBackgroundType);
        assertEquals("Scenery", offMain(() -> dao.getGroupById(1)).enName);
        CutoutStencil heart = offMain(() -> dao.getCutoutStencilById(21));
        assertEquals("poster", heart.groupName);
        assertEquals(120, heart.cutoutX);
        assertTrue(heart.isCutoutCenter);
        assertEquals("Poster", offMain(() -> dao.getCutoutStencilGroupById(1)).enName);
        StickerGroup pets = offMain(() -> dao.getStickerGroupById(31));
        assertEquals("pets", pets.fileName);
        assertEquals(2, pets.stickerSize);
        // After the sticker parse, id 32 has no row even though id 31 from the same file does.
        assertNull(offMain(() -> dao.getStickerGroupById(32)));
        Font serif = offMain(() -> dao.getFontById(41));
        assertEquals("Mono Oblique", serif.fontName);
        // The stored versions are the ones the configs carry; the font config's "4" is the same
        // text that the schema test below rewrites.
        assertEquals("3", versionSeen("cutout_background"));
        assertEquals("4", versionSeen("font"));
    }

    @Test
    public void unchangedConfigVersionSkipsTheParse() throws Exception {
        // Presets the stored version to the config's own "3". commit() writes it synchronously, so
        // the worker sees it. The parser then leaves row 11 out, yet the work still succeeds.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putString("cutout_backgroundversionCode", "3").commit();
        String url = server.root() + "background_cutout/cutout_background_1.json";
        runConfig(url, url, "cutout_background", CutoutBackgroundConfigParserWorker.class);
        assertNull(offMain(() -> dao.getCutoutBackgroundById(11)));
    }

    @Test
    public void failedCdnFallsBackToThePrimary() throws Exception {
        String root = server.root();
        // The stub server has no missing/font.json, so the CDN fetch fails. Row 41 can only have
        // come from the primary URL.
        runConfig(root + "font/font.json", root + "missing/font.json", "font", FontConfigParserWorker.class);
        assertEquals("Mono Oblique", offMain(() -> dao.getFontById(41)).fontName);
    }

    /** A config for a newer schema is skipped while this database is at or below noUpdateSqlLiteVersionCode. */
    @Test
    public void configForANewerSchemaIsSkippedUpToTheNoUpdateVersion() throws Exception {
        // Two copies of font.json differ only in noUpdateSqlLiteVersionCode: 11 is skipped and 10
        // is taken. Under the rule above, that puts this database's version at 11. The replace
        // needs font.json to start with exactly that text; otherwise both copies stay equal to the
        // original.
        File folder = tmp.newFolder("font");
        String font = new String(Files.readAllBytes(new File("stubs/fileserver/files/font/font.json").toPath()), "UTF-8");
        Files.write(new File(folder, "skip.json").toPath(),
                font.replace("{\"versionCode\": \"4\",", "{\"versionCode\": \"4\", \"sqlLiteVersionCode\": 12, \"noUpdateSqlLiteVersionCode\": 11,").getBytes("UTF-8"));
        Files.write(new File(folder, "take.json").toPath(),
                font.replace("{\"versionCode\": \"4\",", "{\"versionCode\": \"4\", \"sqlLiteVersionCode\": 12, \"noUpdateSqlLiteVersionCode\": 10,").getBytes("UTF-8"));
        // A second server over the temp folder serves the rewritten files, so their URLs are
        // local.root() plus "font/...".
        StubFileServer local = StubFileServer.start(tmp.getRoot(), 0);
        try {
            runConfig(local.root() + "font/skip.json", local.root() + "font/skip.json", "font", FontConfigParserWorker.class);
            // A skipped config still ends in SUCCEEDED (runConfig asserts it); only the absent row
            // shows the skip.
            assertNull(offMain(() -> dao.getFontById(41)));
            runConfig(local.root() + "font/take.json", local.root() + "font/take.json", "font", FontConfigParserWorker.class);
            assertEquals("Mono Oblique", offMain(() -> dao.getFontById(41)).fontName);
        } finally {
            local.stop();
        }
    }

    /**
     * Loads the background config, enqueues the single-file download for row 11, waits on the work
     * tagged with its downloadPath, and returns the row read again after the worker updated it.
     * Callers must set the storage root properties first.
     */
    private CutoutBackgroundEntity downloadBlueSky() throws Exception {
        String url = server.root() + "background_cutout/cutout_background_1.json";
        runConfig(url, url, "cutout_background", CutoutBackgroundConfigParserWorker.class);
        CutoutBackgroundEntity blue = offMain(() -> dao.getCutoutBackgroundById(11));
        DownLoadSingleFileWork.enqueueDownload(context, blue);
        assertEquals(WorkInfo.State.SUCCEEDED,
                finish(() -> WorkManager.getInstance(context).getWorkInfosByTag(blue.downloadPath).get()));
        return offMain(() -> dao.getCutoutBackgroundById(11));
    }

    @Test
    public void shopFileIsDownloadedToItsLocalPathAndItsRowMarked() throws Exception {
        // Both roots point at the stub server, so the shop file's relative downloadPath resolves
        // against it.
        System.setProperty("storage.primary.root", server.root());
        System.setProperty("storage.cdn.root", server.root());

        CutoutBackgroundEntity blue = downloadBlueSky();

        assertTrue(blue.downloaded);
        assertEquals(2, blue.downloadState);
        assertEquals(100, blue.progress);
        File local = new File(blue.localPath);
        // The file is stored under the group name, not the remote folder. Remote
        // background_cutout/sky/blue.png lands as cutout_background/scenery/blue.png under the
        // app's root path.
        assertEquals(new File(StorageDirs.getRootPath(context), "cutout_background/scenery/blue.png"), local);
        assertArrayEquals(Files.readAllBytes(new File("stubs/fileserver/files/background_cutout/sky/blue.png").toPath()),
                Files.readAllBytes(local.toPath()));
    }

    @Test
    public void unreachableCdnFallsBackToThePrimaryForShopFiles() throws Exception {
        // A server started and stopped at once yields a root URL that nothing answers.
        StubFileServer gone = StubFileServer.start(tmp.getRoot(), 0);
        gone.stop();
        System.setProperty("storage.primary.root", server.root());
        System.setProperty("storage.cdn.root", gone.root());

        assertTrue(downloadBlueSky().downloaded);
    }

    @Test
    public void aCdnWithoutTheFileFallsBackToThePrimaryForShopFiles() throws Exception {
        System.setProperty("storage.primary.root", server.root());
        // The CDN root resolves to paths the stub server lacks. Equal lengths show that the saved
        // file holds the primary's bytes, not whatever the CDN sent back.
        System.setProperty("storage.cdn.root", server.root() + "missing/");

        assertEquals("the primary's file, not the CDN's error answer",
                new File("stubs/fileserver/files/background_cutout/sky/blue.png").length(), new File(downloadBlueSky().localPath).length());
    }

    @Test
    public void stencilFilesAreDownloadedTogether() throws Exception {
        System.setProperty("storage.primary.root", server.root());
        System.setProperty("storage.cdn.root", server.root());
        String url = server.root() + "cutout_stencil/cutout_stencil_1.json";
        runConfig(url, url, "cutout_stencil", CutoutStencilConfigParserWorker.class);
        CutoutStencil heart = offMain(() -> dao.getCutoutStencilById(21));

        // One work downloads the stencil's cover, background and thumb, and is tagged with the
        // stencil's downloadPath.
        DownLoadMultipleFileWork.enqueue(context, heart);
        assertEquals(WorkInfo.State.SUCCEEDED,
                finish(() -> WorkManager.getInstance(context).getWorkInfosByTag(heart.downloadPath).get()));

        CutoutStencil done = offMain(() -> dao.getCutoutStencilById(21));
        assertTrue(done.downloaded);
        assertEquals(100, done.progress);
        for (String path : new String[]{done.cutoutCoverLocalPath, done.cutoutBackgroundLocalPath, done.cutoutThumbLocalPath}) {
            assertTrue(path, new File(path).length() > 0);
        }
        // The background is saved under the stencil's name with a _background suffix, not under
        // its remote name.
        assertEquals("heart_background.png", new File(done.cutoutBackgroundLocalPath).getName());
    }

    /** As the sticker detail screen enqueues it: the group name as input and as tag. */
    @Test
    public void stickerGroupIsFetchedStoredAndDownloaded() throws Exception {
        System.setProperty("storage.primary.root", server.root());
        System.setProperty("storage.cdn.root", server.root());
        String url = server.root() + "STICKER/sticker_groups_cutout.json";
        runConfig(url, url, "sticker", CutoutStickerGroupConfigFileParserWork.class);
        // The tag "pets" is what finish() queries; the input key "groupName" names the group whose
        // stickers the work fetches.
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(DownLoadStickerWork.class)
                .addTag("pets").setInputData(new Data.Builder().putString("groupName", "pets").build()).build());
        assertEquals(WorkInfo.State.SUCCEEDED, finish(() -> WorkManager.getInstance(context).getWorkInfosByTag("pets").get()));

        // The cast is unchecked; the list is read on the executor thread like every other DAO
        // call.
        List<Sticker> stickers = offMain(() -> (List<Sticker>) dao.getStickersByGroupName("pets"));
        assertEquals(2, stickers.size());
        for (Sticker sticker : stickers) {
            assertTrue(sticker.downloaded);
            assertTrue(new File(sticker.localPath).isFile());
        }
        StickerGroup pets = offMain(() -> dao.getStickerGroupById(31));
        assertTrue(pets.downloaded);
        assertTrue(new File(pets.localPath).isFile());
    }

    /** A sticker list that cannot be read fails the work, and the group stays to be downloaded. */
    @Test
    public void anUnreadableStickerListFailsTheWork() throws Exception {
        String url = server.root() + "STICKER/sticker_groups_cutout.json";
        runConfig(url, url, "sticker", CutoutStickerGroupConfigFileParserWork.class);
        // The group's sticker list is written into a temp tree in a shape the worker cannot read,
        // with items carrying "id" and "name".
        File list = new File(tmp.getRoot(), "STICKER/pets/sticker.json");
        list.getParentFile().mkdirs();
        Files.writeString(list.toPath(), "{\"versionCode\": \"1\", \"sticker\": [{\"id\": \"cat\", \"name\": \"cat.png\"}]}");
        // This server holds only that list, and both roots point to it, so neither the CDN nor the
        // primary offers a readable copy.
        StubFileServer unreadable = StubFileServer.start(tmp.getRoot(), 0);
        System.setProperty("storage.primary.root", unreadable.root());
        System.setProperty("storage.cdn.root", unreadable.root());
        try {
            WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(DownLoadStickerWork.class)
                    .addTag("pets").setInputData(new Data.Builder().putString("groupName", "pets").build()).build());
            assertEquals(WorkInfo.State.FAILED, finish(() -> WorkManager.getInstance(context).getWorkInfosByTag("pets").get()));
        } finally {
            unreadable.stop();
        }
        // The failed work leaves the group unmarked and inserts no sticker rows for it.
        assertFalse(offMain(() -> dao.getStickerGroupById(31)).downloaded);
        assertTrue(offMain(() -> dao.getStickersByGroupName("pets")).isEmpty());
    }
}
