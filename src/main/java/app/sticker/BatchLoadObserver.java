/*
 * Waits for two non-null list emissions, counted in the owning CategoryFragment's loadCount,
 * before starting a ShopLoadTask.
 */
package app.sticker;

import androidx.lifecycle.Observer;

import java.util.List;

public final class BatchLoadObserver implements Observer {
    public final CategoryFragment owner;

    public BatchLoadObserver(CategoryFragment shopFragment) {
        this.owner = shopFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        if (list != null) {
            CategoryFragment shopFragment = this.owner;
            // Each list replaces singleList. The second one bumps loadCount to 2, resets it to 0
            // and runs the task, so a load fires on every other emission.
            int i = shopFragment.loadCount + 1;
            shopFragment.loadCount = i;
            shopFragment.singleList = list;
            if (i >= 2) {
                shopFragment.loadCount = 0;
                this.owner.new ShopLoadTask().execute(new List[0]);
            }
        }
    }
}
