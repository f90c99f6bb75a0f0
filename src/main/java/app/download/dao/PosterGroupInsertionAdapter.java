package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.PosterGroup;

/**
 * Binds a PosterGroup into the PosterGroup insert. Placeholder positions start at 1 and must
 * follow the order of the fifteen-column list in b().
 */
public final class PosterGroupInsertionAdapter extends androidx.room.EntityInsertionAdapter {
    public PosterGroupInsertionAdapter(DownLoadDatabase downloadDatabase_Impl) {
        super(downloadDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint violation fails only this statement and undoes its changes.
        // The row is neither replaced nor skipped.
        return "INSERT OR ABORT INTO `PosterGroup` (`storeImg`,`needPay`,`posterType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Object o) {
        PosterGroup posterGroup2 = (PosterGroup) o;
        // The group-specific columns are always written as null or 0
        supportSQLiteStatement.bindNull(1);
        supportSQLiteStatement.bindLong(2, 0);
        supportSQLiteStatement.bindLong(3, 0);
        supportSQLiteStatement.bindLong(4, 0);
        supportSQLiteStatement.bindNull(5);
        supportSQLiteStatement.bindNull(6);
        // Only columns 7 to 15 take values from the entity. Columns 1 to 6 always get the fixed
        // values above.
        supportSQLiteStatement.bindLong(7, posterGroup2.id);
        String str = posterGroup2.fileName;
        if (str == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, str);
        }
        String str2 = posterGroup2.downloadPath;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, str2);
        }
        // Stored as 1 or 0.
        supportSQLiteStatement.bindLong(10, posterGroup2.downloaded ? 1L : 0L);
        String str3 = posterGroup2.localPath;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str3);
        }
        String str4 = posterGroup2.groupName;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str4);
        }
        String str5 = posterGroup2.downloadType;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str5);
        }
        String str6 = posterGroup2.thumbPath;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, str6);
        }
        String str7 = posterGroup2.versionCode;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str7);
        }
    }
}
