/*
 * Writes a changed cutout background item back to the CutoutBackground table. Room compiles the
 * string from createQuery and calls bind for each entity. bind fills twenty placeholders: nineteen
 * in the SET list, in the order they appear there, and a final copy of the id for the WHERE
 * clause. Numeric and boolean fields go in as longs, and string fields are bound as text or SQL
 * NULL.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.CutoutBackgroundEntity;

public final class CutoutBackgroundUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public CutoutBackgroundUpdateAdapter(DownLoadDatabase downloadDatabase_Impl) {
        super(downloadDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        // On a constraint conflict, OR ABORT ends only this statement and rolls back its changes.
        // The id column is set to the same value that selects the row, so the key does not change.
        return "UPDATE OR ABORT `CutoutBackground` SET `cutoutBackgroundType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`thumbHigh` = ?,`width` = ?,`height` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Object o) {
        // Passing any other type makes this cast throw ClassCastException.
        CutoutBackgroundEntity cutoutBackgroundEntity2 = (CutoutBackgroundEntity) o;
        supportSQLiteStatement.bindLong(1, cutoutBackgroundEntity2.cutoutBackgroundType);
        supportSQLiteStatement.bindLong(2, cutoutBackgroundEntity2.position);
        // needPay, isHot and, further down, downloaded are stored as 1 for true and 0 for false.
        supportSQLiteStatement.bindLong(3, cutoutBackgroundEntity2.needPay ? 1L : 0L);
        // progress and downloadState are copied as plain integers with no range check here.
        supportSQLiteStatement.bindLong(4, cutoutBackgroundEntity2.progress);
        supportSQLiteStatement.bindLong(5, cutoutBackgroundEntity2.downloadState);
        supportSQLiteStatement.bindLong(6, cutoutBackgroundEntity2.isHot ? 1L : 0L);
        // A null string is bound as SQL NULL because bindString does not accept null.
        String str = cutoutBackgroundEntity2.cutoutGroupName;
        if (str == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, str);
        }
        String str2 = cutoutBackgroundEntity2.thumbHigh;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, str2);
        }
        // width, height and id fill positions 9 to 11 as numbers.
        supportSQLiteStatement.bindLong(9, cutoutBackgroundEntity2.width);
        supportSQLiteStatement.bindLong(10, cutoutBackgroundEntity2.height);
        supportSQLiteStatement.bindLong(11, cutoutBackgroundEntity2.id);
        String str3 = cutoutBackgroundEntity2.fileName;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str3);
        }
        String str4 = cutoutBackgroundEntity2.downloadPath;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str4);
        }
        supportSQLiteStatement.bindLong(14, cutoutBackgroundEntity2.downloaded ? 1L : 0L);
        String str5 = cutoutBackgroundEntity2.localPath;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str5);
        }
        String str6 = cutoutBackgroundEntity2.groupName;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, str6);
        }
        String str7 = cutoutBackgroundEntity2.downloadType;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, str7);
        }
        String str8 = cutoutBackgroundEntity2.thumbPath;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(18);
        } else {
            supportSQLiteStatement.bindString(18, str8);
        }
        String str9 = cutoutBackgroundEntity2.versionCode;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(19);
        } else {
            supportSQLiteStatement.bindString(19, str9);
        }
        // Position 20 belongs to the WHERE clause. With nineteen SET columns, dropping or
        // reordering one bind here would shift every later value into the wrong column.
        supportSQLiteStatement.bindLong(20, cutoutBackgroundEntity2.id);
    }
}
