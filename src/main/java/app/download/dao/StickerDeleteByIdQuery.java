/*
 * Holds Room's reusable statement that removes the Sticker row with a given id. The caller binds
 * the id at index 1 before running it.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import androidx.room.SharedSQLiteStatement;

public final class StickerDeleteByIdQuery extends SharedSQLiteStatement {
    public StickerDeleteByIdQuery(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM Sticker WHERE id = ?";
    }
}
