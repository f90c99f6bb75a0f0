package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import bean.DownloadItem;
import bean.SplicingGroup;

/**
 * Inserts a group row into SplicingGroup, filling the 15 columns listed in b().
 */
public final class SplicingGroupInsertAdapter extends n1.f_2 {
    public SplicingGroupInsertAdapter(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public String b() {
        // OR ABORT makes a clashing insert fail and undoes this statement's changes, rather than
        // replacing the existing row.
        return "INSERT OR ABORT INTO `SplicingGroup` (`storeImg`,`needPay`,`splicingType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void d(s1.f_2 statement, Object o) {
        // Holding the value as DownloadItem leaves only the shared download fields readable here.
        // The cast still throws ClassCastException for any other type.
        final DownloadItem value = (SplicingGroup) o;
        // storeImg, needPay, splicingType, position, bgColor and enName are always bound as null or 0
        statement.Y(1);
        statement.A(2, 0);
        statement.A(3, 0);
        statement.A(4, 0);
        statement.Y(5);
        statement.Y(6);
        // From here on, each index is the column's position in b(). For example, id is the 7th
        // column and fileName the 8th.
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
        // downloaded is stored as 1 for true and 0 for false.
        _tmp_3 = value.downloaded ? 1 : 0;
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
    }
}
