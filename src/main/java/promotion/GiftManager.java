package promotion;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import net.fenvaro.android.xmlparser.update.UpdateManager;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.storage.StorageDirs;
import promoutils.PromotionUtils;
import utils.AppUtils;
import utils.StoreUtils;

/**
 * The promotion ("gift") state of the running app: the list of promoted apps fetched from the server,
 * the counters the home screen keeps, and the store links. The list is {@code appListPath} under the
 * remote root; each element with a {@code package} attribute is one app, its other attributes being
 * title, description, action, icon, cover, textKey and descriptionKey.
 */
public final class GiftManager {
    public static SharedPreferences preferences;
    public static boolean initialized;
    public static boolean updateStarted;
    public static boolean sessionActive;
    public static int currentIndex;
    public static int giftIndex;
    public static int appOpenTimes;
    public static int startDialogTimes;
    public static int playIconIndex;
    public static int exitDialogShowedCount;
    public static String regionPath = "";
    public static String appListPath = "V3/PhotoAppList.xml";
    /** Where the icons of promoted apps are cached, and the flash images beside them. */
    public static String iconDir;
    public static String flashImageDir;
    public static ArrayList<GiftItem> giftList;
    /** The promoted apps not installed yet, for the rate dialog, and for the side and bottom of the exit dialog. */
    public static ArrayList<GiftItem> gifts;
    public static ArrayList<GiftItem> sideGiftList;
    public static ArrayList<GiftItem> bottomGiftList;
    public static ArrayList<GiftItem> cachedApps;
    public static ArrayList<GiftItem> cachedIcons;
    public static UpdateManager updateManager;

    private GiftManager() {
    }

    /** Back leaves at once, with no exit dialog, while promotion is off. */
    public static boolean shouldExitDirectly(Activity activity) {
        return !PromotionUtils.isPromotionAllowed(activity);
    }

    /** Ads are removed by a purchase; there is no billing here, so they never are. */
    public static boolean isAdsRemoved(Context context) {
        return false;
    }

    /** Neither a gift nor an ad goes with the rate dialog when promotion is off. */
    public static boolean isAllInOneMode(Context context) {
        return !PromotionUtils.isPromotionAllowed(context);
    }

    /** Without ads only gifts are shown. */
    public static boolean isGiftOnlyMode(Context context) {
        return isAdsRemoved(context);
    }

    /**
     * Fetches the list into {@code dir} on a background thread (the copy there is used when the server
     * cannot be reached) and hands it to the listener on the main thread.
     */
    public static void requestGiftList(Application application, String dir, DataListener listener) {
        final File file = new File(dir, "PhotoAppList.xml");
        final String url = StorageDirs.getBaseUrl() + appListPath;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            download(url, file);
            final ArrayList<GiftItem> list = parse(file);
            if (list != null) {
                handler.post(() -> listener.onDataChanged(list));
            }
        }).start();
    }

    /** Fetches url into file (through a .part file); a failed fetch leaves file as it was. */
    static void download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static ArrayList<GiftItem> parse(File file) {
        if (!file.exists()) {
            return null;
        }
        ArrayList<GiftItem> list = new ArrayList<>();
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String packageName = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "package") : null;
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }
                GiftItem item = new GiftItem();
                item.packageName = packageName;
                item.title = parser.getAttributeValue(null, "title");
                item.description = parser.getAttributeValue(null, "description");
                item.actionText = parser.getAttributeValue(null, "action");
                item.iconUrl = parser.getAttributeValue(null, "icon");
                item.coverUrl = parser.getAttributeValue(null, "cover");
                item.textKey = parser.getAttributeValue(null, "textKey");
                item.descriptionKey = parser.getAttributeValue(null, "descriptionKey");
                item.descriptionDefault = item.description;
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    public static void updateGifts(ArrayList list) {
        giftList = list;
    }

    /** Keeps the promoted apps that are not installed; the bottom of the exit dialog needs a cover. */
    public static void refreshBadge(Context context) {
        ArrayList<GiftItem> notInstalled = new ArrayList<>();
        ArrayList<GiftItem> withCover = new ArrayList<>();
        if (giftList != null) {
            for (GiftItem item : giftList) {
                if (!PromotionUtils.isAppInstalled(context, item.packageName)) {
                    notInstalled.add(item);
                    if (!TextUtils.isEmpty(item.coverUrl)) {
                        withCover.add(item);
                    }
                }
            }
        }
        gifts = notInstalled;
        sideGiftList = notInstalled;
        bottomGiftList = withCover;
    }

    /** The campaign named in store referrers: the region of the list, or "all". */
    public static String getReferrerTag() {
        return TextUtils.isEmpty(regionPath) ? "all" : regionPath.substring(1);
    }

    /** Opens the app's page in the Play Store app with the referrer, or in a browser without it. */
    /** A screen's gift button (in its menu item) opens the first promoted app in the store. */
    public static void bindGiftMenuItem(Activity activity, android.view.MenuItem item, android.view.View view) {
        view.setOnClickListener(v -> {
            if (gifts != null && !gifts.isEmpty()) {
                openInStore(activity, gifts.get(0).packageName, "&referrer=utm_source%3D" + getReferrerTag());
            }
        });
    }

    public static void openInStore(Activity activity, String packageName, String referrer) {
        AdsHelper.getInstance(activity.getApplication()).showing = true;
        if (StoreUtils.isStoreAvailable(activity.getApplication())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + referrer));
            intent.setPackage("com.android.vending");
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        AppUtils.openStorePage(activity, packageName);
    }
}
