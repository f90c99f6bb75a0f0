/*
 * Builds the Room insert for the FreeGroup table: createQuery supplies a fifteen-placeholder
 * INSERT OR ABORT statement, and bind fills those placeholders from one FreeGroup in the same
 * column order each time Room inserts an entity. The constructor only passes the database to the
 * Room base class, which prepares and reuses the statement.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.BaseSticker;
import app.download.model.FreeGroup;

public final class FreeGroupInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public FreeGroupInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object obj) {
        // A non-FreeGroup argument throws ClassCastException here, and the getClass() call below
        // throws NullPointerException on a null entity before any value is bound.
        BaseSticker freeGroup = (FreeGroup) obj;
        freeGroup.getClass();
        // storeImg, needPay, freeType, position, bgColor and enName are bound as fixed defaults
        statement.bindNull(1);
        statement.bindLong(2, 0);
        statement.bindLong(3, 0);
        statement.bindLong(4, 0);
        statement.bindNull(5);
        statement.bindNull(6);
        // From index 7 on, the values come from the fields read through the BaseSticker view.
        // Indices are 1-based and must match the column list in createQuery; for example, index 7
        // is `id`.
        statement.bindLong(7, freeGroup.id);
        String fileName = freeGroup.fileName;
        // Each nullable string binds SQL NULL when it is absent, instead of passing null to
        // bindString.
        if (fileName == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, fileName);
        }
        String downloadPath = freeGroup.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, downloadPath);
        }
        // The boolean is stored as an integer: 1 for true and 0 for false.
        statement.bindLong(10, freeGroup.downloaded ? 1L : 0L);
        String localPath = freeGroup.localPath;
        if (localPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, localPath);
        }
        String groupName = freeGroup.groupName;
        if (groupName == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, groupName);
        }
        String downloadType = freeGroup.downloadType;
        if (downloadType == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, downloadType);
        }
        String thumbPath = freeGroup.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, thumbPath);
        }
        String versionCode = freeGroup.versionCode;
        if (versionCode == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, versionCode);
        }
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        // OR ABORT makes a conflicting row, such as a repeated `id` when that column is unique,
        // fail the insert with a constraint error instead of replacing the existing row.
        return "INSERT OR ABORT INTO `FreeGroup` (`storeImg`,`needPay`,`freeType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
