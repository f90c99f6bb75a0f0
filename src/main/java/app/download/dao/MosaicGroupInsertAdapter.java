/*
 * Writes a MosaicGroup object as one row of the MosaicGroup table through Room's insert adapter.
 * Room gets the SQL from createQuery and calls bind for every entity to fill its fifteen
 * placeholders. Each index in bind has to match the column at the same position in the query. Null
 * text fields become SQL NULL, and the needPay and downloaded flags become 1 or 0.
 */
package app.download.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.MosaicGroup;

public final class MosaicGroupInsertAdapter extends EntityInsertionAdapter<MosaicGroup> {
    /**
     * Passes the database to Room's base class, which compiles and runs the statement.
     */
    public MosaicGroupInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement,
            MosaicGroup mosaicGroup) {
        // Indices start at 1 and follow createQuery. A null storeImg is bound as NULL rather than
        // passed to bindString.
        if (mosaicGroup.storeImg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, mosaicGroup.storeImg);
        }
        statement.bindLong(2, mosaicGroup.needPay ? 1L : 0L);
        // mosaicType sits at index 3 to match the third column of the query. In the FontGroup
        // insert, the same slot holds fontType.
        statement.bindLong(3, mosaicGroup.mosaicType);
        statement.bindLong(4, mosaicGroup.position);
        if (mosaicGroup.bgColor == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, mosaicGroup.bgColor);
        }
        if (mosaicGroup.enName == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, mosaicGroup.enName);
        }
        statement.bindLong(7, mosaicGroup.id);
        if (mosaicGroup.fileName == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, mosaicGroup.fileName);
        }
        if (mosaicGroup.downloadPath == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, mosaicGroup.downloadPath);
        }
        statement.bindLong(10,
                mosaicGroup.downloaded ? 1L : 0L);
        if (mosaicGroup.localPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, mosaicGroup.localPath);
        }
        if (mosaicGroup.groupName == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, mosaicGroup.groupName);
        }
        if (mosaicGroup.downloadType == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, mosaicGroup.downloadType);
        }
        if (mosaicGroup.thumbPath == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, mosaicGroup.thumbPath);
        }
        if (mosaicGroup.versionCode == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, mosaicGroup.versionCode);
        }
    }

    @Override
    public final String createQuery() {
        // Under OR ABORT, a constraint conflict throws and leaves the existing row untouched.
        return "INSERT OR ABORT INTO `MosaicGroup` (`storeImg`,`needPay`,`mosaicType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
