/*
 * Room update adapter that writes a CutoutLayer back into the PosterSticker table, matching the
 * row by id. bind() fills the sixteen placeholders of createQuery() in order. It takes posterType,
 * position, progress, download state and the shared download fields from the entity.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.CutoutLayer;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PosterStickerUpdater extends EntityDeletionOrUpdateAdapter<CutoutLayer> {
    public PosterStickerUpdater(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT stops this statement on a constraint conflict; the SET list and the WHERE
        // clause share the same id value.
        return "UPDATE OR ABORT `PosterSticker` SET `posterType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, CutoutLayer entity) {
        // Integer fields are widened to long for bindLong; positions are 1-based.
        statement.bindLong(1, entity.posterType);
        statement.bindLong(2, entity.position);
        // needPay, isHot and downloaded are stored as 1 for true and 0 for false.
        statement.bindLong(3, entity.needPay ? 1L : 0L);
        statement.bindLong(4, entity.progress);
        statement.bindLong(5, entity.downloadState);
        statement.bindLong(6, entity.isHot ? 1L : 0L);
        statement.bindLong(7, entity.id);
        String str = entity.fileName;
        // A null string becomes SQL NULL, since bindString rejects null.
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
        // Binds the WHERE key. With id 9, the update touches only the row whose id is 9, and the
        // base class returns the count of changed rows.
        statement.bindLong(16, entity.id);
    }
}
