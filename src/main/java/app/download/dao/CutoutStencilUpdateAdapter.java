package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import bean.CutoutStencil;

/**
 * Rewrites all 41 columns of one CutoutStencil row, chosen by its id.
 */
public final class CutoutStencilUpdateAdapter extends n1.e_2 {
    public CutoutStencilUpdateAdapter(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public String b() {
        // There are 42 placeholders: 41 in SET plus the id in WHERE. The SET order here fixes
        // every index used in d(), so inserting a column in the middle shifts all indexes after
        // it.
        return "UPDATE OR ABORT `CutoutStencil` SET `cutoutStencilType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`cutoutThumbPath` = ?,`cutoutThumbHigh` = ?,`cutoutCoverPath` = ?,`cutoutBackgroundPath` = ?,`cutoutX` = ?,`cutoutY` = ?,`isCutoutTransparent` = ?,`isBackgroundColor` = ?,`cutoutBackgroundColor` = ?,`cutoutWidth` = ?,`cutoutHeight` = ?,`cutoutScale` = ?,`cutoutFilterName` = ?,`cutoutStrokePosition` = ?,`cutoutCoverLocalPath` = ?,`cutoutBackgroundLocalPath` = ?,`cutoutCoverName` = ?,`cutoutBackgroundName` = ?,`cutoutThumbName` = ?,`cutoutThumbLocalPath` = ?,`isCutoutCenter` = ?,`cutoutStrokeColorPosition` = ?,`cutoutStrokeColor` = ?,`cutoutRotate` = ?,`isCutoutShow` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public void d(s1.f_2 statement, Object o) {
        final CutoutStencil value = (CutoutStencil) o;
        // Each index below is the column's 1-based position in the SET list. For example,
        // cutoutGroupName is 7th and cutoutX is 12th.
        statement.A(1, value.cutoutStencilType);
        statement.A(2, value.position);
        final int _tmp = value.needPay ? 1 : 0;
        statement.A(3, _tmp);
        statement.A(4, value.progress);
        statement.A(5, value.downloadState);
        final int _tmp_1 = value.isHot ? 1 : 0;
        statement.A(6, _tmp_1);
        // Only text columns get a null check. Numeric columns such as cutoutX, cutoutWidth and
        // cutoutRotate are passed directly.
        if (value.cutoutGroupName == null) {
            statement.Y(7);
        } else {
            statement.I(value.cutoutGroupName, 7);
        }
        if (value.cutoutThumbPath == null) {
            statement.Y(8);
        } else {
            statement.I(value.cutoutThumbPath, 8);
        }
        if (value.cutoutThumbHigh == null) {
            statement.Y(9);
        } else {
            statement.I(value.cutoutThumbHigh, 9);
        }
        if (value.cutoutCoverPath == null) {
            statement.Y(10);
        } else {
            statement.I(value.cutoutCoverPath, 10);
        }
        if (value.cutoutBackgroundPath == null) {
            statement.Y(11);
        } else {
            statement.I(value.cutoutBackgroundPath, 11);
        }
        statement.A(12, value.cutoutX);
        statement.A(13, value.cutoutY);
        // isCutoutTransparent, isBackgroundColor, isCutoutCenter and isCutoutShow are stored as 1
        // or 0, like needPay and isHot above.
        final int _tmp_2 = value.isCutoutTransparent ? 1 : 0;
        statement.A(14, _tmp_2);
        final int _tmp_3 = value.isBackgroundColor ? 1 : 0;
        statement.A(15, _tmp_3);
        if (value.cutoutBackgroundColor == null) {
            statement.Y(16);
        } else {
            statement.I(value.cutoutBackgroundColor, 16);
        }
        statement.A(17, value.cutoutWidth);
        statement.A(18, value.cutoutHeight);
        statement.A(19, value.cutoutScale);
        if (value.cutoutFilterName == null) {
            statement.Y(20);
        } else {
            statement.I(value.cutoutFilterName, 20);
        }
        statement.A(21, value.cutoutStrokePosition);
        if (value.cutoutCoverLocalPath == null) {
            statement.Y(22);
        } else {
            statement.I(value.cutoutCoverLocalPath, 22);
        }
        if (value.cutoutBackgroundLocalPath == null) {
            statement.Y(23);
        } else {
            statement.I(value.cutoutBackgroundLocalPath, 23);
        }
        if (value.cutoutCoverName == null) {
            statement.Y(24);
        } else {
            statement.I(value.cutoutCoverName, 24);
        }
        if (value.cutoutBackgroundName == null) {
            statement.Y(25);
        } else {
            statement.I(value.cutoutBackgroundName, 25);
        }
        if (value.cutoutThumbName == null) {
            statement.Y(26);
        } else {
            statement.I(value.cutoutThumbName, 26);
        }
        if (value.cutoutThumbLocalPath == null) {
            statement.Y(27);
        } else {
            statement.I(value.cutoutThumbLocalPath, 27);
        }
        final int _tmp_4 = value.isCutoutCenter ? 1 : 0;
        statement.A(28, _tmp_4);
        statement.A(29, value.cutoutStrokeColorPosition);
        if (value.cutoutStrokeColor == null) {
            statement.Y(30);
        } else {
            statement.I(value.cutoutStrokeColor, 30);
        }
        statement.A(31, value.cutoutRotate);
        final int _tmp_5 = value.isCutoutShow ? 1 : 0;
        statement.A(32, _tmp_5);
        // The shared download fields start at index 33. id is the first of them and versionCode
        // ends the run at 41.
        statement.A(33, value.id);
        if (value.fileName == null) {
            statement.Y(34);
        } else {
            statement.I(value.fileName, 34);
        }
        if (value.downloadPath == null) {
            statement.Y(35);
        } else {
            statement.I(value.downloadPath, 35);
        }
        final int _tmp_6;
        _tmp_6 = value.downloaded ? 1 : 0;
        statement.A(36, _tmp_6);
        if (value.localPath == null) {
            statement.Y(37);
        } else {
            statement.I(value.localPath, 37);
        }
        if (value.groupName == null) {
            statement.Y(38);
        } else {
            statement.I(value.groupName, 38);
        }
        if (value.downloadType == null) {
            statement.Y(39);
        } else {
            statement.I(value.downloadType, 39);
        }
        if (value.thumbPath == null) {
            statement.Y(40);
        } else {
            statement.I(value.thumbPath, 40);
        }
        if (value.versionCode == null) {
            statement.Y(41);
        } else {
            statement.I(value.versionCode, 41);
        }
        // The WHERE id uses the same value as index 33. For id 42 both are 42, so the key keeps
        // its value. If no row matches, nothing is updated.
        statement.A(42, value.id);
    }
}
