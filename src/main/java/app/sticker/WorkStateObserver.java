/*
 * Observer of one WorkManager download's WorkInfo for a row of CategoryFragment, identified by its
 * position in items. It maps the work state onto that row's background (progress, download state
 * and the need-download flag) and asks the shop adapter to redraw that position.
 */
package app.sticker;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;

import androidx.work.WorkInfo;
import app.download.model.CutoutBackgroundEntity;
import model.ShopItem;

public final class WorkStateObserver implements Observer {
    public final CategoryFragment owner;
    public final int position;

    public WorkStateObserver(CategoryFragment fragment, int index) {
        this.owner = fragment;
        this.position = index;
    }

    @Override
    public final void onChanged(Object obj) {
        WorkInfo info = (WorkInfo) obj;
        Data output = info.getProgress();

        // Updates are skipped when the position lies beyond the end of items.
        if (output != null && owner.items != null && position < owner.items.size()) {
            CutoutBackgroundEntity item = ((ShopItem) owner.items.get(position)).background;
            // Starts from the stored progress, so states other than the three handled below write
            // back the same value.
            owner.downloadProgress = item.progress;

            WorkInfo.State state = info.getState();
            if (state == WorkInfo.State.SUCCEEDED) {
                owner.downloadProgress = 100;
                item.setNeedDownload(0);
                item.downloadState = 2;
            } else if (state == WorkInfo.State.RUNNING) {
                // Reads the worker's reported percentage, or 0 when the key is absent.
                owner.downloadProgress = output.getInt("key-download-progress", 0);
                item.downloadState = 1;
            } else if (state == WorkInfo.State.FAILED) {
                // A failure marks the background for download again, clears its progress and shows
                // a short toast.
                item.setNeedDownload(1);
                owner.downloadProgress = 0;
                item.progress = 0;
                item.downloadState = 0;
                Toast.makeText(owner.getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();
            }

            item.progress = owner.downloadProgress;
            owner.shopAdapter.updateProgress(null, item, position, 1);
        }
    }
}
