/*
 * Makes the same write as ItemRetryRunnable: one CutoutStencil is inserted through ShopFragment2's
 * database, unless that database is still null.
 */
package app.sticker;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;
import app.download.model.CutoutStencil;

public final class ItemSaveRunnable implements Runnable {
    public final ShopFragment2 owner;
    public final CutoutStencil item;

    public ItemSaveRunnable(ShopFragment2 frag, CutoutStencil stencil) {
        owner = frag;
        item = stencil;
    }

    @Override
    public final void run() {
        if (owner.database != null) {
            BackgroundDatabase dao = owner.database;
            ((DownloadDaoImpl) dao).insertCutoutStencil(item);
        }
    }
}
