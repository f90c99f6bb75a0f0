/*
 * Turns a cutout stencil object into one row of the CutoutStencil table for Room's insert path.
 * This is the widest insert here, with 41 columns. Room compiles createQuery into a shared
 * statement and calls bind for each entity before running it. Each value's position in the column
 * list must therefore equal its bind index, and any reordering silently stores values under the
 * wrong names. Under OR ABORT, a constraint conflict fails the whole statement and leaves the
 * existing row untouched.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import app.download.model.CutoutStencil;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CutoutStencilInsertAdapter extends EntityInsertionAdapter {
    public CutoutStencilInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // SharedSQLiteStatement
    public final String createQuery() {
        // Indexes 1 to 32 are stencil-specific and 33 to 41 are the shared fields, with id at 33
        // and versionCode at 41. Adding a column means counting the placeholders again, because a
        // mismatch either leaves a trailing column NULL or makes a bind throw on an index that
        // does not exist.
        return "INSERT OR ABORT INTO `CutoutStencil` (`cutoutStencilType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`cutoutThumbPath`,`cutoutThumbHigh`,`cutoutCoverPath`,`cutoutBackgroundPath`,`cutoutX`,`cutoutY`,`isCutoutTransparent`,`isBackgroundColor`,`cutoutBackgroundColor`,`cutoutWidth`,`cutoutHeight`,`cutoutScale`,`cutoutFilterName`,`cutoutStrokePosition`,`cutoutCoverLocalPath`,`cutoutBackgroundLocalPath`,`cutoutCoverName`,`cutoutBackgroundName`,`cutoutThumbName`,`cutoutThumbLocalPath`,`isCutoutCenter`,`cutoutStrokeColorPosition`,`cutoutStrokeColor`,`cutoutRotate`,`isCutoutShow`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Index n fills the nth listed column. Null strings are stored as SQL NULL, not empty text.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast throws ClassCastException for any other entity type, before any binding.
        CutoutStencil cutoutStencil = (CutoutStencil) entity;
        // The numeric fields go through bindLong with a (long) conversion. That covers 12 indexes:
        // 1, 2, 4, 5, 12, 13, 17, 18, 19, 21, 29 and 31.
        statement.bindLong(1, (long) cutoutStencil.cutoutStencilType);
        statement.bindLong(2, (long) cutoutStencil.position);
        // Seven booleans are stored as 1 or 0, at indexes 3, 6, 14, 15, 28, 32 and 36. For
        // example, isCutoutShow false is bound as 0 at index 32.
        statement.bindLong(3, cutoutStencil.needPay ? 1 : 0);
        statement.bindLong(4, (long) cutoutStencil.progress);
        statement.bindLong(5, (long) cutoutStencil.downloadState);
        statement.bindLong(6, cutoutStencil.isHot ? 1 : 0);
        // From here on, each of the 21 string fields checks for null first, because bindString
        // does not take a null value.
        String cutoutGroupName = cutoutStencil.cutoutGroupName;
        if (cutoutGroupName == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, cutoutGroupName);
        }
        String cutoutThumbPath = cutoutStencil.cutoutThumbPath;
        if (cutoutThumbPath == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, cutoutThumbPath);
        }
        String cutoutThumbHigh = cutoutStencil.cutoutThumbHigh;
        if (cutoutThumbHigh == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, cutoutThumbHigh);
        }
        String cutoutCoverPath = cutoutStencil.cutoutCoverPath;
        if (cutoutCoverPath == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, cutoutCoverPath);
        }
        String cutoutBackgroundPath = cutoutStencil.cutoutBackgroundPath;
        if (cutoutBackgroundPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, cutoutBackgroundPath);
        }
        // cutoutX and cutoutY are stored as integers through the long conversion, together with
        // the two boolean flags that follow.
        statement.bindLong(12, (long) cutoutStencil.cutoutX);
        statement.bindLong(13, (long) cutoutStencil.cutoutY);
        statement.bindLong(14, cutoutStencil.isCutoutTransparent ? 1 : 0);
        statement.bindLong(15, cutoutStencil.isBackgroundColor ? 1 : 0);
        String cutoutBackgroundColor = cutoutStencil.cutoutBackgroundColor;
        if (cutoutBackgroundColor == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, cutoutBackgroundColor);
        }
        statement.bindLong(17, (long) cutoutStencil.cutoutWidth);
        statement.bindLong(18, (long) cutoutStencil.cutoutHeight);
        // Width, height and scale are all written through bindLong, so the stored column holds
        // whatever value the (long) conversion of each field yields.
        statement.bindLong(19, (long) cutoutStencil.cutoutScale);
        String cutoutFilterName = cutoutStencil.cutoutFilterName;
        if (cutoutFilterName == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, cutoutFilterName);
        }
        // cutoutStrokePosition sits at index 21, between the filter name string and the local path
        // strings. This is a spot where string and number indexes interleave and are easy to shift
        // by one.
        statement.bindLong(21, (long) cutoutStencil.cutoutStrokePosition);
        String cutoutCoverLocalPath = cutoutStencil.cutoutCoverLocalPath;
        if (cutoutCoverLocalPath == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, cutoutCoverLocalPath);
        }
        String cutoutBackgroundLocalPath = cutoutStencil.cutoutBackgroundLocalPath;
        if (cutoutBackgroundLocalPath == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, cutoutBackgroundLocalPath);
        }
        String cutoutCoverName = cutoutStencil.cutoutCoverName;
        if (cutoutCoverName == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, cutoutCoverName);
        }
        String cutoutBackgroundName = cutoutStencil.cutoutBackgroundName;
        if (cutoutBackgroundName == null) {
            statement.bindNull(25);
        } else {
            statement.bindString(25, cutoutBackgroundName);
        }
        String cutoutThumbName = cutoutStencil.cutoutThumbName;
        if (cutoutThumbName == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, cutoutThumbName);
        }
        String cutoutThumbLocalPath = cutoutStencil.cutoutThumbLocalPath;
        if (cutoutThumbLocalPath == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, cutoutThumbLocalPath);
        }
        // A boolean, a number, a string, a number and a boolean follow one another at indexes 28
        // to 32. Their order must match the column list exactly.
        statement.bindLong(28, cutoutStencil.isCutoutCenter ? 1 : 0);
        statement.bindLong(29, (long) cutoutStencil.cutoutStrokeColorPosition);
        String cutoutStrokeColor = cutoutStencil.cutoutStrokeColor;
        if (cutoutStrokeColor == null) {
            statement.bindNull(30);
        } else {
            statement.bindString(30, cutoutStrokeColor);
        }
        statement.bindLong(31, (long) cutoutStencil.cutoutRotate);
        statement.bindLong(32, cutoutStencil.isCutoutShow ? 1 : 0);
        // The id is bound without a cast at index 33, where the shared fields begin.
        statement.bindLong(33, cutoutStencil.id);
        String fileName = cutoutStencil.fileName;
        if (fileName == null) {
            statement.bindNull(34);
        } else {
            statement.bindString(34, fileName);
        }
        String downloadPath = cutoutStencil.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(35);
        } else {
            statement.bindString(35, downloadPath);
        }
        statement.bindLong(36, cutoutStencil.downloaded ? 1 : 0);
        String localPath = cutoutStencil.localPath;
        if (localPath == null) {
            statement.bindNull(37);
        } else {
            statement.bindString(37, localPath);
        }
        String groupName = cutoutStencil.groupName;
        if (groupName == null) {
            statement.bindNull(38);
        } else {
            statement.bindString(38, groupName);
        }
        String downloadType = cutoutStencil.downloadType;
        if (downloadType == null) {
            statement.bindNull(39);
        } else {
            statement.bindString(39, downloadType);
        }
        String thumbPath = cutoutStencil.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(40);
        } else {
            statement.bindString(40, thumbPath);
        }
        String versionCode = cutoutStencil.versionCode;
        if (versionCode == null) {
            statement.bindNull(41);
        } else {
            statement.bindString(41, versionCode);
        }
    }
}
