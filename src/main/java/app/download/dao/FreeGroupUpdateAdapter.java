/*
 * Builds the Room update for FreeGroup rows. createQuery yields an UPDATE OR ABORT whose SET list
 * mirrors the insert's fifteen columns, plus a sixteenth placeholder for the WHERE key, and bind
 * fills all sixteen from one FreeGroup. The row changed is the one whose `id` equals the entity's
 * id; if no row matches, nothing changes.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.BaseSticker;
import app.download.model.FreeGroup;

public final class FreeGroupUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public FreeGroupUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object obj) {
        // A non-FreeGroup argument throws ClassCastException, and getClass() on a null entity
        // throws NullPointerException before anything is bound.
        BaseSticker freeGroup = (FreeGroup) obj;
        freeGroup.getClass();
        // storeImg, needPay, freeType, position, bgColor and enName are bound as fixed defaults
        statement.bindNull(1);
        statement.bindLong(2, 0);
        statement.bindLong(3, 0);
        statement.bindLong(4, 0);
        statement.bindNull(5);
        statement.bindNull(6);
        // The SET list writes `id` with the same value that index 16 matches in the WHERE clause,
        // so this adapter never changes a row's key.
        statement.bindLong(7, freeGroup.id);
        String fileName = freeGroup.fileName;
        if (fileName == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, fileName);
        }
        String downloadPath = freeGroup.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, downloadPath);
        }
        // The boolean is written as 1 or 0, the same encoding the insert adapter uses.
        statement.bindLong(10, freeGroup.downloaded ? 1L : 0L);
        String localPath = freeGroup.localPath;
        if (localPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, localPath);
        }
        String groupName = freeGroup.groupName;
        if (groupName == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, groupName);
        }
        String downloadType = freeGroup.downloadType;
        if (downloadType == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, downloadType);
        }
        String thumbPath = freeGroup.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, thumbPath);
        }
        String versionCode = freeGroup.versionCode;
        if (versionCode == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, versionCode);
        }
        // This binds the WHERE placeholder. It must stay at index 16 because it follows the
        // fifteen SET placeholders in createQuery.
        statement.bindLong(16, freeGroup.id);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement with an error instead of
        // overwriting another row.
        return "UPDATE OR ABORT `FreeGroup` SET `storeImg` = ?,`needPay` = ?,`freeType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
