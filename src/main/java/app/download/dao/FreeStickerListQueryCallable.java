package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.CutoutBackgroundGroupEntity;

/**
 * Runs the given query and maps each row to a CutoutBackgroundGroupEntity in cursor order. An
 * empty result gives an empty list, not null.
 */
public final class FreeStickerListQueryCallable implements Callable {
    public final DownloadDaoImpl dao;
    public final n1.u_2 query;

    public FreeStickerListQueryCallable(DownloadDaoImpl downloadDaoImpl, n1.u_2 query) {
        this.dao = downloadDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int nextIndex;
        boolean needPay;
        Cursor cursor = androidx.appcompat.widget.l_2.o(this.dao.database, this.query, false);
        try {
            int storeImgIndex = androidx.appcompat.widget.l_2.i(cursor, "storeImg");
            int needPayIndex = androidx.appcompat.widget.l_2.i(cursor, "needPay");
            int cutoutBackgroundTypeIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutBackgroundType");
            int positionIndex = androidx.appcompat.widget.l_2.i(cursor, "position");
            int bgColorIndex = androidx.appcompat.widget.l_2.i(cursor, "bgColor");
            int enNameIndex = androidx.appcompat.widget.l_2.i(cursor, "enName");
            int idIndex = androidx.appcompat.widget.l_2.i(cursor, "id");
            int fileNameIndex = androidx.appcompat.widget.l_2.i(cursor, "fileName");
            int downloadPathIndex = androidx.appcompat.widget.l_2.i(cursor, "downloadPath");
            int downloadedIndex = androidx.appcompat.widget.l_2.i(cursor, "downloaded");
            int localPathIndex = androidx.appcompat.widget.l_2.i(cursor, "localPath");
            int groupNameIndex = androidx.appcompat.widget.l_2.i(cursor, "groupName");
            int downloadTypeIndex = androidx.appcompat.widget.l_2.i(cursor, "downloadType");
            int thumbPathIndex = androidx.appcompat.widget.l_2.i(cursor, "thumbPath");
            int versionCodeIndex = androidx.appcompat.widget.l_2.i(cursor, "versionCode");
            // The count only sets the initial capacity. moveToNext() starts before the first row,
            // so every row is visited once.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                // Arguments go in the order id, downloadType, fileName. Both strings share a type,
                // so a swap would compile and mix the fields.
                CutoutBackgroundGroupEntity cutoutBackgroundGroupEntity = new CutoutBackgroundGroupEntity(id, downloadType, fileName);
                cutoutBackgroundGroupEntity.storeImg = cursor.getString(storeImgIndex);
                // Any nonzero needPay counts as true, as does any nonzero downloaded below.
                if (cursor.getInt(needPayIndex) != 0) {
                    nextIndex = cutoutBackgroundTypeIndex;
                    needPay = true;
                } else {
                    nextIndex = cutoutBackgroundTypeIndex;
                    needPay = false;
                }
                cutoutBackgroundGroupEntity.needPay = needPay;
                cutoutBackgroundGroupEntity.cutoutBackgroundType = cursor.getInt(nextIndex);
                cutoutBackgroundGroupEntity.position = cursor.getInt(positionIndex);
                cutoutBackgroundGroupEntity.bgColor = cursor.getString(bgColorIndex);
                cutoutBackgroundGroupEntity.enName = cursor.getString(enNameIndex);
                cutoutBackgroundGroupEntity.downloadPath = cursor.getString(downloadPathIndex);
                cutoutBackgroundGroupEntity.downloaded = cursor.getInt(downloadedIndex) != 0;
                cutoutBackgroundGroupEntity.localPath = cursor.getString(localPathIndex);
                cutoutBackgroundGroupEntity.groupName = cursor.getString(groupNameIndex);
                cutoutBackgroundGroupEntity.thumbPath = cursor.getString(thumbPathIndex);
                cutoutBackgroundGroupEntity.versionCode = cursor.getString(versionCodeIndex);
                arrayList.add(cutoutBackgroundGroupEntity);
            }
            return arrayList;
        } finally {
            // This runs even if a read throws, so the cursor is always closed; a partly built list
            // is then discarded.
            cursor.close();
        }
    }

    /**
     * This runs only when the garbage collector reclaims this object, not when call() finishes.
     */
    @Override
    public final void finalize() {
        this.query.k();
    }
}
