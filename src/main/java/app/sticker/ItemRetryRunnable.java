/*
 * Writes one CutoutStencil through ShopFragment2's database with insertCutoutStencil, on the
 * thread that runs it. Nothing happens while the database is null, and the database must be a
 * DownloadDaoImpl for the cast to work.
 */
package app.sticker;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;
import app.download.model.CutoutStencil;

public final class ItemRetryRunnable implements Runnable {
    public final ShopFragment2 owner;
    public final CutoutStencil item;

    public ItemRetryRunnable(ShopFragment2 frag, CutoutStencil stencil) {
        owner = frag;
        item = stencil;
    }

    @Override
    public final void run() {
        if (owner.database != null) {
            CutoutStencil stencil = item;
            BackgroundDatabase db = owner.database;
            ((DownloadDaoImpl) db).insertCutoutStencil(stencil);
        }
    }
}
