/*
 * Turns a FontGroup object into one row of the FontGroup table for Room's insert path. Room asks
 * createQuery for the SQL when it needs the statement, then calls bind for each entity to fill the
 * fifteen placeholders before running it. The position numbers in bind must therefore line up with
 * the column list in the query string. Nullable text fields are bound as SQL NULL, and booleans as
 * 1 or 0.
 */
package app.download.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.FontGroup;

public final class FontGroupInsertAdapter extends EntityInsertionAdapter<FontGroup> {
    /**
     * Hands the database to Room's base adapter, which uses it to compile and run the insert
     * statement.
     */
    public FontGroupInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement,
            FontGroup fontGroup) {
        // Placeholders count from 1 and follow the column order of createQuery. A null storeImg is
        // bound as NULL instead of going through bindString.
        if (fontGroup.storeImg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, fontGroup.storeImg);
        }
        // SQLite has no boolean type, so needPay is stored as 1 for true and 0 for false.
        statement.bindLong(2, fontGroup.needPay ? 1L : 0L);
        statement.bindLong(3, fontGroup.fontType);
        statement.bindLong(4, fontGroup.position);
        if (fontGroup.bgColor == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, fontGroup.bgColor);
        }
        if (fontGroup.enName == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, fontGroup.enName);
        }
        statement.bindLong(7, fontGroup.id);
        if (fontGroup.fileName == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, fontGroup.fileName);
        }
        if (fontGroup.downloadPath == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, fontGroup.downloadPath);
        }
        statement.bindLong(10,
                fontGroup.downloaded ? 1L : 0L);
        if (fontGroup.localPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, fontGroup.localPath);
        }
        if (fontGroup.groupName == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, fontGroup.groupName);
        }
        if (fontGroup.downloadType == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, fontGroup.downloadType);
        }
        if (fontGroup.thumbPath == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, fontGroup.thumbPath);
        }
        if (fontGroup.versionCode == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, fontGroup.versionCode);
        }
    }

    @Override
    public final String createQuery() {
        // OR ABORT means a constraint violation, such as a duplicate key, stops the statement and
        // raises an exception. The row already in the table is kept.
        return "INSERT OR ABORT INTO `FontGroup` (`storeImg`,`needPay`,`fontType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
