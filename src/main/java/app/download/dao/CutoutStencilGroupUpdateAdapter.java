/*
 * Writes one CutoutStencilGroup back to its row, matched by id, through Room's update adapter.
 * Room compiles the SQL from createQuery, then calls bind for each entity to fill the 16
 * placeholders before it runs the update. bind reads the entity's fields in the same column order
 * as the SET list, so the two methods must change together. Null strings become SQL NULL and
 * booleans become 0 or 1.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.CutoutStencilGroup;

public final class CutoutStencilGroupUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public CutoutStencilGroupUpdateAdapter(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // UPDATE OR ABORT stops this statement on a constraint violation and undoes its change.
        // The sixteenth placeholder in the WHERE clause selects the row, so a group whose id has
        // no row updates nothing and raises no error.
        return "UPDATE OR ABORT `CutoutStencilGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutStencilType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
        final CutoutStencilGroup value = (CutoutStencilGroup) o;
        final String _tmpStoreImg = value.storeImg;
        // bindString rejects null on Android, so each nullable string field goes to bindNull
        // instead; the same pattern fills placeholders 5, 6, 8, 9 and 11 to 15.
        if (_tmpStoreImg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, _tmpStoreImg);
        }
        final int _tmp = value.needPay ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = value.cutoutStencilType;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2 = value.position;
        statement.bindLong(4, _tmp_2);
        final String _tmpBgColor = value.bgColor;
        if (_tmpBgColor == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, _tmpBgColor);
        }
        final String _tmpEnName = value.enName;
        if (_tmpEnName == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, _tmpEnName);
        }
        // id fills both the SET column at index 7 and the WHERE key at 16, so the key is rewritten
        // to its own value; for example, id 42 is bound as 42 twice.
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
        statement.bindLong(16, value.id);
    }
}
