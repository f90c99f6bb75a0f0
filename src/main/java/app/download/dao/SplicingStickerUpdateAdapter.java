/*
 * Writes a changed Cutout object back to the SplicingSticker table through Room. Room compiles the
 * UPDATE from createQuery and calls bind for each object. bind fills sixteen SET placeholders in
 * the column order of the query and then repeats the id as the seventeenth, for the WHERE clause.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.Cutout;

public final class SplicingStickerUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public SplicingStickerUpdateAdapter(DownLoadDatabase downloadDatabase_Impl) {
        super(downloadDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        // OR ABORT stops only this statement on a constraint conflict and rolls back its changes.
        return "UPDATE OR ABORT `SplicingSticker` SET `splicingType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Object o) {
        // Any other type makes this cast throw ClassCastException.
        Cutout cutout2 = (Cutout) o;
        supportSQLiteStatement.bindLong(1, cutout2.splicingType);
        supportSQLiteStatement.bindLong(2, cutout2.position);
        // The four booleans, needPay, isHot, isSvg and downloaded, are stored as 1 for true and 0
        // for false.
        supportSQLiteStatement.bindLong(3, cutout2.needPay ? 1L : 0L);
        supportSQLiteStatement.bindLong(4, cutout2.progress);
        supportSQLiteStatement.bindLong(5, cutout2.downloadState);
        supportSQLiteStatement.bindLong(6, cutout2.isHot ? 1L : 0L);
        supportSQLiteStatement.bindLong(7, cutout2.isSvg ? 1L : 0L);
        // The id fills both the SET at position 8 and the WHERE at position 17, so the key keeps
        // its value.
        supportSQLiteStatement.bindLong(8, cutout2.id);
        // String fields bind as SQL NULL when null because bindString does not accept null.
        String str = cutout2.fileName;
        if (str == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, str);
        }
        String str2 = cutout2.downloadPath;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str2);
        }
        supportSQLiteStatement.bindLong(11, cutout2.downloaded ? 1L : 0L);
        String str3 = cutout2.localPath;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str3);
        }
        String str4 = cutout2.groupName;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str4);
        }
        String str5 = cutout2.downloadType;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, str5);
        }
        String str6 = cutout2.thumbPath;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str6);
        }
        String str7 = cutout2.versionCode;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, str7);
        }
        // Adding a column to the SET list moves this WHERE index up by one.
        supportSQLiteStatement.bindLong(17, cutout2.id);
    }
}
