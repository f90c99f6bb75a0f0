package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import entity.SplicingGroup;

/**
 * Updates the SplicingGroup row whose id equals the entity's id. Placeholders 1 to 15 fill the SET
 * list and 16 fills the WHERE clause.
 */
public final class SplicingGroupUpdateAdapter extends n1.e_2 {
    public SplicingGroupUpdateAdapter(DownLoadDatabase downloadDatabase_Impl) {
        super(downloadDatabase_Impl);
    }

    @Override
    public final String b() {
        // If no row has this id, nothing changes and no error is raised. OR ABORT undoes only this
        // statement on a constraint violation.
        return "UPDATE OR ABORT `SplicingGroup` SET `storeImg` = ?,`needPay` = ?,`splicingType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void d(s1.f_2 supportSQLiteStatement, Object o) {
        SplicingGroup splicingGroup2 = (SplicingGroup) o;
        // The group-specific columns are always written as null or 0
        supportSQLiteStatement.Y(1);
        supportSQLiteStatement.A(2, 0);
        supportSQLiteStatement.A(3, 0);
        supportSQLiteStatement.A(4, 0);
        supportSQLiteStatement.Y(5);
        supportSQLiteStatement.Y(6);
        // The same id is bound again at 16 for WHERE, so the update never moves the row to another
        // id.
        supportSQLiteStatement.A(7, splicingGroup2.id);
        String str = splicingGroup2.fileName;
        if (str == null) {
            supportSQLiteStatement.Y(8);
        } else {
            supportSQLiteStatement.I(str, 8);
        }
        String str2 = splicingGroup2.downloadPath;
        if (str2 == null) {
            supportSQLiteStatement.Y(9);
        } else {
            supportSQLiteStatement.I(str2, 9);
        }
        // Stored as 1 or 0.
        supportSQLiteStatement.A(10, splicingGroup2.downloaded ? 1L : 0L);
        String str3 = splicingGroup2.localPath;
        if (str3 == null) {
            supportSQLiteStatement.Y(11);
        } else {
            supportSQLiteStatement.I(str3, 11);
        }
        String str4 = splicingGroup2.groupName;
        if (str4 == null) {
            supportSQLiteStatement.Y(12);
        } else {
            supportSQLiteStatement.I(str4, 12);
        }
        String str5 = splicingGroup2.downloadType;
        if (str5 == null) {
            supportSQLiteStatement.Y(13);
        } else {
            supportSQLiteStatement.I(str5, 13);
        }
        String str6 = splicingGroup2.thumbPath;
        if (str6 == null) {
            supportSQLiteStatement.Y(14);
        } else {
            supportSQLiteStatement.I(str6, 14);
        }
        String str7 = splicingGroup2.versionCode;
        if (str7 == null) {
            supportSQLiteStatement.Y(15);
        } else {
            supportSQLiteStatement.I(str7, 15);
        }
        // This must stay the last placeholder, because WHERE follows the SET list in the
        // statement.
        supportSQLiteStatement.A(16, splicingGroup2.id);
    }
}
