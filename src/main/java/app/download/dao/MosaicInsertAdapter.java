/*
 * Writes a Mosaic object as one row of the Mosaic table through Room's insert adapter. createQuery
 * supplies an INSERT with seventeen columns, built by concatenating one column name per line. For
 * each entity, bind fills the matching placeholders, so the n-th bind must target the n-th column
 * in that list. Null strings become SQL NULL, and booleans become 1 or 0.
 */
package app.download.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.Mosaic;

public final class MosaicInsertAdapter extends EntityInsertionAdapter<Mosaic> {
    /**
     * The database goes to Room's base class, which compiles and executes the statement.
     */
    public MosaicInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Mosaic mosaic) {
        // Bind indices start at 1 and follow createQuery exactly: 1 is mosaicType, 7 is
        // mosaicHeightThumb and 9 is id.
        statement.bindLong(1, mosaic.mosaicType);
        statement.bindLong(2, mosaic.position);
        statement.bindLong(3, mosaic.needPay ? 1L : 0L);
        statement.bindLong(4, mosaic.progress);
        statement.bindLong(5, mosaic.downloadState);
        // isHot, needPay and downloaded are stored as 1 for true and 0 for false.
        statement.bindLong(6, mosaic.isHot ? 1L : 0L);
        // A null mosaicHeightThumb goes through bindNull so that the column receives SQL NULL.
        if (mosaic.mosaicHeightThumb == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, mosaic.mosaicHeightThumb);
        }
        // mosaicId and id are separate columns, each bound as a long.
        statement.bindLong(8, mosaic.mosaicId);
        statement.bindLong(9, mosaic.id);
        if (mosaic.fileName == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, mosaic.fileName);
        }
        if (mosaic.downloadPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, mosaic.downloadPath);
        }
        statement.bindLong(12, mosaic.downloaded ? 1L : 0L);
        if (mosaic.localPath == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, mosaic.localPath);
        }
        if (mosaic.groupName == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, mosaic.groupName);
        }
        if (mosaic.downloadType == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, mosaic.downloadType);
        }
        if (mosaic.thumbPath == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, mosaic.thumbPath);
        }
        if (mosaic.versionCode == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, mosaic.versionCode);
        }
    }

    @Override
    public final String createQuery() {
        // On a constraint conflict, ABORT makes the insert throw and leaves existing rows
        // untouched. The placeholder count of seventeen must equal the column count.
        return "INSERT OR ABORT INTO `Mosaic` (" +
                "`mosaicType`," +
                "`position`," +
                "`needPay`," +
                "`progress`," +
                "`downloadState`," +
                "`isHot`," +
                "`mosaicHeightThumb`," +
                "`mosaicId`," +
                "`id`," +
                "`fileName`," +
                "`downloadPath`," +
                "`downloaded`," +
                "`localPath`," +
                "`groupName`," +
                "`downloadType`," +
                "`thumbPath`," +
                "`versionCode`" +
                ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
