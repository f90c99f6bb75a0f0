/*
 * Maps a Font object onto one INSERT into the Font table for Room. Room takes the SQL from
 * createQuery and calls bind for each entity to fill its seventeen placeholders. Each index in
 * bind must match the column at the same position in the query, so moving or adding a column means
 * renumbering both. Null strings go in as NULL, and booleans as 1 or 0.
 */
package app.download.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.Font;

public final class FontInsertAdapter extends EntityInsertionAdapter<Font> {
    public FontInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Font font) {
        // Index 1 is fontType because it is the first column named in createQuery. The numeric
        // fields progress and downloadState are written as plain integers.
        statement.bindLong(1, font.fontType);
        statement.bindLong(2, font.position);
        statement.bindLong(3, font.needPay ? 1L : 0L);
        statement.bindLong(4, font.progress);
        statement.bindLong(5, font.downloadState);
        // isHot, like needPay and downloaded, is flattened to 1 or 0 because SQLite stores no
        // booleans.
        statement.bindLong(6, font.isHot ? 1L : 0L);
        if (font.fontName == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, font.fontName);
        }
        statement.bindLong(8, font.shopPosition);
        statement.bindLong(9, font.id);
        if (font.fileName == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, font.fileName);
        }
        if (font.downloadPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, font.downloadPath);
        }
        statement.bindLong(12, font.downloaded ? 1L : 0L);
        if (font.localPath == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, font.localPath);
        }
        if (font.groupName == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, font.groupName);
        }
        if (font.downloadType == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, font.downloadType);
        }
        if (font.thumbPath == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, font.thumbPath);
        }
        if (font.versionCode == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, font.versionCode);
        }
    }

    @Override
    public final String createQuery() {
        // A conflicting row makes this insert abort with an exception, and the existing row is
        // kept.
        return "INSERT OR ABORT INTO `Font` (`fontType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`fontName`,`shopPosition`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
