/*
 * Holds a banner query's context, request and callback so the query can run later on another
 * thread, where run builds the QueryLoader and starts the load.
 */
package app.ads.banner;

import android.content.Context;

import androidx.fragment.app.w_2;

import app.adsdk.QueryLoader;

import app.adtypes.AdKind;
import app.adtypes.RequestConfig;

public final class BannerLoadTask implements Runnable {

    public final Context context;
    public final AdKind adSize;
    public final RequestConfig adRequest;
    public final w_2 callback;

    public BannerLoadTask(Context context, RequestConfig adRequest, w_2 callback) {
        this.context = context;
        this.adSize = AdKind.BANNER;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        AdKind adSize = this.adSize;
        RequestConfig adRequest = this.adRequest;

        // A null request config becomes a null request here instead of throwing.
        QueryLoader loader = new QueryLoader(context, adSize, adRequest == null ? null : adRequest.request);
        loader.load(callback);
    }
}
