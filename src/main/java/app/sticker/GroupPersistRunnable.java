/*
 * Writes one CutoutBackgroundEntity through the fragment's database with insertCutoutBackground,
 * on whatever thread runs it. Nothing is written while the database is null, and the database
 * object must be a DownloadDaoImpl for the cast to succeed.
 */
package app.sticker;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;
import app.download.model.CutoutBackgroundEntity;

public final class GroupPersistRunnable implements Runnable {
    public final BackgroundSheetFragment owner;
    public final CutoutBackgroundEntity group;

    public GroupPersistRunnable(BackgroundSheetFragment frag, CutoutBackgroundEntity entity) {
        owner = frag;
        group = entity;
    }

    @Override
    public final void run() {
        if (owner.backgroundDatabase != null) {
            BackgroundDatabase db = owner.backgroundDatabase;
            ((DownloadDaoImpl) db).insertCutoutBackground(group);
        }
    }
}
