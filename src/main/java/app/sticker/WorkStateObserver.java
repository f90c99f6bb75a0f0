package app.sticker;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;

import d2.WorkInfoState;
import app.download.model.CutoutBackgroundEntity;
import w5.ShopItem;

/**
 * Mirrors the download work state into the item at position in owner.items, then redraws that row.
 * Stage values: 0 reset, 1 running, 2 done.
 */
public final class WorkStateObserver implements Observer {
    public final CategoryFragment owner;
    public final int position;

    public WorkStateObserver(CategoryFragment fragment, int index) {
        this.owner = fragment;
        this.position = index;
    }

    @Override
    public final void onChanged(Object obj) {
        WorkInfoState info = (WorkInfoState) obj;
        Data output = info.outputData;

        // Skips updates without output data and positions beyond the current list.
        if (output != null && owner.items != null && position < owner.items.size()) {
            CutoutBackgroundEntity item = ((ShopItem) owner.items.get(position)).background;
            // States other than the three below keep the item's own progress.
            owner.downloadProgress = item.progress;

            WorkInfoState.WorkInfoStatus state = info.state;
            if (state == WorkInfoState.WorkInfoStatus.SUCCEEDED) {
                owner.downloadProgress = 100;
                item.state = 0;
                item.stage = 2;
            } else if (state == WorkInfoState.WorkInfoStatus.RUNNING) {
                // Progress comes from the worker output under "key-download-progress".
                owner.downloadProgress = output.b("key-download-progress");
                item.stage = 1;
            } else if (state == WorkInfoState.WorkInfoStatus.FAILED) {
                // A failure resets the item so it can be downloaded again, and shows a toast.
                item.state = 1;
                owner.downloadProgress = 0;
                item.progress = 0;
                item.stage = 0;
                Toast.makeText(owner.a0(), "Download failed ", 0).show();
            }

            // Written back in every branch so the item and owner.downloadProgress agree.
            item.progress = owner.downloadProgress;
            owner.shopAdapter.updateProgress(null, item, position, 1);
        }
    }
}
