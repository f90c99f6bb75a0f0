/*
 * Deletes a StickerGroup row by key: createQuery gives a single-placeholder DELETE, and bind fills
 * it with the entity's id, so no other field affects which row is removed.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.StickerGroup;

public final class StickerGroupDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public StickerGroupDeleteAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object obj) {
        // A row is removed only when its `id` equals this value; if nothing matches, nothing is
        // deleted.
        statement.bindLong(1, ((StickerGroup) obj).id);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final String createQuery() {
        return "DELETE FROM `StickerGroup` WHERE `id` = ?";
    }
}
