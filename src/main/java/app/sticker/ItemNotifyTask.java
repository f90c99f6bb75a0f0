/*
 * Inserts its CutoutStencil through the CategoryFragment's repository, as a DownloadDaoImpl, when
 * run. A repository that is still null at that moment means nothing is written.
 */
package app.sticker;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;

import app.download.model.CutoutStencil;

public final class ItemNotifyTask implements Runnable {
    public final CutoutStencil item;
    public final CategoryFragment owner;

    public ItemNotifyTask(CategoryFragment shopFragment, CutoutStencil cutoutStencil) {
        this.owner = shopFragment;
        this.item = cutoutStencil;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BackgroundDatabase backgroundDatabase = this.owner.repository;
        if (backgroundDatabase != null) {
            ((DownloadDaoImpl) backgroundDatabase).insertCutoutStencil(this.item);
        }
    }
}
