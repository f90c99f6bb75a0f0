package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import entity.StickerGroup;

public final class StickerGroupDeleteAdapter extends n1.e_2 {
    public StickerGroupDeleteAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override // n1.e_2
    public final void d(s1.f_2 statement, Object obj) {
        // The id is the only placeholder. Every row with that id is deleted, and if there is none,
        // nothing changes.
        statement.A(1, ((StickerGroup) obj).id);
    }

    @Override // n1.e_2
    public final String b() {
        return "DELETE FROM `StickerGroup` WHERE `id` = ?";
    }
}
