package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import entity.FontGroup;
import room.EntityDeletionOrUpdateAdapter;
import sqlite.SupportSQLiteStatement;

/**
 * Writes every column of a FontGroup row found by id. No column is left out, so the entity must be
 * fully populated.
 */
public final class FontGroupUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public FontGroupUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // SharedSQLiteStatement
    public final String createQuery() {
        // The 15 SET slots plus the WHERE slot make 16 parameters. OR ABORT rolls this statement
        // back on a constraint failure.
        return "UPDATE OR ABORT `FontGroup` SET `storeImg` = ?,`needPay` = ?,`fontType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    /**
     * Slot numbers are 1-based and match the SET list order. bindString takes the value before the
     * index. Null strings become SQL NULL rather than empty text.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        FontGroup fontGroup = (FontGroup) entity;
        String storeImg = fontGroup.storeImg;
        if (storeImg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(storeImg, 1);
        }
        // needPay and downloaded are stored as 1 or 0.
        statement.bindLong(2, fontGroup.needPay ? 1 : 0);
        statement.bindLong(3, (long) fontGroup.fontType);
        statement.bindLong(4, (long) fontGroup.position);
        String bgColor = fontGroup.bgColor;
        if (bgColor == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(bgColor, 5);
        }
        String enName = fontGroup.enName;
        if (enName == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(enName, 6);
        }
        // Slots 7 and 16 both get id, so the key is rewritten with its own value.
        statement.bindLong(7, fontGroup.id);
        String fileName = fontGroup.fileName;
        if (fileName == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(fileName, 8);
        }
        String downloadPath = fontGroup.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(downloadPath, 9);
        }
        statement.bindLong(10, fontGroup.downloaded ? 1 : 0);
        String localPath = fontGroup.localPath;
        if (localPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(localPath, 11);
        }
        String groupName = fontGroup.groupName;
        if (groupName == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(groupName, 12);
        }
        String downloadType = fontGroup.downloadType;
        if (downloadType == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(downloadType, 13);
        }
        String thumbPath = fontGroup.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(thumbPath, 14);
        }
        String versionCode = fontGroup.versionCode;
        if (versionCode == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(versionCode, 15);
        }
        // id for the WHERE clause
        statement.bindLong(16, fontGroup.id);
    }
}
