/*
 * Turns a cutout background group object into one row of the CutoutBackgroundGroup table for
 * Room's insert path. Room compiles the SQL from createQuery into a shared statement, then calls
 * bind for each entity before running it. The fifteen column names, the fifteen placeholders and
 * the bind indexes must therefore stay in the same order. Because of OR ABORT, a row that breaks a
 * table constraint makes the statement fail and undoes that statement's changes, instead of
 * replacing or skipping the row.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import app.download.model.CutoutBackgroundGroupEntity;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CutoutBackgroundGroupInsertAdapter extends EntityInsertionAdapter {
    public CutoutBackgroundGroupInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // SharedSQLiteStatement
    public final String createQuery() {
        // A new column means editing this list, the placeholder count and bind together. A
        // placeholder left unbound is stored as NULL, and binding an index past the last
        // placeholder throws.
        return "INSERT OR ABORT INTO `CutoutBackgroundGroup` (`storeImg`,`needPay`,`cutoutBackgroundType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Index n binds the nth column in the list. A null string is stored as SQL NULL.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast throws ClassCastException before anything is bound if Room is handed any other
        // entity type.
        CutoutBackgroundGroupEntity cutoutBackgroundGroupEntity = (CutoutBackgroundGroupEntity) entity;
        String storeImg = cutoutBackgroundGroupEntity.storeImg;
        if (storeImg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, storeImg);
        }
        // The boolean is stored as an integer: true becomes 1 and false becomes 0, so a paid group
        // reads back as needPay = 1.
        statement.bindLong(2, cutoutBackgroundGroupEntity.needPay ? 1 : 0);
        statement.bindLong(3, (long) cutoutBackgroundGroupEntity.cutoutBackgroundType);
        statement.bindLong(4, (long) cutoutBackgroundGroupEntity.position);
        String bgColor = cutoutBackgroundGroupEntity.bgColor;
        if (bgColor == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, bgColor);
        }
        String enName = cutoutBackgroundGroupEntity.enName;
        if (enName == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, enName);
        }
        // The id goes in exactly as it is on the object. A second insert with the same id fails
        // under OR ABORT only if the table declares id as a key or as unique.
        statement.bindLong(7, cutoutBackgroundGroupEntity.id);
        String fileName = cutoutBackgroundGroupEntity.fileName;
        if (fileName == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, fileName);
        }
        String downloadPath = cutoutBackgroundGroupEntity.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, downloadPath);
        }
        statement.bindLong(10, cutoutBackgroundGroupEntity.downloaded ? 1 : 0);
        String localPath = cutoutBackgroundGroupEntity.localPath;
        if (localPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, localPath);
        }
        String groupName = cutoutBackgroundGroupEntity.groupName;
        if (groupName == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, groupName);
        }
        String downloadType = cutoutBackgroundGroupEntity.downloadType;
        if (downloadType == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, downloadType);
        }
        String thumbPath = cutoutBackgroundGroupEntity.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, thumbPath);
        }
        String versionCode = cutoutBackgroundGroupEntity.versionCode;
        if (versionCode == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, versionCode);
        }
    }
}
