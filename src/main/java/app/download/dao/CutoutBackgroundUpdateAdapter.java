package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import entity.CutoutBackgroundEntity;

/**
 * Updates the CutoutBackground row whose id equals the entity's id. Placeholders 1 to 19 fill the
 * SET list and 20 fills the WHERE clause.
 */
public final class CutoutBackgroundUpdateAdapter extends n1.e_2 {
    public CutoutBackgroundUpdateAdapter(DownLoadDatabase downloadDatabase_Impl) {
        super(downloadDatabase_Impl);
    }

    @Override
    public final String b() {
        // If no row has this id, nothing changes and no error is raised. OR ABORT undoes only this
        // statement on a constraint violation.
        return "UPDATE OR ABORT `CutoutBackground` SET `cutoutBackgroundType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`thumbHigh` = ?,`width` = ?,`height` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void d(s1.f_2 supportSQLiteStatement, Object o) {
        CutoutBackgroundEntity cutoutBackgroundEntity2 = (CutoutBackgroundEntity) o;
        supportSQLiteStatement.A(1, cutoutBackgroundEntity2.cutoutBackgroundType);
        supportSQLiteStatement.A(2, cutoutBackgroundEntity2.position);
        // This flag and those at 6 and 14 are stored as 1 or 0.
        supportSQLiteStatement.A(3, cutoutBackgroundEntity2.needPay ? 1L : 0L);
        supportSQLiteStatement.A(4, cutoutBackgroundEntity2.progress);
        supportSQLiteStatement.A(5, cutoutBackgroundEntity2.downloadState);
        supportSQLiteStatement.A(6, cutoutBackgroundEntity2.isHot ? 1L : 0L);
        // cutoutGroupName and thumbHigh sit at 7 and 8, between the flags and width/height.
        // Inserting a column shifts every later position.
        String str = cutoutBackgroundEntity2.cutoutGroupName;
        if (str == null) {
            supportSQLiteStatement.Y(7);
        } else {
            supportSQLiteStatement.I(str, 7);
        }
        String str2 = cutoutBackgroundEntity2.thumbHigh;
        if (str2 == null) {
            supportSQLiteStatement.Y(8);
        } else {
            supportSQLiteStatement.I(str2, 8);
        }
        supportSQLiteStatement.A(9, cutoutBackgroundEntity2.width);
        supportSQLiteStatement.A(10, cutoutBackgroundEntity2.height);
        // The id is bound again at 20 for WHERE, so the row keeps its id.
        supportSQLiteStatement.A(11, cutoutBackgroundEntity2.id);
        String str3 = cutoutBackgroundEntity2.fileName;
        if (str3 == null) {
            supportSQLiteStatement.Y(12);
        } else {
            supportSQLiteStatement.I(str3, 12);
        }
        String str4 = cutoutBackgroundEntity2.downloadPath;
        if (str4 == null) {
            supportSQLiteStatement.Y(13);
        } else {
            supportSQLiteStatement.I(str4, 13);
        }
        supportSQLiteStatement.A(14, cutoutBackgroundEntity2.downloaded ? 1L : 0L);
        String str5 = cutoutBackgroundEntity2.localPath;
        if (str5 == null) {
            supportSQLiteStatement.Y(15);
        } else {
            supportSQLiteStatement.I(str5, 15);
        }
        String str6 = cutoutBackgroundEntity2.groupName;
        if (str6 == null) {
            supportSQLiteStatement.Y(16);
        } else {
            supportSQLiteStatement.I(str6, 16);
        }
        String str7 = cutoutBackgroundEntity2.downloadType;
        if (str7 == null) {
            supportSQLiteStatement.Y(17);
        } else {
            supportSQLiteStatement.I(str7, 17);
        }
        String str8 = cutoutBackgroundEntity2.thumbPath;
        if (str8 == null) {
            supportSQLiteStatement.Y(18);
        } else {
            supportSQLiteStatement.I(str8, 18);
        }
        String str9 = cutoutBackgroundEntity2.versionCode;
        if (str9 == null) {
            supportSQLiteStatement.Y(19);
        } else {
            supportSQLiteStatement.I(str9, 19);
        }
        // This must stay last, because WHERE follows the SET list.
        supportSQLiteStatement.A(20, cutoutBackgroundEntity2.id);
    }
}
