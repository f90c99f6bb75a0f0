package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import entity.Sticker;

/**
 * Binds a Sticker into the fifteen placeholders of b(): fourteen for the SET list in its column
 * order, then the WHERE id.
 */
public final class StickerUpdateAdapter extends n1.e_2 {
    public StickerUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // n1.e_2
    public final void d(s1.f_2 statement, Object obj) {
        Sticker sticker = (Sticker) obj;
        statement.A(1, sticker.type);
        statement.A(2, sticker.position);
        statement.A(3, sticker.lastClickTime);
        statement.A(4, sticker.clickCount);
        // isSvg and downloaded (index 9) are stored as 1 or 0.
        statement.A(5, sticker.isSvg ? 1L : 0L);
        // id is bound here for the SET clause and again at 15 for WHERE, both from the same field,
        // so the row keeps its id.
        statement.A(6, sticker.id);
        String fileName = sticker.fileName;
        if (fileName == null) {
            statement.Y(7);
        } else {
            statement.I(fileName, 7);
        }
        String downloadPath = sticker.downloadPath;
        if (downloadPath == null) {
            statement.Y(8);
        } else {
            statement.I(downloadPath, 8);
        }
        statement.A(9, sticker.downloaded ? 1L : 0L);
        String localPath = sticker.localPath;
        if (localPath == null) {
            statement.Y(10);
        } else {
            statement.I(localPath, 10);
        }
        String groupName = sticker.groupName;
        if (groupName == null) {
            statement.Y(11);
        } else {
            statement.I(groupName, 11);
        }
        String downloadType = sticker.downloadType;
        if (downloadType == null) {
            statement.Y(12);
        } else {
            statement.I(downloadType, 12);
        }
        String thumbPath = sticker.thumbPath;
        if (thumbPath == null) {
            statement.Y(13);
        } else {
            statement.I(thumbPath, 13);
        }
        String versionCode = sticker.versionCode;
        if (versionCode == null) {
            statement.Y(14);
        } else {
            statement.I(versionCode, 14);
        }
        statement.A(15, sticker.id);
    }

    @Override // n1.e_2
    public final String b() {
        // If no row has a matching id, nothing is updated. A constraint conflict aborts the
        // statement and undoes its changes.
        return "UPDATE OR ABORT `Sticker` SET `type` = ?,`position` = ?,`lastClickTime` = ?,`clickCount` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
