/*
 * Holds Room's reusable statement that removes every Sticker row in one group. The caller binds
 * the group name at index 1 and then runs it.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import androidx.room.SharedSQLiteStatement;

public final class StickerDeleteByGroupQuery extends SharedSQLiteStatement {
    public StickerDeleteByGroupQuery(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM Sticker WHERE groupName = ?";
    }
}
