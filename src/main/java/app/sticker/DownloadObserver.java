/*
 * Mirrors WorkManager progress for the shop item at position into its CutoutStencil and redraws
 * that row. The owner's downloadProgress serves as scratch space: it is seeded from the stencil,
 * adjusted by work state, then copied back into stencil.progress before
 * shopAdapter.updateProgress.
 */
package app.sticker;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.ArrayList;

import app.download.model.CutoutStencil;

import model.ShopItem;

public final class DownloadObserver implements Observer {
    public final int position;
    public final CategoryFragment owner;

    public DownloadObserver(CategoryFragment shopFragment, int i) {
        this.owner = shopFragment;
        this.position = i;
    }

    @Override
    public final void onChanged(Object obj) {
        WorkInfo workInfo = (WorkInfo) obj;
        if (workInfo != null) {
            Data progress = workInfo.getProgress();
            if (progress != null) {
                ArrayList arrayList = this.owner.items;
                // Null work info or progress data, a missing items list, or an out-of-range
                // position skips the update entirely.
                if (arrayList != null && this.position < arrayList.size()) {
                    int i = this.position;
                    if (i >= 0) {
                        CutoutStencil cutoutStencil = ((ShopItem) this.owner.items.get(i)).stencil;
                        CategoryFragment shopFragment = this.owner;
                        shopFragment.downloadProgress = cutoutStencil.progress;
                        WorkInfo.State state = workInfo.getState();
                        // SUCCEEDED forces 100 and sets needDownload to 0 and downloadState to 2.
                        // RUNNING reads key-download-multiple-progress, defaulting to 0. FAILED
                        // zeroes progress, sets needDownload to 1 and shows a toast. Other states,
                        // such as ENQUEUED, keep the stored progress. For example, RUNNING with 40
                        // stores 40.
                        if (state == WorkInfo.State.SUCCEEDED) {
                            shopFragment.downloadProgress = 100;
                            cutoutStencil.setNeedDownload(0);
                            cutoutStencil.downloadState = 2;
                        } else if (state == WorkInfo.State.RUNNING) {
                            shopFragment.downloadProgress = progress.getInt("key-download-multiple-progress", 0);
                            cutoutStencil.downloadState = 1;
                        } else if (state == WorkInfo.State.FAILED) {
                            cutoutStencil.setNeedDownload(1);
                            cutoutStencil.progress = 0;
                            cutoutStencil.downloadState = 0;
                            shopFragment.downloadProgress = 0;
                            Toast.makeText(shopFragment.getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();
                        }
                        cutoutStencil.progress = this.owner.downloadProgress;
                        this.owner.shopAdapter.updateProgress(cutoutStencil, null, this.position, 0);
                    }
                }
            }
        }
    }
}
