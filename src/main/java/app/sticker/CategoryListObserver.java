/*
 * Stores each non-null category list on CategoryFragment and raises the host's loadCount.
 * ShopLoadTask starts only once that count reaches 2, and the count is then reset to 0. Starting
 * from 0, the first list is only stored and the second starts the task.
 */
package app.sticker;

import androidx.lifecycle.Observer;

import java.util.List;

public final class CategoryListObserver implements Observer {
    public final CategoryFragment host;

    public CategoryListObserver(CategoryFragment categoryFragment) {
        host = categoryFragment;
    }

    @Override
    public void onChanged(Object observable) {
        List latestData = (List) observable;
        if (latestData != null) {
            CategoryFragment host = this.host;
            host.groupList = latestData;
            int loadCount = ++host.loadCount;
            if (loadCount >= 2) {
                host.loadCount = 0;

                CategoryFragment categoryFragment2 = this.host;
                categoryFragment2.new ShopLoadTask().execute(new List[]{latestData});
            }
        }
    }
}
