/*
 * Inserts one row into the SplicingSticker table through Room's insertion adapter, taking its
 * values from a Cutout object. createQuery lists 16 columns, and bind fills placeholders 1 to 16
 * in that order. Booleans become 0 or 1 and absent strings become SQL NULL.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.Cutout;

public final class SplicingStickerInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public SplicingStickerInsertAdapter(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // With OR ABORT, a constraint violation such as a key that is already present makes this
        // insert fail and roll back its change, instead of replacing the row.
        return "INSERT OR ABORT INTO `SplicingSticker` (`splicingType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
        // The entity arrives as Object and must be a Cutout; any other type throws
        // ClassCastException before anything is bound.
        final Cutout value = (Cutout) o;
        statement.bindLong(1, value.splicingType);
        statement.bindLong(2, value.position);
        final int _tmp = value.needPay ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, value.progress);
        statement.bindLong(5, value.downloadState);
        // isHot at index 6 and isSvg at index 7 are stored as 1 or 0, and so is downloaded at
        // index 11.
        final int _tmp_1 = value.isHot ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        final int _tmp_2 = value.isSvg ? 1 : 0;
        statement.bindLong(7, _tmp_2);
        statement.bindLong(8, value.id);
        // A null string goes to bindNull, since bindString rejects null on Android; the same rule
        // applies at indices 10 and 12 to 16.
        if (value.fileName == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.fileName);
        }
        if (value.downloadPath == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.downloadPath);
        }
        final int _tmp_3;
        _tmp_3 = value.downloaded ? 1 : 0;
        statement.bindLong(11, _tmp_3);
        if (value.localPath == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, value.localPath);
        }
        if (value.groupName == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, value.groupName);
        }
        if (value.downloadType == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, value.downloadType);
        }
        if (value.thumbPath == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, value.thumbPath);
        }
        if (value.versionCode == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, value.versionCode);
        }
    }
}
