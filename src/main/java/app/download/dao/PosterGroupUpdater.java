/*
 * Room update adapter for the PosterGroup table that rewrites a row matched by id. The download
 * fields (file name, paths, downloaded flag, group, type, thumbnail, version) come from the
 * entity, while the first six columns are written as fixed values.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.PosterGroup;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PosterGroupUpdater extends EntityDeletionOrUpdateAdapter<PosterGroup> {
    public PosterGroupUpdater(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The placeholder order here must match the bind positions; position 16 is the WHERE key.
        return "UPDATE OR ABORT `PosterGroup` SET `storeImg` = ?,`needPay` = ?,`posterType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, PosterGroup entity) {
        // Throws NullPointerException for a null entity before any value is bound.
        entity.getClass();
        // Positions 1 to 6 ignore the entity: every update through this adapter sets storeImg,
        // bgColor and enName to NULL, and needPay, posterType and position to 0.
        statement.bindNull(1);
        statement.bindLong(2, 0);
        statement.bindLong(3, 0);
        statement.bindLong(4, 0);
        statement.bindNull(5);
        statement.bindNull(6);
        statement.bindLong(7, entity.id);
        String str = entity.fileName;
        if (str == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, str);
        }
        String str2 = entity.downloadPath;
        if (str2 == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, str2);
        }
        // downloaded is stored as 1 or 0.
        statement.bindLong(10, entity.downloaded ? 1L : 0L);
        String str3 = entity.localPath;
        if (str3 == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, str3);
        }
        String str4 = entity.groupName;
        if (str4 == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, str4);
        }
        String str5 = entity.downloadType;
        if (str5 == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, str5);
        }
        String str6 = entity.thumbPath;
        if (str6 == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, str6);
        }
        String str7 = entity.versionCode;
        if (str7 == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, str7);
        }
        // This is the same id as position 7, so the row keeps its id; for id 5, the statement
        // updates WHERE id = 5.
        statement.bindLong(16, entity.id);
    }
}
