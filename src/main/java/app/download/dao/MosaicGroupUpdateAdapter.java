package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import bean.DownloadItem;
import bean.MosaicGroup;

/**
 * Rewrites one MosaicGroup row, chosen by its id.
 */
public final class MosaicGroupUpdateAdapter extends n1.e_2 {
    public MosaicGroupUpdateAdapter(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public String b() {
        // There are 16 placeholders: 15 in SET and the id in WHERE. OR ABORT fails the statement
        // on a constraint clash.
        return "UPDATE OR ABORT `MosaicGroup` SET `storeImg` = ?,`needPay` = ?,`mosaicType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public void d(s1.f_2 statement, Object o) {
        // Only DownloadItem fields are readable through this variable. The cast still throws
        // ClassCastException for other types.
        final DownloadItem value = (MosaicGroup) o;
        // storeImg, needPay, mosaicType, position, bgColor and enName are always bound as null or 0
        statement.Y(1);
        // These six columns are in the SET list, so every update through this adapter overwrites
        // whatever was stored in them.
        statement.A(2, 0);
        statement.A(3, 0);
        statement.A(4, 0);
        statement.Y(5);
        statement.Y(6);
        // id is bound at 7 in SET and again at 16 for WHERE. Both come from value.id, so the row
        // keeps its key.
        statement.A(7, value.id);
        if (value.fileName == null) {
            statement.Y(8);
        } else {
            statement.I(value.fileName, 8);
        }
        if (value.downloadPath == null) {
            statement.Y(9);
        } else {
            statement.I(value.downloadPath, 9);
        }
        final int _tmp_3;
        _tmp_3 = value.downloaded ? 1 : 0;
        // downloaded is stored as 1 for true and 0 for false.
        statement.A(10, _tmp_3);
        if (value.localPath == null) {
            statement.Y(11);
        } else {
            statement.I(value.localPath, 11);
        }
        if (value.groupName == null) {
            statement.Y(12);
        } else {
            statement.I(value.groupName, 12);
        }
        if (value.downloadType == null) {
            statement.Y(13);
        } else {
            statement.I(value.downloadType, 13);
        }
        if (value.thumbPath == null) {
            statement.Y(14);
        } else {
            statement.I(value.thumbPath, 14);
        }
        if (value.versionCode == null) {
            statement.Y(15);
        } else {
            statement.I(value.versionCode, 15);
        }
        // Must remain the last index, after all 15 SET columns.
        statement.A(16, value.id);
    }
}
