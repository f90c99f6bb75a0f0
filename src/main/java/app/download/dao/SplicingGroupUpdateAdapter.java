/*
 * Writes a changed splicing group back to the SplicingGroup table through Room. Room compiles the
 * UPDATE from createQuery and calls bind for each entity. bind fills the fifteen SET placeholders
 * in the column order of the query and puts the id again in the sixteenth for the WHERE clause.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.SplicingGroup;

public final class SplicingGroupUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public SplicingGroupUpdateAdapter(DownLoadDatabase downloadDatabase_Impl) {
        super(downloadDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        // OR ABORT ends only this statement on a constraint conflict and rolls back its changes.
        // Setting id to the value it is matched on keeps the key as it was.
        return "UPDATE OR ABORT `SplicingGroup` SET `storeImg` = ?,`needPay` = ?,`splicingType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Object o) {
        // Any other type makes this cast throw ClassCastException.
        SplicingGroup splicingGroup2 = (SplicingGroup) o;
        // A null string field is bound as SQL NULL because bindString does not accept null.
        if (splicingGroup2.storeImg == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, splicingGroup2.storeImg);
        }
        // needPay and, at position 10, downloaded are stored as 1 for true and 0 for false.
        supportSQLiteStatement.bindLong(2, splicingGroup2.needPay ? 1L : 0L);
        // splicingType and position are bound as numbers in positions 3 and 4.
        supportSQLiteStatement.bindLong(3, splicingGroup2.splicingType);
        supportSQLiteStatement.bindLong(4, splicingGroup2.position);
        if (splicingGroup2.bgColor == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, splicingGroup2.bgColor);
        }
        if (splicingGroup2.enName == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, splicingGroup2.enName);
        }
        supportSQLiteStatement.bindLong(7, splicingGroup2.id);
        String str = splicingGroup2.fileName;
        if (str == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, str);
        }
        String str2 = splicingGroup2.downloadPath;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, str2);
        }
        supportSQLiteStatement.bindLong(10, splicingGroup2.downloaded ? 1L : 0L);
        String str3 = splicingGroup2.localPath;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str3);
        }
        String str4 = splicingGroup2.groupName;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str4);
        }
        String str5 = splicingGroup2.downloadType;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str5);
        }
        String str6 = splicingGroup2.thumbPath;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, str6);
        }
        String str7 = splicingGroup2.versionCode;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str7);
        }
        // The sixteenth placeholder selects the row. An entity whose id matches no row updates
        // nothing and raises no SQL error.
        supportSQLiteStatement.bindLong(16, splicingGroup2.id);
    }
}
