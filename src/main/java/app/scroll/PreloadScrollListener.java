/*
 * Adapts Glide's ListPreloader, an AbsListView scroll listener, to a RecyclerView by routing
 * scroll events through RecyclerScrollBridge. SelectAdapter supplies the models to preload and
 * sizeProvider supplies their sizes.
 */
package app.scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestManager;

import adapter.SelectAdapter;

import com.bumptech.glide.ListPreloader.PreloadSizeProvider;

public final class PreloadScrollListener<T> extends RecyclerView.OnScrollListener {

    public final RecyclerScrollBridge delegate;

    public PreloadScrollListener(RequestManager requestManager,
                                 SelectAdapter adapter,
                                 PreloadSizeProvider sizeProvider,
                                 int maxPreload) {
        // maxPreload caps how many items beyond the visible range are preloaded.
        ListPreloader core = new ListPreloader<>(requestManager, adapter, sizeProvider, maxPreload);

        this.delegate = new RecyclerScrollBridge(core);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
       // Only onScrolled is forwarded, so scroll-state changes never reach the bridge.
       this.delegate.onScrolled(recyclerView, dx, dy);
    }
}
