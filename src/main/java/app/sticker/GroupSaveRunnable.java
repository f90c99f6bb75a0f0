package app.sticker;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDaoImpl;
import app.download.entity.CutoutBackgroundEntity;

/**
 * Writes one background group through the owner's DAO. Nothing is written while database is null,
 * and the DAO must be a DownloadDaoImpl.
 */
public final class GroupSaveRunnable implements Runnable {
    public final BackgroundSheetFragment owner;
    public final CutoutBackgroundEntity group;

    public GroupSaveRunnable(BackgroundSheetFragment frag, CutoutBackgroundEntity entity) {
        owner = frag;
        group = entity;
    }

    @Override
    public final void run() {
        if (owner.database != null) {
            DownloadDao db = owner.database;
            CutoutBackgroundEntity g = group;
            ((DownloadDaoImpl) db).insertCutoutBackground(g);
        }
    }
}
