/*
 * Sets up the application process. It installs MultiDex when the base context is attached,
 * supplies WorkManager its configuration, and builds the registry of item groups returned from
 * createAdRegistries. onCreate wires the shared helper to the app context and stores a primary and
 * a secondary address for each of four remote config files. It then enqueues one
 * download-and-parse job per file and starts a separate thread that fetches a strings.xml chosen
 * by the device's country.
 */
package belbenor.cutout.paste;

import android.content.Context;
import android.util.SparseArray;

import androidx.activity.SharedHelpers;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import com.fenvaro.cutoutbackgroud.download.CutoutBackgroundConfigParserWorker;
import com.fenvaro.cutoutbackgroud.download.CutoutStencilConfigParserWorker;
import com.fenvaro.cutoutbackgroud.download.CutoutStickerGroupConfigFileParserWork;
import com.fenvaro.cutoutbackgroud.download.FontConfigParserWorker;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import cutoutregistry.CutoutRegistry;

import group100.DefaultGroup100;
import group100.Item100;
import group100.Item102;
import group100.Item103;

import group200.DefaultGroup200;
import group200.Item200;
import group200.Item201;
import group200.Item202;
import group200.Item203;
import group200.Item204;

import group300.DefaultGroup300;
import group300.Item300;
import group300.Item301;
import group300.Item302;
import group300.Item303;
import group300.Item304;
import group300.Item305;
import group300.Item306;
import group300.Item308;

import group400.DefaultGroup400;
import group400.Item400;

import groups.Group100;
import groups.Group200;
import groups.Group300;
import groups.Group400;
import groups.ItemGroup;

import items.GroupItem;

import java.util.ArrayList;
import java.util.Locale;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import registry.Registry;

import app.storage.StorageDirs;

import app.strings.download.StringsDownloadRunnable;

public class CutoutApplication extends AbstractApplication implements Configuration.Provider {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after super.attachBaseContext, so the base context is attached, and before
        // onCreate, so classes in secondary dex files can be loaded once the application starts
        // using them.
        MultiDex.install(base);
    }

    @Override
    public final Configuration getWorkManagerConfiguration() {
        Configuration.Builder builder = new Configuration.Builder();
        // WorkManager's verbose and debug logs are dropped.
        builder.setMinimumLoggingLevel(android.util.Log.INFO);
        // Only the logging level differs from the Builder's defaults; WorkManager reads this
        // configuration because the class implements Configuration.Provider.
        return builder.build();
    }

    // Registers the item groups and their items by id
    @Override
    public final ArrayList createAdRegistries() {
        // Raw list holding a single entry, the CutoutRegistry built below.
        ArrayList arrayList = new ArrayList<>();
        Registry registry = new CutoutRegistry();
        // Groups are stored by slot index in the registry's SparseArray, while each group's items
        // are keyed by their numeric item id.
        SparseArray<ItemGroup> groups = registry.groups;
        Group200 group200 = new DefaultGroup200();
        SparseArray<GroupItem> items200 = group200.items;
        items200.put(200, new Item200());
        items200.put(201, new Item201());
        items200.put(202, new Item202());
        items200.put(203, new Item203());
        items200.put(204, new Item204());
        // Slot order is 0 for the 200 group, 1 for the 100 group, 2 for the 300 group and 3 for
        // the 400 group, independent of the groups' own numbering.
        groups.put(0, group200);
        Group100 group100 = new DefaultGroup100();
        group100.items.put(100, new Item100());
        group100.items.put(102, new Item102());
        group100.items.put(103, new Item103());
        groups.put(1, group100);
        Group300 group300 = new DefaultGroup300();
        // SparseArray keeps its keys sorted, so the put order here does not matter: iterating by
        // index yields 300, 301, 302, 303, 304, 305, 306, 308.
        group300.items.put(301, new Item301());
        group300.items.put(302, new Item302());
        group300.items.put(303, new Item303());
        group300.items.put(300, new Item300());
        group300.items.put(304, new Item304());
        group300.items.put(308, new Item308());
        group300.items.put(305, new Item305());
        group300.items.put(306, new Item306());
        groups.put(2, group300);
        Group400 group400 = new DefaultGroup400();
        group400.items.put(400, new Item400());
        groups.put(3, group400);
        arrayList.add(registry);
        return arrayList;
    }

    @Override
    public final void n() {

    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Called before any SharedHelpers field is written and before SharedHelpers.appContext is
        // passed to the workers and the thread below.
        SharedHelpers.getInstance(getApplicationContext(), Boolean.FALSE);
        // Each config file gets two addresses built the same way: a relative path appended to
        // StorageDirs.primaryRoot() and to StorageDirs.secondaryRoot().
        SharedHelpers.backgroundListUrl = StorageDirs.primaryRoot() + "background_cutout/cutout_background_1.json";
        SharedHelpers.backgroundListCdnUrl = StorageDirs.secondaryRoot() + "background_cutout/cutout_background_1.json";
        SharedHelpers.stencilListUrl = StorageDirs.primaryRoot() + "cutout_stencil/cutout_stencil_1.json";
        SharedHelpers.stencilListCdnUrl = StorageDirs.secondaryRoot() + "cutout_stencil/cutout_stencil_1.json";
        SharedHelpers.stickerGroupsUrl = StorageDirs.primaryRoot() + "STICKER/sticker_groups_cutout.json";
        SharedHelpers.stickerGroupsCdnUrl = StorageDirs.secondaryRoot() + "STICKER/sticker_groups_cutout.json";
        SharedHelpers.fontListUrl = StorageDirs.primaryRoot() + "font/font.json";
        SharedHelpers.fontListCdnUrl = StorageDirs.secondaryRoot() + "font/font.json";
        String country = Locale.getDefault().getCountry();
        // The strings file is looked up per country; for example, a default locale with country
        // "FR" gives primaryRoot() + "FR/strings.xml", and only the primary root is used for it.
        String xmlPath = StorageDirs.primaryRoot() + country + "/strings.xml";
        // The primary address goes in as path and the CDN mirror as pathCdn, which the worker tries
        // first. Each call pairs one config file with its own parser worker class and tag.
        DownLoadConfigFileWorker.enqueue(SharedHelpers.appContext, SharedHelpers.backgroundListUrl, SharedHelpers.backgroundListCdnUrl, "cutout_background", CutoutBackgroundConfigParserWorker.class);
        DownLoadConfigFileWorker.enqueue(SharedHelpers.appContext, SharedHelpers.stencilListUrl, SharedHelpers.stencilListCdnUrl, "cutout_stencil", CutoutStencilConfigParserWorker.class);
        DownLoadConfigFileWorker.enqueue(SharedHelpers.appContext, SharedHelpers.stickerGroupsUrl, SharedHelpers.stickerGroupsCdnUrl, "sticker", CutoutStickerGroupConfigFileParserWork.class);
        DownLoadConfigFileWorker.enqueue(SharedHelpers.appContext, SharedHelpers.fontListUrl, SharedHelpers.fontListCdnUrl, "font", FontConfigParserWorker.class);
        // The strings download runs on a plain thread outside WorkManager, in parallel with the
        // rest of startup, and no reference to the thread is kept.
        Thread xmlDownloader = new Thread(new StringsDownloadRunnable(SharedHelpers.appContext, xmlPath, country));
        xmlDownloader.start();
    }

    @Override
    public final void b() {
    }

    @Override
    public final String getPrivacyPolicyUrl() {
        return "https://privacy.example/policy";
    }

    @Override
    public final void checkSetUp() {
    }

    @Override
    public final void p() {
    }
}
