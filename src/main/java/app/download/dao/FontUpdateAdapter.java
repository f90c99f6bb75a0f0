/*
 * Writes every column of a Font object back to the Font row that has the same id. Room compiles
 * createQuery into a shared statement and calls bind for each entity. The seventeen SET
 * placeholders are followed by one WHERE placeholder, giving eighteen bind indexes. An id with no
 * matching row updates nothing and raises no error. A constraint conflict aborts the statement
 * under OR ABORT.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import app.download.model.Font;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FontUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public FontUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // SharedSQLiteStatement
    public final String createQuery() {
        // id is both set and matched. Bound to the same value at indexes 9 and 18, it leaves the
        // key unchanged.
        return "UPDATE OR ABORT `Font` SET `fontType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`fontName` = ?,`shopPosition` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    /**
     * Indexes 1 to 17 follow the SET list. A null string writes SQL NULL, overwriting whatever the
     * row held before.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast throws ClassCastException for any other entity type.
        Font font = (Font) entity;
        statement.bindLong(1, (long) font.fontType);
        statement.bindLong(2, (long) font.position);
        // Booleans are written as 1 or 0 here, at index 3, and at indexes 6 and 12.
        statement.bindLong(3, font.needPay ? 1 : 0);
        statement.bindLong(4, (long) font.progress);
        statement.bindLong(5, (long) font.downloadState);
        statement.bindLong(6, font.isHot ? 1 : 0);
        String fontName = font.fontName;
        if (fontName == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, fontName);
        }
        // shopPosition at index 8 is numeric, sitting between fontName and id. Shifting it would
        // misplace every later value.
        statement.bindLong(8, (long) font.shopPosition);
        statement.bindLong(9, font.id);
        String fileName = font.fileName;
        if (fileName == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, fileName);
        }
        String downloadPath = font.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, downloadPath);
        }
        statement.bindLong(12, font.downloaded ? 1 : 0);
        String localPath = font.localPath;
        if (localPath == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, localPath);
        }
        String groupName = font.groupName;
        if (groupName == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, groupName);
        }
        String downloadType = font.downloadType;
        if (downloadType == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, downloadType);
        }
        String thumbPath = font.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, thumbPath);
        }
        String versionCode = font.versionCode;
        if (versionCode == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, versionCode);
        }
        // id for the WHERE clause
        statement.bindLong(18, font.id);
    }
}
