/*
 * Writes every column of a FontGroup object back to its existing row, matching the row by id. Room
 * compiles createQuery into a shared statement, calls bind for each entity and then runs the
 * update. The SET list has fifteen placeholders and the WHERE clause adds a sixteenth, so bind
 * fills sixteen indexes. If no row has that id, the update changes nothing and raises no error.
 * Under OR ABORT, a constraint conflict fails the statement instead.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import app.download.model.FontGroup;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FontGroupUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public FontGroupUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // SharedSQLiteStatement
    public final String createQuery() {
        // The id appears twice, in SET and in WHERE. Both get the same value, so the row keeps its
        // key and only the other columns change.
        return "UPDATE OR ABORT `FontGroup` SET `storeImg` = ?,`needPay` = ?,`fontType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    /**
     * Index n matches the nth SET column, up to 15. A null string is written as SQL NULL, which
     * clears the column instead of keeping its old value.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast throws ClassCastException for any other entity type before anything is bound.
        FontGroup fontGroup = (FontGroup) entity;
        String storeImg = fontGroup.storeImg;
        if (storeImg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, storeImg);
        }
        // needPay is written as 1 or 0, and so is downloaded at index 10. fontType and position
        // use the long conversion.
        statement.bindLong(2, fontGroup.needPay ? 1 : 0);
        statement.bindLong(3, (long) fontGroup.fontType);
        statement.bindLong(4, (long) fontGroup.position);
        String bgColor = fontGroup.bgColor;
        if (bgColor == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, bgColor);
        }
        String enName = fontGroup.enName;
        if (enName == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, enName);
        }
        // Index 7 writes id into itself. The WHERE value at index 16 must be the same field, or
        // the update would match one row and rewrite its key to another value.
        statement.bindLong(7, fontGroup.id);
        String fileName = fontGroup.fileName;
        if (fileName == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, fileName);
        }
        String downloadPath = fontGroup.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, downloadPath);
        }
        statement.bindLong(10, fontGroup.downloaded ? 1 : 0);
        String localPath = fontGroup.localPath;
        if (localPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, localPath);
        }
        String groupName = fontGroup.groupName;
        if (groupName == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, groupName);
        }
        String downloadType = fontGroup.downloadType;
        if (downloadType == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, downloadType);
        }
        String thumbPath = fontGroup.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, thumbPath);
        }
        String versionCode = fontGroup.versionCode;
        if (versionCode == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, versionCode);
        }
        // id for the WHERE clause
        statement.bindLong(16, fontGroup.id);
    }
}
