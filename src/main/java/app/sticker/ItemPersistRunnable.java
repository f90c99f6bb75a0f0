/*
 * Saves one CutoutStencil for a BackgroundSheetFragment with insertCutoutStencil.
 * GroupListObserver uses it after resetting a stencil whose files are missing. A null database
 * skips the write.
 */
package app.sticker;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;
import app.download.model.CutoutStencil;

public final class ItemPersistRunnable implements Runnable {
    public final BackgroundSheetFragment owner;
    public final CutoutStencil item;

    public ItemPersistRunnable(BackgroundSheetFragment frag, CutoutStencil stencil) {
        owner = frag;
        item = stencil;
    }

    @Override
    public final void run() {
        if (owner.backgroundDatabase != null) {
            BackgroundDatabase db = owner.backgroundDatabase;
            ((DownloadDaoImpl) db).insertCutoutStencil(item);
        }
    }
}
