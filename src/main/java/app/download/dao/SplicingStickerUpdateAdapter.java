package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import entity.Cutout;

/**
 * Updates the SplicingSticker row whose id equals the entity's id. Placeholders 1 to 16 fill the
 * SET list and 17 fills the WHERE clause.
 */
public final class SplicingStickerUpdateAdapter extends n1.e_2 {
    public SplicingStickerUpdateAdapter(DownLoadDatabase downloadDatabase_Impl) {
        super(downloadDatabase_Impl);
    }

    @Override
    public final String b() {
        // If no row has this id, nothing is updated and no error results. OR ABORT undoes only
        // this statement on a constraint violation.
        return "UPDATE OR ABORT `SplicingSticker` SET `splicingType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void d(s1.f_2 supportSQLiteStatement, Object o) {
        Cutout cutout2 = (Cutout) o;
        supportSQLiteStatement.A(1, cutout2.splicingType);
        supportSQLiteStatement.A(2, cutout2.position);
        // This flag and those at 6, 7 and 11 are stored as 1 or 0.
        supportSQLiteStatement.A(3, cutout2.needPay ? 1L : 0L);
        supportSQLiteStatement.A(4, cutout2.progress);
        supportSQLiteStatement.A(5, cutout2.downloadState);
        supportSQLiteStatement.A(6, cutout2.isHot ? 1L : 0L);
        supportSQLiteStatement.A(7, cutout2.isSvg ? 1L : 0L);
        // The id is bound again at 17 for WHERE, so the row keeps its id.
        supportSQLiteStatement.A(8, cutout2.id);
        String str = cutout2.fileName;
        if (str == null) {
            supportSQLiteStatement.Y(9);
        } else {
            supportSQLiteStatement.I(str, 9);
        }
        String str2 = cutout2.downloadPath;
        if (str2 == null) {
            supportSQLiteStatement.Y(10);
        } else {
            supportSQLiteStatement.I(str2, 10);
        }
        supportSQLiteStatement.A(11, cutout2.downloaded ? 1L : 0L);
        String str3 = cutout2.localPath;
        if (str3 == null) {
            supportSQLiteStatement.Y(12);
        } else {
            supportSQLiteStatement.I(str3, 12);
        }
        String str4 = cutout2.groupName;
        if (str4 == null) {
            supportSQLiteStatement.Y(13);
        } else {
            supportSQLiteStatement.I(str4, 13);
        }
        String str5 = cutout2.downloadType;
        if (str5 == null) {
            supportSQLiteStatement.Y(14);
        } else {
            supportSQLiteStatement.I(str5, 14);
        }
        String str6 = cutout2.thumbPath;
        if (str6 == null) {
            supportSQLiteStatement.Y(15);
        } else {
            supportSQLiteStatement.I(str6, 15);
        }
        String str7 = cutout2.versionCode;
        if (str7 == null) {
            supportSQLiteStatement.Y(16);
        } else {
            supportSQLiteStatement.I(str7, 16);
        }
        // This must stay last, because WHERE follows the SET list.
        supportSQLiteStatement.A(17, cutout2.id);
    }
}
