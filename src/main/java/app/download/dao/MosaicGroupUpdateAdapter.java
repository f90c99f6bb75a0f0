/*
 * Updates one MosaicGroup row, matched by id, through Room's update adapter. createQuery supplies
 * the 16-placeholder UPDATE, and bind fills it from the entity in the same column order. Null
 * strings become SQL NULL and booleans become 0 or 1. The id is bound twice, once as a column
 * value and once as the WHERE key.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.MosaicGroup;

public final class MosaicGroupUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public MosaicGroupUpdateAdapter(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR ABORT aborts and undoes only this statement on a constraint violation. The SET order
        // must stay aligned with bind indices 1 to 15, because each placeholder is filled by
        // position.
        return "UPDATE OR ABORT `MosaicGroup` SET `storeImg` = ?,`needPay` = ?,`mosaicType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
        // The cast throws ClassCastException for other types.
        final MosaicGroup value = (MosaicGroup) o;
        // A null string must go through bindNull, since bindString rejects null on Android.
        if (value.storeImg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.storeImg);
        }
        // needPay is written as the integer 1 or 0; the downloaded flag at index 10 is converted
        // the same way.
        statement.bindLong(2, value.needPay ? 1L : 0L);
        statement.bindLong(3, value.mosaicType);
        statement.bindLong(4, value.position);
        if (value.bgColor == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.bgColor);
        }
        if (value.enName == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value.enName);
        }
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
        // This is the same id as index 7: the row is found by the entity's own id, so an id with
        // no row updates zero rows.
        statement.bindLong(16, value.id);
    }
}
