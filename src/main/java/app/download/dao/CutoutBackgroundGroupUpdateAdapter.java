/*
 * Writes a changed cutout background group back to the CutoutBackgroundGroup table through Room.
 * Room compiles the SQL from createQuery once and then calls bind for each entity to fill the
 * sixteen placeholders before running the update. The first fifteen placeholders follow the SET
 * list in order, and the sixteenth repeats the id for the WHERE clause. The order of the bind
 * calls must therefore match the column order in the query string.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.CutoutBackgroundGroupEntity;

public final class CutoutBackgroundGroupUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    /**
     * The base adapter uses the database passed in here to compile and run the statement.
     */
    public CutoutBackgroundGroupUpdateAdapter(DownLoadDatabase downloadDatabase_Impl) {
        super(downloadDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes SQLite stop this one statement and undo its changes when a constraint is
        // broken. Setting id to the same id that the WHERE clause matches leaves the key
        // unchanged.
        return "UPDATE OR ABORT `CutoutBackgroundGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutBackgroundType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Object o) {
        // The cast throws ClassCastException if the adapter is handed any other kind of object.
        CutoutBackgroundGroupEntity cutoutBackgroundGroupEntity2 = (CutoutBackgroundGroupEntity) o;
        String str = cutoutBackgroundGroupEntity2.storeImg;
        // Each nullable string column goes through this same null check because bindString does
        // not take null, so a null field is stored as SQL NULL.
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0.
        supportSQLiteStatement.bindLong(2, cutoutBackgroundGroupEntity2.needPay ? 1L : 0L);
        supportSQLiteStatement.bindLong(3, cutoutBackgroundGroupEntity2.cutoutBackgroundType);
        supportSQLiteStatement.bindLong(4, cutoutBackgroundGroupEntity2.position);
        String str2 = cutoutBackgroundGroupEntity2.bgColor;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str2);
        }
        String str3 = cutoutBackgroundGroupEntity2.enName;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str3);
        }
        supportSQLiteStatement.bindLong(7, cutoutBackgroundGroupEntity2.id);
        String str4 = cutoutBackgroundGroupEntity2.fileName;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, str4);
        }
        String str5 = cutoutBackgroundGroupEntity2.downloadPath;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, str5);
        }
        supportSQLiteStatement.bindLong(10, cutoutBackgroundGroupEntity2.downloaded ? 1L : 0L);
        String str6 = cutoutBackgroundGroupEntity2.localPath;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str6);
        }
        String str7 = cutoutBackgroundGroupEntity2.groupName;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str7);
        }
        String str8 = cutoutBackgroundGroupEntity2.downloadType;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str8);
        }
        String str9 = cutoutBackgroundGroupEntity2.thumbPath;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, str9);
        }
        String str10 = cutoutBackgroundGroupEntity2.versionCode;
        if (str10 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str10);
        }
        // Placeholder 16 is the WHERE id, so only the row whose id equals the entity's id is
        // updated. If no row has that id, nothing changes.
        supportSQLiteStatement.bindLong(16, cutoutBackgroundGroupEntity2.id);
    }
}
