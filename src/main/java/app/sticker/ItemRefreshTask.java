/*
 * Runnable that writes one CutoutBackgroundEntity via insertCutoutBackground on the owning
 * CategoryFragment's repository, cast to DownloadDaoImpl. The repository is looked up at run time,
 * and a null one skips the write.
 */
package app.sticker;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;

import app.download.model.CutoutBackgroundEntity;

public final class ItemRefreshTask implements Runnable {
    public final CutoutBackgroundEntity item;
    public final CategoryFragment owner;

    public ItemRefreshTask(CategoryFragment shopFragment, CutoutBackgroundEntity cutoutBackgroundEntity) {
        this.owner = shopFragment;
        this.item = cutoutBackgroundEntity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BackgroundDatabase backgroundDatabase = this.owner.repository;
        if (backgroundDatabase != null) {
            ((DownloadDaoImpl) backgroundDatabase).insertCutoutBackground(this.item);
        }
    }
}
