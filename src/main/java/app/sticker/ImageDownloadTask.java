/*
 * Runnable that stores one background entity through the DAO's insertCutoutBackground on whatever
 * thread runs it. LoadBackgroundsTask starts it on a new thread for entries whose local file no
 * longer exists. Nothing is written while the fragment's database field is null.
 */
package app.sticker;

import app.download.model.CutoutBackgroundEntity;
import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;

public final class ImageDownloadTask implements Runnable {
    public final BackgroundShopFragment fragment;
    public final CutoutBackgroundEntity background;

    public ImageDownloadTask(BackgroundShopFragment fragment, CutoutBackgroundEntity background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public void run() {
        BackgroundDatabase database = this.fragment.database;
        if (database != null) {
            CutoutBackgroundEntity background = this.background;
            ((DownloadDaoImpl) database).insertCutoutBackground(background);
        }
    }
}
