package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import entity.CutoutLayer;

/**
 * Binds a CutoutLayer into the PosterSticker insert. Placeholder positions start at 1 and must
 * follow the order of the fifteen-column list in b().
 */
public final class PosterStickerInsertionAdapter extends n1.f_2 {
    public PosterStickerInsertionAdapter(DownLoadDatabase downloadDatabase_Impl) {
        super(downloadDatabase_Impl);
    }

    @Override
    public final String b() {
        // With OR ABORT, a constraint violation fails only this statement and undoes its changes.
        // The row is neither replaced nor skipped.
        return "INSERT OR ABORT INTO `PosterSticker` (`posterType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(s1.f_2 supportSQLiteStatement, Object o) {
        CutoutLayer cutoutLayer2 = (CutoutLayer) o;
        // Positions 1 to 7 are bound without a null check. Only the string columns from 8 onward
        // branch on null.
        supportSQLiteStatement.A(1, cutoutLayer2.posterType);
        supportSQLiteStatement.A(2, cutoutLayer2.position);
        // This flag and those at 6 and 10 are stored as 1 or 0.
        supportSQLiteStatement.A(3, cutoutLayer2.needPay ? 1L : 0L);
        supportSQLiteStatement.A(4, cutoutLayer2.progress);
        supportSQLiteStatement.A(5, cutoutLayer2.downloadState);
        supportSQLiteStatement.A(6, cutoutLayer2.isHot ? 1L : 0L);
        supportSQLiteStatement.A(7, cutoutLayer2.id);
        String str = cutoutLayer2.fileName;
        if (str == null) {
            supportSQLiteStatement.Y(8);
        } else {
            supportSQLiteStatement.I(str, 8);
        }
        String str2 = cutoutLayer2.downloadPath;
        if (str2 == null) {
            supportSQLiteStatement.Y(9);
        } else {
            supportSQLiteStatement.I(str2, 9);
        }
        supportSQLiteStatement.A(10, cutoutLayer2.downloaded ? 1L : 0L);
        String str3 = cutoutLayer2.localPath;
        if (str3 == null) {
            supportSQLiteStatement.Y(11);
        } else {
            supportSQLiteStatement.I(str3, 11);
        }
        String str4 = cutoutLayer2.groupName;
        if (str4 == null) {
            supportSQLiteStatement.Y(12);
        } else {
            supportSQLiteStatement.I(str4, 12);
        }
        String str5 = cutoutLayer2.downloadType;
        if (str5 == null) {
            supportSQLiteStatement.Y(13);
        } else {
            supportSQLiteStatement.I(str5, 13);
        }
        String str6 = cutoutLayer2.thumbPath;
        if (str6 == null) {
            supportSQLiteStatement.Y(14);
        } else {
            supportSQLiteStatement.I(str6, 14);
        }
        String str7 = cutoutLayer2.versionCode;
        if (str7 == null) {
            supportSQLiteStatement.Y(15);
        } else {
            supportSQLiteStatement.I(str7, 15);
        }
    }
}
