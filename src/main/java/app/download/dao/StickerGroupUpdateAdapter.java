package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import entity.StickerGroup;

/**
 * Binds a StickerGroup into the twenty-one placeholders of b(): twenty for the SET list in its
 * column order, then the WHERE id at 21. Changing b()'s column list means renumbering every index
 * after the change.
 */
public final class StickerGroupUpdateAdapter extends n1.e_2 {
    public StickerGroupUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // n1.e_2
    public final void d(s1.f_2 statement, Object obj) {
        StickerGroup stickerGroup = (StickerGroup) obj;
        String storeImg = stickerGroup.storeImg;
        if (storeImg == null) {
            statement.Y(1);
        } else {
            statement.I(storeImg, 1);
        }
        // needPay and downloaded (index 15) are stored as 1 or 0, and readers treat any nonzero
        // value as true.
        statement.A(2, stickerGroup.needPay ? 1L : 0L);
        statement.A(3, stickerGroup.type);
        statement.A(4, stickerGroup.position);
        String bgColor = stickerGroup.bgColor;
        if (bgColor == null) {
            statement.Y(5);
        } else {
            statement.I(bgColor, 5);
        }
        String enName = stickerGroup.enName;
        if (enName == null) {
            statement.Y(6);
        } else {
            statement.I(enName, 6);
        }
        statement.A(7, stickerGroup.downloadTime);
        statement.A(8, stickerGroup.shopPosition);
        String displayImg = stickerGroup.displayImg;
        if (displayImg == null) {
            statement.Y(9);
        } else {
            statement.I(displayImg, 9);
        }
        String modelImg = stickerGroup.modelImg;
        if (modelImg == null) {
            statement.Y(10);
        } else {
            statement.I(modelImg, 10);
        }
        statement.A(11, stickerGroup.stickerSize);
        // id is set at 12 and matched at 21 from the same field, so the update never moves the row
        // to another id.
        statement.A(12, stickerGroup.id);
        String fileName = stickerGroup.fileName;
        if (fileName == null) {
            statement.Y(13);
        } else {
            statement.I(fileName, 13);
        }
        String downloadPath = stickerGroup.downloadPath;
        if (downloadPath == null) {
            statement.Y(14);
        } else {
            statement.I(downloadPath, 14);
        }
        statement.A(15, stickerGroup.downloaded ? 1L : 0L);
        String localPath = stickerGroup.localPath;
        if (localPath == null) {
            statement.Y(16);
        } else {
            statement.I(localPath, 16);
        }
        String groupName = stickerGroup.groupName;
        if (groupName == null) {
            statement.Y(17);
        } else {
            statement.I(groupName, 17);
        }
        String downloadType = stickerGroup.downloadType;
        if (downloadType == null) {
            statement.Y(18);
        } else {
            statement.I(downloadType, 18);
        }
        String thumbPath = stickerGroup.thumbPath;
        if (thumbPath == null) {
            statement.Y(19);
        } else {
            statement.I(thumbPath, 19);
        }
        String versionCode = stickerGroup.versionCode;
        if (versionCode == null) {
            statement.Y(20);
        } else {
            statement.I(versionCode, 20);
        }
        statement.A(21, stickerGroup.id);
    }

    @Override // n1.e_2
    public final String b() {
        // If no row has this id, nothing changes. On a constraint conflict the statement aborts
        // and undoes its own changes.
        return "UPDATE OR ABORT `StickerGroup` SET `storeImg` = ?,`needPay` = ?,`type` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`downloadTime` = ?,`shopPosition` = ?,`displayImg` = ?,`modelImg` = ?,`stickerSize` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
