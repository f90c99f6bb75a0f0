/*
 * Starts a banner ad query, either on a background executor through BannerLoadTask or directly on
 * the calling thread. Both paths build a QueryLoader of the banner kind and hand it the caller's
 * callback.
 */
package app.ads.banner;

import android.content.Context;

import androidx.fragment.app.w_2;

import app.adsconfig.FlagRegistry;
import app.adsconfig.QueryData;

import app.adsdk.AdExecutors;
import app.adsdk.AdFlags;
import app.adsdk.FeatureSwitches;
import app.adsdk.QueryLoader;

import app.adtypes.AdKind;
import app.adtypes.RequestConfig;

public final class BannerAdLoader {

    public final QueryData adManager;

    public static void loadBanner(Context context, RequestConfig adRequest, w_2 callback) {
        AdKind adSize = AdKind.BANNER;
        AdFlags.init(context);
        // Both switches must be true to take the background path; if either one is false, the load
        // stays on the caller's thread.
        if (((Boolean) FeatureSwitches.BACKGROUND_QUERY.get()).booleanValue() && ((Boolean) FlagRegistry.INSTANCE.flags.get(AdFlags.BACKGROUND_QUERY_ENABLED)).booleanValue()) {
            AdExecutors.BACKGROUND.execute(new BannerLoadTask(context, adRequest, callback));
        } else {
            new QueryLoader(context, adSize, adRequest.request).load(callback);
        }
    }

    public BannerAdLoader(QueryData adManager) {
        this.adManager = adManager;
    }
}
