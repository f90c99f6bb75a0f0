/*
 * Saves one CutoutStencil for a BackgroundSheetFragment with insertCutoutStencil.
 * GroupListObserver uses it after resetting a stencil with a blank path. A null database means no
 * write.
 */
package app.sticker;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;
import app.download.model.CutoutStencil;

public final class ItemPersistRetryRunnable implements Runnable {
    public final BackgroundSheetFragment owner;
    public final CutoutStencil item;

    public ItemPersistRetryRunnable(BackgroundSheetFragment frag, CutoutStencil stencil) {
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
