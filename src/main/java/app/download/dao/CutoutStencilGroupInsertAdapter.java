package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import entity.CutoutStencilGroup;
import room.EntityInsertionAdapter;
import sqlite.SupportSQLiteStatement;

/**
 * Inserts one CutoutStencilGroup row with all 15 columns, including id.
 */
public final class CutoutStencilGroupInsertAdapter extends EntityInsertionAdapter {
    public CutoutStencilGroupInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // SharedSQLiteStatement
    public final String createQuery() {
        // OR ABORT: a constraint failure, such as a repeated unique key, undoes this statement and
        // raises an error, and the existing row is not replaced. The column list, the 15 slots and
        // the bind indexes must stay in step.
        return "INSERT OR ABORT INTO `CutoutStencilGroup` (`storeImg`,`needPay`,`cutoutStencilType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Index n fills the nth listed column. bindString takes the value first and the index second.
     * Null strings are stored as SQL NULL.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        CutoutStencilGroup cutoutStencilGroup = (CutoutStencilGroup) entity;
        String storeImg = cutoutStencilGroup.storeImg;
        if (storeImg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(storeImg, 1);
        }
        // needPay and downloaded are stored as 1 or 0.
        statement.bindLong(2, cutoutStencilGroup.needPay ? 1 : 0);
        statement.bindLong(3, (long) cutoutStencilGroup.cutoutStencilType);
        statement.bindLong(4, (long) cutoutStencilGroup.position);
        String bgColor = cutoutStencilGroup.bgColor;
        if (bgColor == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(bgColor, 5);
        }
        String enName = cutoutStencilGroup.enName;
        if (enName == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(enName, 6);
        }
        // id is written as given: an id of 0 is stored as 0, not generated.
        statement.bindLong(7, cutoutStencilGroup.id);
        String fileName = cutoutStencilGroup.fileName;
        if (fileName == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(fileName, 8);
        }
        String downloadPath = cutoutStencilGroup.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(downloadPath, 9);
        }
        statement.bindLong(10, cutoutStencilGroup.downloaded ? 1 : 0);
        String localPath = cutoutStencilGroup.localPath;
        if (localPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(localPath, 11);
        }
        String groupName = cutoutStencilGroup.groupName;
        if (groupName == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(groupName, 12);
        }
        String downloadType = cutoutStencilGroup.downloadType;
        if (downloadType == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(downloadType, 13);
        }
        String thumbPath = cutoutStencilGroup.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(thumbPath, 14);
        }
        String versionCode = cutoutStencilGroup.versionCode;
        if (versionCode == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(versionCode, 15);
        }
    }
}
