/*
 * Deletes a Sticker row by matching its id. Room calls createQuery for the statement and bind once
 * per entity, and bind uses no other field of the object.
 */
package app.download.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.Sticker;

public final class StickerDeleteAdapter extends EntityDeletionOrUpdateAdapter<Sticker> {
    public StickerDeleteAdapter(final DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final Sticker sticker) {
        statement.bindLong(1, sticker.id);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Sticker` WHERE `id` = ?";
    }
}
