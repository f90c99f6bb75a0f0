/*
 * Saves changes to one CutoutStencil row, keyed by id, through Room's update adapter. The 41 SET
 * columns run from the stencil's layout and style fields through the shared download fields, and
 * the 42nd placeholder repeats the id for the WHERE clause. bind walks the entity in that same
 * order. Adding, removing or reordering a column in createQuery shifts every later index and must
 * be matched in bind. Integral fields go through bindLong, booleans are stored as 0 or 1, and
 * nullable strings become NULL when absent.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.CutoutStencil;

public final class CutoutStencilUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public CutoutStencilUpdateAdapter(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // With OR ABORT, a constraint failure stops this statement and rolls back only its own
        // change. Placeholders are numbered 1 to 42 from left to right, and the WHERE key comes
        // last.
        return "UPDATE OR ABORT `CutoutStencil` SET `cutoutStencilType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`cutoutThumbPath` = ?,`cutoutThumbHigh` = ?,`cutoutCoverPath` = ?,`cutoutBackgroundPath` = ?,`cutoutX` = ?,`cutoutY` = ?,`isCutoutTransparent` = ?,`isBackgroundColor` = ?,`cutoutBackgroundColor` = ?,`cutoutWidth` = ?,`cutoutHeight` = ?,`cutoutScale` = ?,`cutoutFilterName` = ?,`cutoutStrokePosition` = ?,`cutoutCoverLocalPath` = ?,`cutoutBackgroundLocalPath` = ?,`cutoutCoverName` = ?,`cutoutBackgroundName` = ?,`cutoutThumbName` = ?,`cutoutThumbLocalPath` = ?,`isCutoutCenter` = ?,`cutoutStrokeColorPosition` = ?,`cutoutStrokeColor` = ?,`cutoutRotate` = ?,`isCutoutShow` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
        // Room passes each entity as Object, so anything other than a CutoutStencil fails here
        // with ClassCastException before any value is bound.
        final CutoutStencil value = (CutoutStencil) o;
        // Integral fields widen to long for bindLong. Indices 1 to 6 hold the fields
        // cutoutStencilType through isHot, in the order of the SET list.
        statement.bindLong(1, value.cutoutStencilType);
        statement.bindLong(2, value.position);
        final int _tmp = value.needPay ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, value.progress);
        statement.bindLong(5, value.downloadState);
        final int _tmp_1 = value.isHot ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        // When a nullable string is absent it is bound with bindNull, because bindString rejects
        // null on Android. An empty string is not null and is stored as given.
        if (value.cutoutGroupName == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.cutoutGroupName);
        }
        if (value.cutoutThumbPath == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.cutoutThumbPath);
        }
        if (value.cutoutThumbHigh == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.cutoutThumbHigh);
        }
        if (value.cutoutCoverPath == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.cutoutCoverPath);
        }
        if (value.cutoutBackgroundPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value.cutoutBackgroundPath);
        }
        // cutoutX, cutoutY, cutoutWidth, cutoutHeight, cutoutScale, cutoutStrokePosition and
        // cutoutRotate are bound as plain integers at 12, 13, 17 to 19, 21 and 31.
        statement.bindLong(12, value.cutoutX);
        statement.bindLong(13, value.cutoutY);
        // Boolean flags become 1 for true and 0 for false; the same conversion fills indices 28,
        // 32 and 36.
        final int _tmp_2 = value.isCutoutTransparent ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        final int _tmp_3 = value.isBackgroundColor ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        if (value.cutoutBackgroundColor == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, value.cutoutBackgroundColor);
        }
        statement.bindLong(17, value.cutoutWidth);
        statement.bindLong(18, value.cutoutHeight);
        statement.bindLong(19, value.cutoutScale);
        if (value.cutoutFilterName == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, value.cutoutFilterName);
        }
        statement.bindLong(21, value.cutoutStrokePosition);
        if (value.cutoutCoverLocalPath == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, value.cutoutCoverLocalPath);
        }
        if (value.cutoutBackgroundLocalPath == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, value.cutoutBackgroundLocalPath);
        }
        if (value.cutoutCoverName == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, value.cutoutCoverName);
        }
        if (value.cutoutBackgroundName == null) {
            statement.bindNull(25);
        } else {
            statement.bindString(25, value.cutoutBackgroundName);
        }
        if (value.cutoutThumbName == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, value.cutoutThumbName);
        }
        if (value.cutoutThumbLocalPath == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, value.cutoutThumbLocalPath);
        }
        final int _tmp_4 = value.isCutoutCenter ? 1 : 0;
        statement.bindLong(28, _tmp_4);
        statement.bindLong(29, value.cutoutStrokeColorPosition);
        if (value.cutoutStrokeColor == null) {
            statement.bindNull(30);
        } else {
            statement.bindString(30, value.cutoutStrokeColor);
        }
        statement.bindLong(31, value.cutoutRotate);
        final int _tmp_5 = value.isCutoutShow ? 1 : 0;
        statement.bindLong(32, _tmp_5);
        // Index 33 sets id to its own value, and index 42 at the end binds the same id as the
        // WHERE key, so both must come from the same field.
        statement.bindLong(33, value.id);
        if (value.fileName == null) {
            statement.bindNull(34);
        } else {
            statement.bindString(34, value.fileName);
        }
        if (value.downloadPath == null) {
            statement.bindNull(35);
        } else {
            statement.bindString(35, value.downloadPath);
        }
        // downloaded is bound at 36, among the shared download fields that begin at id.
        final int _tmp_6;
        _tmp_6 = value.downloaded ? 1 : 0;
        statement.bindLong(36, _tmp_6);
        if (value.localPath == null) {
            statement.bindNull(37);
        } else {
            statement.bindString(37, value.localPath);
        }
        if (value.groupName == null) {
            statement.bindNull(38);
        } else {
            statement.bindString(38, value.groupName);
        }
        if (value.downloadType == null) {
            statement.bindNull(39);
        } else {
            statement.bindString(39, value.downloadType);
        }
        if (value.thumbPath == null) {
            statement.bindNull(40);
        } else {
            statement.bindString(40, value.thumbPath);
        }
        if (value.versionCode == null) {
            statement.bindNull(41);
        } else {
            statement.bindString(41, value.versionCode);
        }
        // This is the WHERE key: if no row has this id, the statement changes nothing and raises
        // no error.
        statement.bindLong(42, value.id);
    }
}
