/*
 * Maps one StickerGroup onto a twenty-column INSERT OR ABORT for the StickerGroup table. Room
 * prepares the statement from createQuery and calls bind for each entity, filling placeholders 1
 * to 20 in the order of the column list. The eleven group-specific fields come first, then `id` at
 * index 12, then the download fields. Every value comes from the entity, with SQL NULL for absent
 * strings.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.StickerGroup;

public final class StickerGroupInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public StickerGroupInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object obj) {
        // A non-StickerGroup argument throws ClassCastException, and a null one throws
        // NullPointerException on the first field read.
        StickerGroup stickerGroup = (StickerGroup) obj;
        String storeImg = stickerGroup.storeImg;
        // Each nullable string takes the NULL branch instead of passing null to bindString.
        if (storeImg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, storeImg);
        }
        // needPay is stored as 1 or 0, and downloaded at index 15 uses the same encoding.
        statement.bindLong(2, stickerGroup.needPay ? 1L : 0L);
        statement.bindLong(3, stickerGroup.type);
        statement.bindLong(4, stickerGroup.position);
        String bgColor = stickerGroup.bgColor;
        if (bgColor == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, bgColor);
        }
        String enName = stickerGroup.enName;
        if (enName == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, enName);
        }
        // downloadTime and shopPosition are bound with bindLong as they stand, with no null
        // branch.
        statement.bindLong(7, stickerGroup.downloadTime);
        statement.bindLong(8, stickerGroup.shopPosition);
        String displayImg = stickerGroup.displayImg;
        if (displayImg == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, displayImg);
        }
        String modelImg = stickerGroup.modelImg;
        if (modelImg == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, modelImg);
        }
        statement.bindLong(11, stickerGroup.stickerSize);
        // `id` sits at index 12 here, not 7 as in the FreeGroup and FreeSticker adapters, because
        // five more group columns come before it.
        statement.bindLong(12, stickerGroup.id);
        String fileName = stickerGroup.fileName;
        if (fileName == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, fileName);
        }
        String downloadPath = stickerGroup.downloadPath;
        if (downloadPath == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, downloadPath);
        }
        statement.bindLong(15, stickerGroup.downloaded ? 1L : 0L);
        String localPath = stickerGroup.localPath;
        if (localPath == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, localPath);
        }
        String groupName = stickerGroup.groupName;
        if (groupName == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, groupName);
        }
        String downloadType = stickerGroup.downloadType;
        if (downloadType == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, downloadType);
        }
        String thumbPath = stickerGroup.thumbPath;
        if (thumbPath == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, thumbPath);
        }
        String versionCode = stickerGroup.versionCode;
        if (versionCode == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, versionCode);
        }
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        // OR ABORT makes a constraint conflict, such as a repeated unique key, fail this insert
        // with an error rather than replace the existing row. The placeholder order must stay in
        // step with bind.
        return "INSERT OR ABORT INTO `StickerGroup` (`storeImg`,`needPay`,`type`,`position`,`bgColor`,`enName`,`downloadTime`,`shopPosition`,`displayImg`,`modelImg`,`stickerSize`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
