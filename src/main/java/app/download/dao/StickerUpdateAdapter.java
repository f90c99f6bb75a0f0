/*
 * Builds the Room update for Sticker rows. createQuery yields an UPDATE OR ABORT over fourteen
 * columns plus a fifteenth placeholder for the WHERE key, and bind fills them from one Sticker in
 * SET order. The whole row with the matching `id` is overwritten, and no row changes when none
 * matches.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.Sticker;

public final class StickerUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public StickerUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object obj) {
        // A non-Sticker argument throws ClassCastException, and a null one throws
        // NullPointerException on the first field read.
        Sticker sticker = (Sticker) obj;
        statement.bindLong(1, sticker.type);
        statement.bindLong(2, sticker.position);
        // lastClickTime and clickCount are written exactly as the entity holds them; this adapter
        // does no counting or time stamping itself.
        statement.bindLong(3, sticker.lastClickTime);
        statement.bindLong(4, sticker.clickCount);
        // isSvg, like downloaded at index 9, is stored as 1 or 0.
        statement.bindLong(5, sticker.isSvg ? 1L : 0L);
        // The SET list assigns `id` the same value that the WHERE clause matches at index 15,
        // leaving the key unchanged.
        statement.bindLong(6, sticker.id);
        String fileName = sticker.fileName;
        // Absent strings bind SQL NULL, which clears the stored value in this full-row update.
        if (fileName == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, fileName);
        }
        String downloadPath = sticker.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, downloadPath);
        }
        statement.bindLong(9, sticker.downloaded ? 1L : 0L);
        String localPath = sticker.localPath;
        if (localPath == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, localPath);
        }
        String groupName = sticker.groupName;
        if (groupName == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, groupName);
        }
        String downloadType = sticker.downloadType;
        if (downloadType == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, downloadType);
        }
        String thumbPath = sticker.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, thumbPath);
        }
        String versionCode = sticker.versionCode;
        if (versionCode == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, versionCode);
        }
        // The WHERE key must be bound last, after the fourteen SET placeholders.
        statement.bindLong(15, sticker.id);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final String createQuery() {
        return "UPDATE OR ABORT `Sticker` SET `type` = ?,`position` = ?,`lastClickTime` = ?,`clickCount` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
