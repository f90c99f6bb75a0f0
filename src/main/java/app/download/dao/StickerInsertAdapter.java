/*
 * Inserts a Sticker as one row of the Sticker table through Room. bind fills the fourteen
 * placeholders of the statement from createQuery, in the same order as its column list. Null
 * strings are written as NULL, and isSvg and downloaded as 1 or 0.
 */
package app.download.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.Sticker;

public final class StickerInsertAdapter extends EntityInsertionAdapter<Sticker> {
    public StickerInsertAdapter(final DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final Sticker sticker) {
        // Position 1 maps to type because type is the first column named in the query.
        // lastClickTime and clickCount are stored as plain integers.
        statement.bindLong(1, sticker.type);
        statement.bindLong(2, sticker.position);
        statement.bindLong(3, sticker.lastClickTime);
        statement.bindLong(4, sticker.clickCount);
        // isSvg becomes 1 or 0, which matches the non-zero test StickerListLoader applies when it
        // reads the column back.
        statement.bindLong(5, sticker.isSvg ? 1L : 0L);
        statement.bindLong(6, sticker.id);
        if (sticker.fileName == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, sticker.fileName);
        }
        if (sticker.downloadPath == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, sticker.downloadPath);
        }
        statement.bindLong(9, sticker.downloaded ? 1L : 0L);
        if (sticker.localPath == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, sticker.localPath);
        }
        if (sticker.groupName == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, sticker.groupName);
        }
        if (sticker.downloadType == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, sticker.downloadType);
        }
        if (sticker.thumbPath == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, sticker.thumbPath);
        }
        if (sticker.versionCode == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, sticker.versionCode);
        }
    }

    @Override
    public final String createQuery() {
        // If a row conflicts with a table constraint, ABORT makes this insert throw and keeps the
        // row already there.
        return "INSERT OR ABORT INTO `Sticker` (`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
