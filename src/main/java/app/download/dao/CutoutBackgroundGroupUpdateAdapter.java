package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import entity.CutoutBackgroundGroupEntity;

/**
 * Updates the CutoutBackgroundGroup row whose id equals the entity's id. Placeholders 1 to 15 fill
 * the SET list and 16 fills the WHERE clause.
 */
public final class CutoutBackgroundGroupUpdateAdapter extends n1.e_2 {
    public CutoutBackgroundGroupUpdateAdapter(DownLoadDatabase downloadDatabase_Impl) {
        super(downloadDatabase_Impl);
    }

    @Override
    public final String b() {
        // If no row has this id, nothing changes and no error is raised. OR ABORT undoes only this
        // statement on a constraint violation.
        return "UPDATE OR ABORT `CutoutBackgroundGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutBackgroundType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void d(s1.f_2 supportSQLiteStatement, Object o) {
        CutoutBackgroundGroupEntity cutoutBackgroundGroupEntity2 = (CutoutBackgroundGroupEntity) o;
        // In this adapter, storeImg, needPay, the type, position, bgColor and enName all come from
        // the entity rather than from fixed values.
        String str = cutoutBackgroundGroupEntity2.storeImg;
        if (str == null) {
            supportSQLiteStatement.Y(1);
        } else {
            supportSQLiteStatement.I(str, 1);
        }
        // This flag and the one at 10 are stored as 1 or 0.
        supportSQLiteStatement.A(2, cutoutBackgroundGroupEntity2.needPay ? 1L : 0L);
        supportSQLiteStatement.A(3, cutoutBackgroundGroupEntity2.cutoutBackgroundType);
        supportSQLiteStatement.A(4, cutoutBackgroundGroupEntity2.position);
        String str2 = cutoutBackgroundGroupEntity2.bgColor;
        if (str2 == null) {
            supportSQLiteStatement.Y(5);
        } else {
            supportSQLiteStatement.I(str2, 5);
        }
        String str3 = cutoutBackgroundGroupEntity2.enName;
        if (str3 == null) {
            supportSQLiteStatement.Y(6);
        } else {
            supportSQLiteStatement.I(str3, 6);
        }
        // The id is bound again at 16 for WHERE, so the row keeps its id.
        supportSQLiteStatement.A(7, cutoutBackgroundGroupEntity2.id);
        String str4 = cutoutBackgroundGroupEntity2.fileName;
        if (str4 == null) {
            supportSQLiteStatement.Y(8);
        } else {
            supportSQLiteStatement.I(str4, 8);
        }
        String str5 = cutoutBackgroundGroupEntity2.downloadPath;
        if (str5 == null) {
            supportSQLiteStatement.Y(9);
        } else {
            supportSQLiteStatement.I(str5, 9);
        }
        supportSQLiteStatement.A(10, cutoutBackgroundGroupEntity2.downloaded ? 1L : 0L);
        String str6 = cutoutBackgroundGroupEntity2.localPath;
        if (str6 == null) {
            supportSQLiteStatement.Y(11);
        } else {
            supportSQLiteStatement.I(str6, 11);
        }
        String str7 = cutoutBackgroundGroupEntity2.groupName;
        if (str7 == null) {
            supportSQLiteStatement.Y(12);
        } else {
            supportSQLiteStatement.I(str7, 12);
        }
        String str8 = cutoutBackgroundGroupEntity2.downloadType;
        if (str8 == null) {
            supportSQLiteStatement.Y(13);
        } else {
            supportSQLiteStatement.I(str8, 13);
        }
        String str9 = cutoutBackgroundGroupEntity2.thumbPath;
        if (str9 == null) {
            supportSQLiteStatement.Y(14);
        } else {
            supportSQLiteStatement.I(str9, 14);
        }
        String str10 = cutoutBackgroundGroupEntity2.versionCode;
        if (str10 == null) {
            supportSQLiteStatement.Y(15);
        } else {
            supportSQLiteStatement.I(str10, 15);
        }
        // This must stay last, because WHERE follows the SET list.
        supportSQLiteStatement.A(16, cutoutBackgroundGroupEntity2.id);
    }
}
