/*
 * Writes one Sticker into its table through Room's insertion adapter, replacing any row that
 * conflicts. createQuery lists 14 columns, and bind fills placeholders 1 to 14 from the entity in
 * that order. Booleans are stored as 1 or 0 and absent strings as SQL NULL.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.Sticker;

public final class StickerInsertAdapter2 extends androidx.room.EntityInsertionAdapter {
    public StickerInsertAdapter2(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR REPLACE deletes a conflicting row and then inserts this one. Saving a sticker again
        // with the same key therefore overwrites all its columns, including lastClickTime and
        // clickCount.
        return "INSERT OR REPLACE INTO `Sticker` (`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
        final Sticker value = (Sticker) o;
        statement.bindLong(1, value.type);
        statement.bindLong(2, value.position);
        statement.bindLong(3, value.lastClickTime);
        statement.bindLong(4, value.clickCount);
        final int _tmp;
        // isSvg here and downloaded at index 9 are stored as 1 or 0.
        _tmp = value.isSvg ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, value.id);
        // A null string is bound with bindNull because bindString rejects null on Android; the
        // same check guards indices 8 and 10 to 14.
        if (value.fileName == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.fileName);
        }
        if (value.downloadPath == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.downloadPath);
        }
        final int _tmp_1;
        _tmp_1 = value.downloaded ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (value.localPath == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.localPath);
        }
        if (value.groupName == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value.groupName);
        }
        if (value.downloadType == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, value.downloadType);
        }
        if (value.thumbPath == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, value.thumbPath);
        }
        if (value.versionCode == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, value.versionCode);
        }
    }
}
