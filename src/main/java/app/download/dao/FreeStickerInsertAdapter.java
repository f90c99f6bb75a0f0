package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import entity.FreeSticker;

/**
 * Binds a FreeSticker into the fifteen placeholders of b(). Each index equals the column's 1-based
 * position in that list, so moving one column without the other shifts every later value.
 */
public final class FreeStickerInsertAdapter extends n1.f_2 {
    public FreeStickerInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // n1.f_2
    public final void d(s1.f_2 statement, Object obj) {
        FreeSticker freeSticker = (FreeSticker) obj;
        statement.A(1, freeSticker.freeType);
        statement.A(2, freeSticker.position);
        // needPay, isHot and downloaded (index 10) are stored as 1 or 0, since SQLite has no
        // boolean type.
        statement.A(3, freeSticker.needPay ? 1L : 0L);
        statement.A(4, freeSticker.progress);
        statement.A(5, freeSticker.downloadState);
        statement.A(6, freeSticker.isHot ? 1L : 0L);
        statement.A(7, freeSticker.id);
        String fileName = freeSticker.fileName;
        if (fileName == null) {
            statement.Y(8);
        } else {
            statement.I(fileName, 8);
        }
        String downloadPath = freeSticker.downloadPath;
        if (downloadPath == null) {
            statement.Y(9);
        } else {
            statement.I(downloadPath, 9);
        }
        statement.A(10, freeSticker.downloaded ? 1L : 0L);
        String localPath = freeSticker.localPath;
        if (localPath == null) {
            statement.Y(11);
        } else {
            statement.I(localPath, 11);
        }
        String groupName = freeSticker.groupName;
        if (groupName == null) {
            statement.Y(12);
        } else {
            statement.I(groupName, 12);
        }
        String downloadType = freeSticker.downloadType;
        if (downloadType == null) {
            statement.Y(13);
        } else {
            statement.I(downloadType, 13);
        }
        String thumbPath = freeSticker.thumbPath;
        if (thumbPath == null) {
            statement.Y(14);
        } else {
            statement.I(thumbPath, 14);
        }
        String versionCode = freeSticker.versionCode;
        if (versionCode == null) {
            statement.Y(15);
        } else {
            statement.I(versionCode, 15);
        }
    }

    @Override // n1.f_2
    public final String b() {
        // On a constraint conflict the insert aborts and rolls back its own changes rather than
        // overwriting the row.
        return "INSERT OR ABORT INTO `FreeSticker` (`freeType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
