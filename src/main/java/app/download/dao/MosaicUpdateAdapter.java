/*
 * Writes every column of a Mosaic object back to the Mosaic row that has the same id. Room
 * compiles createQuery into a shared statement once and calls bind for each entity before running
 * the update. The seventeen SET values and the WHERE value give eighteen bind indexes. A missing
 * id updates zero rows without an error. A constraint conflict aborts the statement under OR
 * ABORT.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import app.download.model.Mosaic;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MosaicUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public MosaicUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // SharedSQLiteStatement
    public final String createQuery() {
        // id is set to itself and matched in WHERE. With indexes 9 and 18 bound to the same field,
        // the row keeps its key.
        return "UPDATE OR ABORT `Mosaic` SET `mosaicType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`mosaicHeightThumb` = ?,`mosaicId` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    /**
     * Indexes are 1-based and follow the SET list.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast throws ClassCastException for any other entity type before any binding.
        Mosaic mosaic = (Mosaic) entity;
        statement.bindLong(1, (long) mosaic.mosaicType);
        statement.bindLong(2, (long) mosaic.position);
        // needPay and isHot are written as 1 or 0, and so is downloaded at index 12.
        statement.bindLong(3, mosaic.needPay ? 1 : 0);
        statement.bindLong(4, (long) mosaic.progress);
        statement.bindLong(5, (long) mosaic.downloadState);
        statement.bindLong(6, mosaic.isHot ? 1 : 0);
        // A null mosaicHeightThumb writes SQL NULL, so an update can clear this column.
        String mosaicHeightThumb = mosaic.mosaicHeightThumb;
        if (mosaicHeightThumb == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, mosaicHeightThumb);
        }
        // mosaicId is bound without a cast at index 8, right before id. The two are separate
        // columns and must not be swapped.
        statement.bindLong(8, mosaic.mosaicId);
        statement.bindLong(9, mosaic.id);
        String fileName = mosaic.fileName;
        if (fileName == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, fileName);
        }
        String downloadPath = mosaic.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, downloadPath);
        }
        statement.bindLong(12, mosaic.downloaded ? 1 : 0);
        String localPath = mosaic.localPath;
        if (localPath == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, localPath);
        }
        String groupName = mosaic.groupName;
        if (groupName == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, groupName);
        }
        String downloadType = mosaic.downloadType;
        if (downloadType == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, downloadType);
        }
        String thumbPath = mosaic.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, thumbPath);
        }
        String versionCode = mosaic.versionCode;
        if (versionCode == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, versionCode);
        }
        // id for the WHERE clause
        statement.bindLong(18, mosaic.id);
    }
}
