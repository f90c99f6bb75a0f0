package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import entity.BaseSticker;
import entity.FreeGroup;

/**
 * Binds a FreeGroup into the sixteen placeholders of b(): fifteen SET columns in b()'s order, then
 * the WHERE id.
 */
public final class FreeGroupUpdateAdapter extends n1.e_2 {
    public FreeGroupUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // n1.e_2
    public final void d(s1.f_2 statement, Object obj) {
        BaseSticker freeGroup = (FreeGroup) obj;
        // A null argument throws NullPointerException here, before any value is bound.
        freeGroup.getClass();
        // storeImg, needPay, freeType, position, bgColor and enName are bound as fixed defaults
        statement.Y(1);
        statement.A(2, 0);
        statement.A(3, 0);
        statement.A(4, 0);
        statement.Y(5);
        statement.Y(6);
        // id is set at 7 and matched at 16 from the same field, so the row keeps its id.
        statement.A(7, freeGroup.id);
        String fileName = freeGroup.fileName;
        if (fileName == null) {
            statement.Y(8);
        } else {
            statement.I(fileName, 8);
        }
        String downloadPath = freeGroup.downloadPath;
        if (downloadPath == null) {
            statement.Y(9);
        } else {
            statement.I(downloadPath, 9);
        }
        statement.A(10, freeGroup.downloaded ? 1L : 0L);
        String localPath = freeGroup.localPath;
        if (localPath == null) {
            statement.Y(11);
        } else {
            statement.I(localPath, 11);
        }
        String groupName = freeGroup.groupName;
        if (groupName == null) {
            statement.Y(12);
        } else {
            statement.I(groupName, 12);
        }
        String downloadType = freeGroup.downloadType;
        if (downloadType == null) {
            statement.Y(13);
        } else {
            statement.I(downloadType, 13);
        }
        String thumbPath = freeGroup.thumbPath;
        if (thumbPath == null) {
            statement.Y(14);
        } else {
            statement.I(thumbPath, 14);
        }
        String versionCode = freeGroup.versionCode;
        if (versionCode == null) {
            statement.Y(15);
        } else {
            statement.I(versionCode, 15);
        }
        statement.A(16, freeGroup.id);
    }

    @Override // n1.e_2
    public final String b() {
        // The six fixed columns are overwritten on every update, so earlier stored values for them
        // are replaced. If no id matches, the table is unchanged; a constraint conflict aborts and
        // undoes the statement.
        return "UPDATE OR ABORT `FreeGroup` SET `storeImg` = ?,`needPay` = ?,`freeType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
