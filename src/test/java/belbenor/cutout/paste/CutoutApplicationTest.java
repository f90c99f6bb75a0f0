/*
 * Runs the application as Robolectric creates it from the manifest, against a local StubFileServer
 * that serves files from stubs/fileserver/files. Class setup starts the server and points the
 * primary and CDN root system properties at it. This happens before any test, so the application
 * built for each test reads these roots. The first test checks the config URLs, the unique work
 * queued for each catalogue and the strings fetched into the shared cache. The second answers a
 * strings download with a cut-off HTTP reply from a one-shot socket and checks that no version is
 * stored.
 */
package belbenor.cutout.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.activity.SharedHelpers;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fenvaro.cutoutbackgroud.download.CutoutBackgroundConfigParserWorker;
import com.fenvaro.cutoutbackgroud.download.CutoutStencilConfigParserWorker;
import com.fenvaro.cutoutbackgroud.download.CutoutStickerGroupConfigFileParserWork;
import com.fenvaro.cutoutbackgroud.download.FontConfigParserWorker;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.strings.download.StringsDownloadRunnable;
import fileserver.StubFileServer;

/** The process start as the manifest makes it: CutoutApplication, with the stub server as its remote roots. */
@RunWith(RobolectricTestRunner.class)
public class CutoutApplicationTest {
    private static StubFileServer server;
    /**
     * The property values held before this class ran, kept so that stopServer can put them back
     * for later test classes.
     */
    private static String primaryRoot;
    private static String cdnRoot;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubFileServer.start(new File("stubs/fileserver/files"), 0);
        primaryRoot = System.getProperty("storage.primary.root");
        cdnRoot = System.getProperty("storage.cdn.root");
        // server.root() is used as a base that ends in a slash, since "font/font.json" and "cdn/"
        // are appended to it directly.
        System.setProperty("storage.primary.root", server.root());
        // The CDN root is the "cdn/" directory of the same server, so the CDN font URL checked
        // below is server.root() + "cdn/font/font.json".
        System.setProperty("storage.cdn.root", server.root() + "cdn/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.setProperty("storage.primary.root", primaryRoot);
        System.setProperty("storage.cdn.root", cdnRoot);
    }

    /**
     * Each catalogue URL doubles as its unique work name. This looks up the work under that name,
     * requires exactly one entry and returns the first tag its tag set yields. The tests compare
     * that tag with a worker class name, which WorkManager records as a tag on each request.
     */
    private static String workerOf(String uniqueName) throws Exception {
        // get() blocks until WorkManager's future completes.
        List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(uniqueName).get();
        assertEquals(1, infos.size());
        return infos.get(0).getTags().iterator().next();
    }

    @Test
    public void startSetsTheConfigAddressesEnqueuesTheCatalogueAndFetchesTheStrings() throws Exception {
        // The cast succeeds only if the manifest names CutoutApplication as the application class.
        CutoutApplication app = (CutoutApplication) RuntimeEnvironment.getApplication();
        assertTrue(SharedHelpers.appContext instanceof CutoutApplication);
        assertEquals(server.root() + "font/font.json", SharedHelpers.fontListUrl);
        assertEquals(server.root() + "cdn/font/font.json", SharedHelpers.fontListCdnUrl);

        assertEquals(CutoutBackgroundConfigParserWorker.class.getName(), workerOf(SharedHelpers.backgroundListUrl));
        assertEquals(CutoutStencilConfigParserWorker.class.getName(), workerOf(SharedHelpers.stencilListUrl));
        assertEquals(CutoutStickerGroupConfigFileParserWork.class.getName(), workerOf(SharedHelpers.stickerGroupsUrl));
        assertEquals(FontConfigParserWorker.class.getName(), workerOf(SharedHelpers.fontListUrl));

        // The strings arrive on a background thread, so this polls up to 500 times at 10 ms each
        // (about 5 s) for the last expected key. If the key never arrives, the loop just ends and
        // the assertions below fail with what the cache holds.
        for (int i = 0; i < 500 && !"Sky".equals(SharedHelpers.cache.get("summary1")); i++) {
            Thread.sleep(10);
        }
        assertEquals("Pets", SharedHelpers.cache.get("summary"));
        assertEquals("Sky", SharedHelpers.cache.get("summary1"));
        // 4 is android.util.Log.INFO.
        assertTrue(app.getWorkManagerConfiguration().getMinimumLoggingLevel() == 4);
    }

    /** A strings file cut off on the way is fetched again next time: its version is kept only once it is whole. */
    @Test
    public void aStringsFileCutOffIsFetchedAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Port 0 asks the system for a free port, the backlog of 1 is enough for the single
        // download, and binding to loopback keeps the socket local.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try (Socket client = socket.accept()) {
                    // Reads one chunk of the request and discards it; only the reply matters.
                    client.getInputStream().read(new byte[4096]);
                    // The header promises 1000 body bytes but only a few dozen follow before the
                    // socket closes. The client therefore sees the stream end before the body is
                    // whole.
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nLast-Modified: Tue, 01 Dec 2026 10:00:00 GMT\r\n"
                            + "Content-Length: 1000\r\n\r\n<resources><string name=\"summary\">Pe").getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                }
            });
            answer.start();
            // run() is called on the test thread, so the download has finished when it returns.
            // "ZZ" is the key prefix looked up below.
            new StringsDownloadRunnable(app, "http://" + socket.getInetAddress().getHostAddress() + ":"
                    + socket.getLocalPort() + "/strings.xml", "ZZ").run();
            // Joined so the answering thread is done before the stored state is checked.
            answer.join();
        }
        // The prefix plus "version" is the key under which a whole download records its version.
        // Null here means the next run fetches the file again.
        assertNull(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("ZZversion", null));
    }
}
