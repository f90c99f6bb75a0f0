package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import bean.Sticker;

/**
 * Writes a Sticker into the Sticker table, filling the 14 columns listed in b().
 */
public final class StickerInsertAdapter2 extends n1.f_2 {
    public StickerInsertAdapter2(DownLoadDatabase database) {
        super(database);
    }

    @Override
    public String b() {
        // OR REPLACE means a row that clashes on a unique key is deleted and the new one inserted,
        // instead of the insert failing.
        return "INSERT OR REPLACE INTO `Sticker` (`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void d(s1.f_2 statement, Object o) {
        // The index passed with each value is that column's position in b(), counting from 1.
        // Adding or reordering a column shifts every later index.
        final Sticker value = (Sticker) o;
        statement.A(1, value.type);
        statement.A(2, value.position);
        statement.A(3, value.lastClickTime);
        statement.A(4, value.clickCount);
        final int _tmp;
        // Booleans are stored as 1 or 0.
        _tmp = value.isSvg ? 1 : 0;
        statement.A(5, _tmp);
        statement.A(6, value.id);
        // Null text fields take the separate call instead of being passed through. The same
        // pattern applies to every text column below.
        if (value.fileName == null) {
            statement.Y(7);
        } else {
            statement.I(value.fileName, 7);
        }
        if (value.downloadPath == null) {
            statement.Y(8);
        } else {
            statement.I(value.downloadPath, 8);
        }
        final int _tmp_1;
        _tmp_1 = value.downloaded ? 1 : 0;
        statement.A(9, _tmp_1);
        if (value.localPath == null) {
            statement.Y(10);
        } else {
            statement.I(value.localPath, 10);
        }
        if (value.groupName == null) {
            statement.Y(11);
        } else {
            statement.I(value.groupName, 11);
        }
        if (value.downloadType == null) {
            statement.Y(12);
        } else {
            statement.I(value.downloadType, 12);
        }
        if (value.thumbPath == null) {
            statement.Y(13);
        } else {
            statement.I(value.thumbPath, 13);
        }
        if (value.versionCode == null) {
            statement.Y(14);
        } else {
            statement.I(value.versionCode, 14);
        }
    }
}
