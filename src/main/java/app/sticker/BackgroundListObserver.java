/*
 * Passes each non-null list from the observed LiveData to a new LoadBackgroundsTask on the owning
 * BackgroundShopFragment, so the file checks and reordering run off the main thread. Null
 * emissions are ignored.
 */
package app.sticker;

import androidx.lifecycle.Observer;

import java.util.List;

public final class BackgroundListObserver implements Observer {
    public final BackgroundShopFragment fragment;

    public BackgroundListObserver(BackgroundShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object obj) {
        List list = (List) obj;
        if (list != null) {
            BackgroundShopFragment host = this.fragment;
            host.new LoadBackgroundsTask().execute(new List[]{list});
        }
    }
}
