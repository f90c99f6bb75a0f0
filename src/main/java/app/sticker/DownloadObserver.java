package app.sticker;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;

import java.util.ArrayList;

import app.download.model.CutoutStencil;

import app.model.ShopItem;

/**
 * Applies one WorkInfo update to the stencil at the given list position.
 */
public final class DownloadObserver implements Observer {
    public final int position;
    public final ShopFragment owner;

    public DownloadObserver(ShopFragment shopFragment, int i) {
        this.owner = shopFragment;
        this.position = i;
    }

    @Override
    public final void onChanged(Object obj) {
        d2.n_2 workInfo = (d2.n_2) obj;
        if (workInfo != null) {
            Data progress = workInfo.e;
            if (progress != null) {
                ArrayList arrayList = this.owner.items;
                // Updates for a position outside the current items, including a negative one, are
                // dropped.
                if (arrayList != null && this.position < arrayList.size()) {
                    int i = this.position;
                    if (i >= 0) {
                        CutoutStencil cutoutStencil = ((ShopItem) this.owner.items.get(i)).stencil;
                        ShopFragment shopFragment = this.owner;
                        // Progress starts from the stencil's stored value, so states other than
                        // the three below keep it.
                        shopFragment.downloadProgress = cutoutStencil.progress;
                        d2.n_2.a_2 state = workInfo.b;
                        if (state == d2.n_2.a_2.SUCCEEDED) {
                            shopFragment.downloadProgress = 100;
                            cutoutStencil.needDownload = 0;
                            cutoutStencil.downloadState = 2;
                        } else if (state == d2.n_2.a_2.RUNNING) {
                            // While running, progress comes from key-download-multiple-progress.
                            shopFragment.downloadProgress = progress.b("key-download-multiple-progress");
                            cutoutStencil.downloadState = 1;
                        } else if (state == d2.n_2.a_2.FAILED) {
                            // Failure returns the stencil to needing a download with progress 0
                            // and shows a toast.
                            cutoutStencil.needDownload = 1;
                            cutoutStencil.progress = 0;
                            cutoutStencil.downloadState = 0;
                            shopFragment.downloadProgress = 0;
                            Toast.makeText(shopFragment.a0(), "Download failed ", 0).show();
                        }
                        // Progress is written back and the row refreshed for every state, handled
                        // or not.
                        cutoutStencil.progress = this.owner.downloadProgress;
                        this.owner.shopAdapter.updateItem(cutoutStencil, null, this.position, 0);
                    }
                }
            }
        }
    }
}
