package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import entity.StickerGroup;

/**
 * Binds a StickerGroup into the twenty placeholders of b(). Indexes follow b()'s column order: id
 * is twelfth there, so it is bound at 12. Adding a column shifts every index after it.
 */
public final class StickerGroupInsertAdapter extends n1.f_2 {
    public StickerGroupInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // n1.f_2
    public final void d(s1.f_2 statement, Object obj) {
        StickerGroup stickerGroup = (StickerGroup) obj;
        // Every string field gets its own null branch. Any new string column needs the same
        // pattern.
        String storeImg = stickerGroup.storeImg;
        if (storeImg == null) {
            statement.Y(1);
        } else {
            statement.I(storeImg, 1);
        }
        // needPay and downloaded (index 15) are stored as 1 or 0, and any nonzero value reads back
        // as true.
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
    }

    @Override // n1.f_2
    public final String b() {
        // OR ABORT: a constraint conflict stops this insert and undoes its changes, leaving the
        // existing row as it was.
        return "INSERT OR ABORT INTO `StickerGroup` (`storeImg`,`needPay`,`type`,`position`,`bgColor`,`enName`,`downloadTime`,`shopPosition`,`displayImg`,`modelImg`,`stickerSize`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
