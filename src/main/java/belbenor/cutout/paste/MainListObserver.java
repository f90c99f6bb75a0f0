/*
 * Feeds LiveData list updates to MainActivity: a non-null list starts an ItemLoadTask, but only
 * while the activity's items are still empty, so later emissions are ignored.
 */
package belbenor.cutout.paste;

import androidx.lifecycle.Observer;

import java.util.List;

public final class MainListObserver implements Observer<List<Object>> {
    public final MainActivity mainActivity;

    public MainListObserver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onChanged(List<Object> items) {
        if (items != null) {
            if (mainActivity.items.size() == 0) {
                mainActivity.new ItemLoadTask().execute(items);
            }
        }
    }
}
