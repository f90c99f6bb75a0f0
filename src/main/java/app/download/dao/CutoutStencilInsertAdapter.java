package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import entity.CutoutStencil;
import room.EntityInsertionAdapter;
import sqlite.SupportSQLiteStatement;

/**
 * Inserts one CutoutStencil row with all 41 columns, id included.
 */
public final class CutoutStencilInsertAdapter extends EntityInsertionAdapter {
    public CutoutStencilInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // SharedSQLiteStatement
    public final String createQuery() {
        // There are 41 columns and 41 slots. OR ABORT: a constraint failure undoes this statement
        // and raises an error instead of replacing a row. Adding or moving a column means
        // renumbering every later bind index below.
        return "INSERT OR ABORT INTO `CutoutStencil` (`cutoutStencilType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`cutoutThumbPath`,`cutoutThumbHigh`,`cutoutCoverPath`,`cutoutBackgroundPath`,`cutoutX`,`cutoutY`,`isCutoutTransparent`,`isBackgroundColor`,`cutoutBackgroundColor`,`cutoutWidth`,`cutoutHeight`,`cutoutScale`,`cutoutFilterName`,`cutoutStrokePosition`,`cutoutCoverLocalPath`,`cutoutBackgroundLocalPath`,`cutoutCoverName`,`cutoutBackgroundName`,`cutoutThumbName`,`cutoutThumbLocalPath`,`isCutoutCenter`,`cutoutStrokeColorPosition`,`cutoutStrokeColor`,`cutoutRotate`,`isCutoutShow`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Index n fills the nth listed column. bindString takes the value first and the index second,
     * the reverse of bindLong. Null strings are stored as SQL NULL, not empty text.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        CutoutStencil cutoutStencil = (CutoutStencil) entity;
        statement.bindLong(1, (long) cutoutStencil.cutoutStencilType);
        statement.bindLong(2, (long) cutoutStencil.position);
        // This boolean, and those at slots 6, 14, 15, 28, 32 and 36, are stored as 1 or 0.
        statement.bindLong(3, cutoutStencil.needPay ? 1 : 0);
        statement.bindLong(4, (long) cutoutStencil.progress);
        statement.bindLong(5, (long) cutoutStencil.downloadState);
        statement.bindLong(6, cutoutStencil.isHot ? 1 : 0);
        String cutoutGroupName = cutoutStencil.cutoutGroupName;
        if (cutoutGroupName == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(cutoutGroupName, 7);
        }
        String cutoutThumbPath = cutoutStencil.cutoutThumbPath;
        if (cutoutThumbPath == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(cutoutThumbPath, 8);
        }
        String cutoutThumbHigh = cutoutStencil.cutoutThumbHigh;
        if (cutoutThumbHigh == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(cutoutThumbHigh, 9);
        }
        String cutoutCoverPath = cutoutStencil.cutoutCoverPath;
        if (cutoutCoverPath == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(cutoutCoverPath, 10);
        }
        String cutoutBackgroundPath = cutoutStencil.cutoutBackgroundPath;
        if (cutoutBackgroundPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(cutoutBackgroundPath, 11);
        }
        // Position, size, scale and rotation are each cast to long, so the column always receives
        // a whole number. A fractional value such as 1.5 would be stored as 1.
        statement.bindLong(12, (long) cutoutStencil.cutoutX);
        statement.bindLong(13, (long) cutoutStencil.cutoutY);
        statement.bindLong(14, cutoutStencil.isCutoutTransparent ? 1 : 0);
        statement.bindLong(15, cutoutStencil.isBackgroundColor ? 1 : 0);
        String cutoutBackgroundColor = cutoutStencil.cutoutBackgroundColor;
        if (cutoutBackgroundColor == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(cutoutBackgroundColor, 16);
        }
        statement.bindLong(17, (long) cutoutStencil.cutoutWidth);
        statement.bindLong(18, (long) cutoutStencil.cutoutHeight);
        statement.bindLong(19, (long) cutoutStencil.cutoutScale);
        String cutoutFilterName = cutoutStencil.cutoutFilterName;
        if (cutoutFilterName == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(cutoutFilterName, 20);
        }
        // cutoutStrokePosition and cutoutStrokeColorPosition at slot 29 are bound as numbers,
        // while cutoutStrokeColor at slot 30 is bound as text.
        statement.bindLong(21, (long) cutoutStencil.cutoutStrokePosition);
        String cutoutCoverLocalPath = cutoutStencil.cutoutCoverLocalPath;
        if (cutoutCoverLocalPath == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(cutoutCoverLocalPath, 22);
        }
        String cutoutBackgroundLocalPath = cutoutStencil.cutoutBackgroundLocalPath;
        if (cutoutBackgroundLocalPath == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(cutoutBackgroundLocalPath, 23);
        }
        String cutoutCoverName = cutoutStencil.cutoutCoverName;
        if (cutoutCoverName == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(cutoutCoverName, 24);
        }
        String cutoutBackgroundName = cutoutStencil.cutoutBackgroundName;
        if (cutoutBackgroundName == null) {
            statement.bindNull(25);
        } else {
            statement.bindString(cutoutBackgroundName, 25);
        }
        String cutoutThumbName = cutoutStencil.cutoutThumbName;
        if (cutoutThumbName == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(cutoutThumbName, 26);
        }
        String cutoutThumbLocalPath = cutoutStencil.cutoutThumbLocalPath;
        if (cutoutThumbLocalPath == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(cutoutThumbLocalPath, 27);
        }
        // isCutoutCenter and isCutoutShow follow the same 1/0 rule.
        statement.bindLong(28, cutoutStencil.isCutoutCenter ? 1 : 0);
        statement.bindLong(29, (long) cutoutStencil.cutoutStrokeColorPosition);
        String cutoutStrokeColor = cutoutStencil.cutoutStrokeColor;
        if (cutoutStrokeColor == null) {
            statement.bindNull(30);
        } else {
            statement.bindString(cutoutStrokeColor, 30);
        }
        statement.bindLong(31, (long) cutoutStencil.cutoutRotate);
        statement.bindLong(32, cutoutStencil.isCutoutShow ? 1 : 0);
        // id is written as given, so 0 is stored as 0 rather than generated.
        statement.bindLong(33, cutoutStencil.id);
        String fileName = cutoutStencil.fileName;
        if (fileName == null) {
            statement.bindNull(34);
        } else {
            statement.bindString(fileName, 34);
        }
        String downloadPath = cutoutStencil.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(35);
        } else {
            statement.bindString(downloadPath, 35);
        }
        statement.bindLong(36, cutoutStencil.downloaded ? 1 : 0);
        String localPath = cutoutStencil.localPath;
        if (localPath == null) {
            statement.bindNull(37);
        } else {
            statement.bindString(localPath, 37);
        }
        String groupName = cutoutStencil.groupName;
        if (groupName == null) {
            statement.bindNull(38);
        } else {
            statement.bindString(groupName, 38);
        }
        String downloadType = cutoutStencil.downloadType;
        if (downloadType == null) {
            statement.bindNull(39);
        } else {
            statement.bindString(downloadType, 39);
        }
        String thumbPath = cutoutStencil.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(40);
        } else {
            statement.bindString(thumbPath, 40);
        }
        String versionCode = cutoutStencil.versionCode;
        if (versionCode == null) {
            statement.bindNull(41);
        } else {
            statement.bindString(versionCode, 41);
        }
    }
}
