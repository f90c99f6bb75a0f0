package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.CutoutBackgroundEntity;

/**
 * Runs the given query and maps every row to a CutoutBackgroundEntity, in cursor order.
 */
public final class StickerListQueryCallable implements Callable {
    public final DownloadDaoImpl dao;
    public final n1.u_2 query;

    public StickerListQueryCallable(DownloadDaoImpl downloadDaoImpl, n1.u_2 query) {
        this.dao = downloadDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int nextIndex;
        boolean needPay;
        Cursor cursor = androidx.appcompat.widget.l_2.o(this.dao.database, this.query, false);
        try {
            int cutoutBackgroundTypeIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutBackgroundType");
            int positionIndex = androidx.appcompat.widget.l_2.i(cursor, "position");
            int needPayIndex = androidx.appcompat.widget.l_2.i(cursor, "needPay");
            int progressIndex = androidx.appcompat.widget.l_2.i(cursor, "progress");
            int downloadStateIndex = androidx.appcompat.widget.l_2.i(cursor, "downloadState");
            int isHotIndex = androidx.appcompat.widget.l_2.i(cursor, "isHot");
            int cutoutGroupNameIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutGroupName");
            int thumbHighIndex = androidx.appcompat.widget.l_2.i(cursor, "thumbHigh");
            int widthIndex = androidx.appcompat.widget.l_2.i(cursor, "width");
            int heightIndex = androidx.appcompat.widget.l_2.i(cursor, "height");
            int idIndex = androidx.appcompat.widget.l_2.i(cursor, "id");
            int fileNameIndex = androidx.appcompat.widget.l_2.i(cursor, "fileName");
            int downloadPathIndex = androidx.appcompat.widget.l_2.i(cursor, "downloadPath");
            int downloadedIndex = androidx.appcompat.widget.l_2.i(cursor, "downloaded");
            int localPathIndex = androidx.appcompat.widget.l_2.i(cursor, "localPath");
            int groupNameIndex = androidx.appcompat.widget.l_2.i(cursor, "groupName");
            int downloadTypeIndex = androidx.appcompat.widget.l_2.i(cursor, "downloadType");
            int thumbPathIndex = androidx.appcompat.widget.l_2.i(cursor, "thumbPath");
            int versionCodeIndex = androidx.appcompat.widget.l_2.i(cursor, "versionCode");
            // getCount() only presizes the list. An empty result returns an empty list, never
            // null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // A fresh cursor sits before the first row, so the first call to moveToNext() lands on
            // row one.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                // Arguments go in the order id, downloadType, fileName. Both strings share a type,
                // so a swap would compile and silently mix the fields.
                CutoutBackgroundEntity cutoutBackgroundEntity = new CutoutBackgroundEntity(id, downloadType, fileName);
                cutoutBackgroundEntity.cutoutBackgroundType = cursor.getInt(cutoutBackgroundTypeIndex);
                cutoutBackgroundEntity.position = cursor.getInt(positionIndex);
                // Any nonzero needPay counts as true, as for isHot and downloaded.
                if (cursor.getInt(needPayIndex) != 0) {
                    nextIndex = progressIndex;
                    needPay = true;
                } else {
                    nextIndex = progressIndex;
                    needPay = false;
                }
                cutoutBackgroundEntity.needPay = needPay;
                cutoutBackgroundEntity.progress = cursor.getInt(nextIndex);
                cutoutBackgroundEntity.downloadState = cursor.getInt(downloadStateIndex);
                cutoutBackgroundEntity.isHot = cursor.getInt(isHotIndex) != 0;
                cutoutBackgroundEntity.cutoutGroupName = cursor.getString(cutoutGroupNameIndex);
                cutoutBackgroundEntity.thumbHigh = cursor.getString(thumbHighIndex);
                cutoutBackgroundEntity.width = cursor.getInt(widthIndex);
                cutoutBackgroundEntity.height = cursor.getInt(heightIndex);
                cutoutBackgroundEntity.downloadPath = cursor.getString(downloadPathIndex);
                cutoutBackgroundEntity.downloaded = cursor.getInt(downloadedIndex) != 0;
                cutoutBackgroundEntity.localPath = cursor.getString(localPathIndex);
                cutoutBackgroundEntity.groupName = cursor.getString(groupNameIndex);
                cutoutBackgroundEntity.thumbPath = cursor.getString(thumbPathIndex);
                cutoutBackgroundEntity.versionCode = cursor.getString(versionCodeIndex);
                arrayList.add(cutoutBackgroundEntity);
            }
            return arrayList;
        } finally {
            // Closing here releases the cursor even if a column read throws partway through the
            // rows; the partly filled list is then dropped.
            cursor.close();
        }
    }

    /**
     * This runs only when the garbage collector reclaims this object, so the query is released at
     * no fixed time after call() returns.
     */
    @Override
    public final void finalize() {
        this.query.k();
    }
}
