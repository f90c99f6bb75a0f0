package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import bean.CutoutStencilGroup;

/**
 * Rewrites every column of one CutoutStencilGroup row, chosen by its id.
 */
public final class CutoutStencilGroupUpdateAdapter extends n1.e_2 {
    public CutoutStencilGroupUpdateAdapter(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public String b() {
        // There are 16 placeholders: 15 in SET and the id in WHERE. With OR ABORT, a constraint
        // clash fails the statement instead of skipping or replacing rows.
        return "UPDATE OR ABORT `CutoutStencilGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutStencilType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public void d(s1.f_2 statement, Object o) {
        final CutoutStencilGroup value = (CutoutStencilGroup) o;
        final String _tmpStoreImg = value.storeImg;
        if (_tmpStoreImg == null) {
            statement.Y(1);
        } else {
            statement.I(_tmpStoreImg, 1);
        }
        // needPay is stored as 1 or 0.
        final int _tmp = value.needPay ? 1 : 0;
        statement.A(2, _tmp);
        final int _tmp_1 = value.cutoutStencilType;
        statement.A(3, _tmp_1);
        final int _tmp_2 = value.position;
        statement.A(4, _tmp_2);
        final String _tmpBgColor = value.bgColor;
        if (_tmpBgColor == null) {
            statement.Y(5);
        } else {
            statement.I(_tmpBgColor, 5);
        }
        final String _tmpEnName = value.enName;
        if (_tmpEnName == null) {
            statement.Y(6);
        } else {
            statement.I(_tmpEnName, 6);
        }
        // The id is bound twice, at 7 in SET and at 16 in WHERE, both from value.id. For id 42
        // both get 42, so the key is rewritten to itself. If no row has that id, nothing changes.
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
        // Must stay the last index, because the WHERE placeholder comes after all SET columns.
        statement.A(16, value.id);
    }
}
