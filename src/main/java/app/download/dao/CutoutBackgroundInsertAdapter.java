/*
 * Turns a cutout background object into one row of the CutoutBackground table for Room's insert
 * path. Room compiles the SQL from createQuery into a shared statement, then calls bind for each
 * entity before running it. The column list, the nineteen placeholders and the bind indexes must
 * stay aligned. Download state such as progress, downloadState and downloaded is written along
 * with the display fields, so an insert records the object's current download status too. Under OR
 * ABORT, a constraint conflict fails the statement instead of overwriting the existing row.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import app.download.model.CutoutBackgroundEntity;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CutoutBackgroundInsertAdapter extends EntityInsertionAdapter {
    public CutoutBackgroundInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // SharedSQLiteStatement
    public final String createQuery() {
        // There are nineteen columns and nineteen placeholders. Adding a column means updating
        // this string and bind together, or the values land in the wrong columns.
        return "INSERT OR ABORT INTO `CutoutBackground` (`cutoutBackgroundType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`thumbHigh`,`width`,`height`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Index n fills the nth listed column. Null strings become SQL NULL.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // A wrong entity type fails here with ClassCastException, before the statement receives
        // any value.
        CutoutBackgroundEntity cutoutBackgroundEntity = (CutoutBackgroundEntity) entity;
        // The (long) casts turn each numeric field into the long that bindLong takes. For example,
        // a position of 3 is stored as the integer 3.
        statement.bindLong(1, (long) cutoutBackgroundEntity.cutoutBackgroundType);
        statement.bindLong(2, (long) cutoutBackgroundEntity.position);
        // Booleans become integers: needPay true is bound as 1 and false as 0. isHot at index 6
        // and downloaded at index 14 follow the same rule.
        statement.bindLong(3, cutoutBackgroundEntity.needPay ? 1 : 0);
        statement.bindLong(4, (long) cutoutBackgroundEntity.progress);
        statement.bindLong(5, (long) cutoutBackgroundEntity.downloadState);
        statement.bindLong(6, cutoutBackgroundEntity.isHot ? 1 : 0);
        String cutoutGroupName = cutoutBackgroundEntity.cutoutGroupName;
        if (cutoutGroupName == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, cutoutGroupName);
        }
        String thumbHigh = cutoutBackgroundEntity.thumbHigh;
        if (thumbHigh == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, thumbHigh);
        }
        // Width and height go into integer columns through the same long conversion as the other
        // numeric fields.
        statement.bindLong(9, (long) cutoutBackgroundEntity.width);
        statement.bindLong(10, (long) cutoutBackgroundEntity.height);
        // The id is bound without a cast at index 11, in the middle of the list, because the
        // shared fields start after the type-specific ones.
        statement.bindLong(11, cutoutBackgroundEntity.id);
        String fileName = cutoutBackgroundEntity.fileName;
        if (fileName == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, fileName);
        }
        String downloadPath = cutoutBackgroundEntity.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, downloadPath);
        }
        statement.bindLong(14, cutoutBackgroundEntity.downloaded ? 1 : 0);
        String localPath = cutoutBackgroundEntity.localPath;
        if (localPath == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, localPath);
        }
        String groupName = cutoutBackgroundEntity.groupName;
        if (groupName == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, groupName);
        }
        String downloadType = cutoutBackgroundEntity.downloadType;
        if (downloadType == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, downloadType);
        }
        String thumbPath = cutoutBackgroundEntity.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, thumbPath);
        }
        String versionCode = cutoutBackgroundEntity.versionCode;
        if (versionCode == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, versionCode);
        }
    }
}
