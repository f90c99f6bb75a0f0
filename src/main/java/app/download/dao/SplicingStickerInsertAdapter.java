package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import bean.Cutout;

/**
 * Inserts a Cutout into the SplicingSticker table, filling the 16 columns listed in b().
 */
public final class SplicingStickerInsertAdapter extends n1.f_2 {
    public SplicingStickerInsertAdapter(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public String b() {
        // OR ABORT makes an insert that clashes with an existing key fail, instead of overwriting
        // that row.
        return "INSERT OR ABORT INTO `SplicingSticker` (`splicingType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void d(s1.f_2 statement, Object o) {
        final Cutout value = (Cutout) o;
        // Each index is the column's position in b(), counting from 1. For example, id is 8th and
        // versionCode 16th. Reordering the list means renumbering every later call.
        statement.A(1, value.splicingType);
        statement.A(2, value.position);
        // needPay, isHot, isSvg and downloaded are each stored as 1 for true and 0 for false.
        final int _tmp = value.needPay ? 1 : 0;
        statement.A(3, _tmp);
        statement.A(4, value.progress);
        statement.A(5, value.downloadState);
        final int _tmp_1 = value.isHot ? 1 : 0;
        statement.A(6, _tmp_1);
        final int _tmp_2 = value.isSvg ? 1 : 0;
        statement.A(7, _tmp_2);
        statement.A(8, value.id);
        // Null text fields take the separate call instead of being passed through, here and in the
        // other text columns.
        if (value.fileName == null) {
            statement.Y(9);
        } else {
            statement.I(value.fileName, 9);
        }
        if (value.downloadPath == null) {
            statement.Y(10);
        } else {
            statement.I(value.downloadPath, 10);
        }
        final int _tmp_3;
        _tmp_3 = value.downloaded ? 1 : 0;
        statement.A(11, _tmp_3);
        if (value.localPath == null) {
            statement.Y(12);
        } else {
            statement.I(value.localPath, 12);
        }
        if (value.groupName == null) {
            statement.Y(13);
        } else {
            statement.I(value.groupName, 13);
        }
        if (value.downloadType == null) {
            statement.Y(14);
        } else {
            statement.I(value.downloadType, 14);
        }
        if (value.thumbPath == null) {
            statement.Y(15);
        } else {
            statement.I(value.thumbPath, 15);
        }
        if (value.versionCode == null) {
            statement.Y(16);
        } else {
            statement.I(value.versionCode, 16);
        }
    }
}
