package app.scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestManager;

import select.SelectAdapter;

import preload.PreloadSizeProvider;

/**
 * Feeds RecyclerView scroll callbacks into a Glide ListPreloader through RecyclerScrollBridge;
 * only b is forwarded.
 */
public final class PreloadScrollListener<T> extends RecyclerView.r_2 {

    public final RecyclerScrollBridge delegate;

    public PreloadScrollListener(RequestManager requestManager,
                                 SelectAdapter adapter,
                                 PreloadSizeProvider sizeProvider,
                                 int maxPreload) {
        // maxPreload caps how many items the preloader requests ahead of the visible window.
        ListPreloader core = new ListPreloader<>(requestManager, adapter, sizeProvider, maxPreload);

        this.delegate = new RecyclerScrollBridge(core);
    }

    @Override
    public final void b(RecyclerView recyclerView, int dx, int dy) {
       this.delegate.b(recyclerView, dx, dy);
    }
}
