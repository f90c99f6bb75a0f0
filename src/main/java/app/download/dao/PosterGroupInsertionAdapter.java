package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import entity.PosterGroup;

/**
 * Binds a PosterGroup into the PosterGroup insert. Placeholder positions start at 1 and must
 * follow the order of the fifteen-column list in b().
 */
public final class PosterGroupInsertionAdapter extends n1.f_2 {
    public PosterGroupInsertionAdapter(DownLoadDatabase downloadDatabase_Impl) {
        super(downloadDatabase_Impl);
    }

    @Override
    public final String b() {
        // With OR ABORT, a constraint violation fails only this statement and undoes its changes.
        // The row is neither replaced nor skipped.
        return "INSERT OR ABORT INTO `PosterGroup` (`storeImg`,`needPay`,`posterType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(s1.f_2 supportSQLiteStatement, Object o) {
        PosterGroup posterGroup2 = (PosterGroup) o;
        // The group-specific columns are always written as null or 0
        supportSQLiteStatement.Y(1);
        supportSQLiteStatement.A(2, 0);
        supportSQLiteStatement.A(3, 0);
        supportSQLiteStatement.A(4, 0);
        supportSQLiteStatement.Y(5);
        supportSQLiteStatement.Y(6);
        // Only columns 7 to 15 take values from the entity. Columns 1 to 6 always get the fixed
        // values above.
        supportSQLiteStatement.A(7, posterGroup2.id);
        String str = posterGroup2.fileName;
        if (str == null) {
            supportSQLiteStatement.Y(8);
        } else {
            supportSQLiteStatement.I(str, 8);
        }
        String str2 = posterGroup2.downloadPath;
        if (str2 == null) {
            supportSQLiteStatement.Y(9);
        } else {
            supportSQLiteStatement.I(str2, 9);
        }
        // Stored as 1 or 0.
        supportSQLiteStatement.A(10, posterGroup2.downloaded ? 1L : 0L);
        String str3 = posterGroup2.localPath;
        if (str3 == null) {
            supportSQLiteStatement.Y(11);
        } else {
            supportSQLiteStatement.I(str3, 11);
        }
        String str4 = posterGroup2.groupName;
        if (str4 == null) {
            supportSQLiteStatement.Y(12);
        } else {
            supportSQLiteStatement.I(str4, 12);
        }
        String str5 = posterGroup2.downloadType;
        if (str5 == null) {
            supportSQLiteStatement.Y(13);
        } else {
            supportSQLiteStatement.I(str5, 13);
        }
        String str6 = posterGroup2.thumbPath;
        if (str6 == null) {
            supportSQLiteStatement.Y(14);
        } else {
            supportSQLiteStatement.I(str6, 14);
        }
        String str7 = posterGroup2.versionCode;
        if (str7 == null) {
            supportSQLiteStatement.Y(15);
        } else {
            supportSQLiteStatement.I(str7, 15);
        }
    }
}
