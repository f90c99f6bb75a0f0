/*
 * Maps one FreeSticker onto a fifteen-column INSERT OR ABORT for the FreeSticker table: Room calls
 * createQuery to prepare the statement and then calls bind for each entity it inserts. Unlike the
 * FreeGroup adapter, every column gets the entity's own value. The six FreeSticker-specific fields
 * come first, then the download fields starting with `id` at index 7.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.FreeSticker;

public final class FreeStickerInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public FreeStickerInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object obj) {
        // A non-FreeSticker argument throws ClassCastException, and a null one throws
        // NullPointerException on the first field read.
        FreeSticker freeSticker = (FreeSticker) obj;
        statement.bindLong(1, freeSticker.freeType);
        statement.bindLong(2, freeSticker.position);
        // needPay, isHot and downloaded are stored as 1 or 0, so a reader must compare the integer
        // against 0 to restore the boolean.
        statement.bindLong(3, freeSticker.needPay ? 1L : 0L);
        statement.bindLong(4, freeSticker.progress);
        statement.bindLong(5, freeSticker.downloadState);
        statement.bindLong(6, freeSticker.isHot ? 1L : 0L);
        statement.bindLong(7, freeSticker.id);
        // Nullable strings bind SQL NULL rather than passing null to bindString; the numeric
        // fields above are bound without a null branch.
        String fileName = freeSticker.fileName;
        if (fileName == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, fileName);
        }
        String downloadPath = freeSticker.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, downloadPath);
        }
        statement.bindLong(10, freeSticker.downloaded ? 1L : 0L);
        String localPath = freeSticker.localPath;
        if (localPath == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, localPath);
        }
        String groupName = freeSticker.groupName;
        if (groupName == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, groupName);
        }
        String downloadType = freeSticker.downloadType;
        if (downloadType == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, downloadType);
        }
        String thumbPath = freeSticker.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, thumbPath);
        }
        String versionCode = freeSticker.versionCode;
        if (versionCode == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, versionCode);
        }
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        // The placeholder order here defines the bind indices, so adding a column means shifting
        // every later index in bind.
        return "INSERT OR ABORT INTO `FreeSticker` (`freeType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
