package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.BaseSticker;
import app.download.model.MosaicGroup;

/**
 * Rewrites one MosaicGroup row, chosen by its id.
 */
public final class MosaicGroupUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public MosaicGroupUpdateAdapter(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // There are 16 placeholders: 15 in SET and the id in WHERE. OR ABORT fails the statement
        // on a constraint clash.
        return "UPDATE OR ABORT `MosaicGroup` SET `storeImg` = ?,`needPay` = ?,`mosaicType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
        // Only BaseSticker fields are readable through this variable. The cast still throws
        // ClassCastException for other types.
        final BaseSticker value = (MosaicGroup) o;
        // storeImg, needPay, mosaicType, position, bgColor and enName are always bound as null or 0
        statement.bindNull(1);
        // These six columns are in the SET list, so every update through this adapter overwrites
        // whatever was stored in them.
        statement.bindLong(2, 0);
        statement.bindLong(3, 0);
        statement.bindLong(4, 0);
        statement.bindNull(5);
        statement.bindNull(6);
        // id is bound at 7 in SET and again at 16 for WHERE. Both come from value.id, so the row
        // keeps its key.
        statement.bindLong(7, value.id);
        if (value.fileName == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.fileName);
        }
        if (value.downloadPath == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.downloadPath);
        }
        final int _tmp_3;
        _tmp_3 = value.downloaded ? 1 : 0;
        // downloaded is stored as 1 for true and 0 for false.
        statement.bindLong(10, _tmp_3);
        if (value.localPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value.localPath);
        }
        if (value.groupName == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, value.groupName);
        }
        if (value.downloadType == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, value.downloadType);
        }
        if (value.thumbPath == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, value.thumbPath);
        }
        if (value.versionCode == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, value.versionCode);
        }
        // Must remain the last index, after all 15 SET columns.
        statement.bindLong(16, value.id);
    }
}
