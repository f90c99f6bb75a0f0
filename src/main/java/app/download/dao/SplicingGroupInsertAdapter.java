/*
 * Inserts one SplicingGroup as a new row through Room's insertion adapter. createQuery gives the
 * INSERT with 15 placeholders, and bind fills them from the entity's fields in the listed column
 * order. There is no WHERE key, so id is bound only once, unlike in the update adapters.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.SplicingGroup;

public final class SplicingGroupInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public SplicingGroupInsertAdapter(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // With OR ABORT, a constraint violation such as a duplicate key makes this insert fail and
        // roll back its own change instead of overwriting the existing row.
        return "INSERT OR ABORT INTO `SplicingGroup` (`storeImg`,`needPay`,`splicingType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
        // The cast throws ClassCastException for any other type.
        final SplicingGroup value = (SplicingGroup) o;
        // Nullable strings are bound as NULL when absent, because bindString rejects null on
        // Android. Indices 1, 5, 6, 8, 9 and 11 to 15 follow this rule.
        if (value.storeImg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.storeImg);
        }
        // Booleans are stored as 1 or 0, both here and for downloaded at index 10.
        statement.bindLong(2, value.needPay ? 1L : 0L);
        statement.bindLong(3, value.splicingType);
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
        // id is always bound as an explicit number taken from the entity, because bindLong cannot
        // pass NULL. For example, an id of 0 is written as 0.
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
    }
}
