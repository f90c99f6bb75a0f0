/*
 * A Room delete adapter. Room turns createQuery into a statement, calls bind for each entity
 * passed to it to fill the id placeholder, and then runs the delete.
 */
package app.download.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.CutoutBackgroundEntity;

/**
 * Deletes a CutoutBackground row by its id.
 */
public final class CutoutBackgroundDeleteAdapter extends EntityDeletionOrUpdateAdapter<CutoutBackgroundEntity> {
    public CutoutBackgroundDeleteAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, CutoutBackgroundEntity cutoutBackground) {
        // Placeholder indexes start at 1, and the id fills the single ? in createQuery. An entity
        // whose id matches no row deletes nothing.
        statement.bindLong(1, cutoutBackground.id);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `CutoutBackground` WHERE `id` = ?";
    }
}
