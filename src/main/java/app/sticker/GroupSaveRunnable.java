/*
 * Saves one CutoutBackgroundEntity with insertCutoutBackground on the thread that runs it. This is
 * skipped while the fragment's database is null, and the database must be a DownloadDaoImpl.
 */
package app.sticker;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;
import app.download.model.CutoutBackgroundEntity;

public final class GroupSaveRunnable implements Runnable {
    public final BackgroundSheetFragment owner;
    public final CutoutBackgroundEntity group;

    public GroupSaveRunnable(BackgroundSheetFragment frag, CutoutBackgroundEntity entity) {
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
