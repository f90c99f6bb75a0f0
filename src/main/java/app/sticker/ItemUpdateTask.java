/*
 * Inserts its CutoutBackgroundEntity through insertCutoutBackground when run, reading the
 * CategoryFragment's repository at that moment. The repository must be a DownloadDaoImpl, and a
 * null one means nothing is written.
 */
package app.sticker;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;

import app.download.model.CutoutBackgroundEntity;

public final class ItemUpdateTask implements Runnable {
    public final CutoutBackgroundEntity item;
    public final CategoryFragment owner;

    public ItemUpdateTask(CategoryFragment shopFragment, CutoutBackgroundEntity cutoutBackgroundEntity) {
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
