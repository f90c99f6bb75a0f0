package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.CutoutLayer;

/**
 * Binds a CutoutLayer into the PosterSticker insert. Placeholder positions start at 1 and must
 * follow the order of the fifteen-column list in b().
 */
public final class PosterStickerInsertionAdapter extends androidx.room.EntityInsertionAdapter {
    public PosterStickerInsertionAdapter(DownLoadDatabase downloadDatabase_Impl) {
        super(downloadDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint violation fails only this statement and undoes its changes.
        // The row is neither replaced nor skipped.
        return "INSERT OR ABORT INTO `PosterSticker` (`posterType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Object o) {
        CutoutLayer cutoutLayer2 = (CutoutLayer) o;
        // Positions 1 to 7 are bound without a null check. Only the string columns from 8 onward
        // branch on null.
        supportSQLiteStatement.bindLong(1, cutoutLayer2.posterType);
        supportSQLiteStatement.bindLong(2, cutoutLayer2.position);
        // This flag and those at 6 and 10 are stored as 1 or 0.
        supportSQLiteStatement.bindLong(3, cutoutLayer2.needPay ? 1L : 0L);
        supportSQLiteStatement.bindLong(4, cutoutLayer2.progress);
        supportSQLiteStatement.bindLong(5, cutoutLayer2.downloadState);
        supportSQLiteStatement.bindLong(6, cutoutLayer2.isHot ? 1L : 0L);
        supportSQLiteStatement.bindLong(7, cutoutLayer2.id);
        String str = cutoutLayer2.fileName;
        if (str == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, str);
        }
        String str2 = cutoutLayer2.downloadPath;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, str2);
        }
        supportSQLiteStatement.bindLong(10, cutoutLayer2.downloaded ? 1L : 0L);
        String str3 = cutoutLayer2.localPath;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str3);
        }
        String str4 = cutoutLayer2.groupName;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str4);
        }
        String str5 = cutoutLayer2.downloadType;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str5);
        }
        String str6 = cutoutLayer2.thumbPath;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, str6);
        }
        String str7 = cutoutLayer2.versionCode;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str7);
        }
    }
}
