package app.download.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

import entity.CutoutBackgroundEntity;

/**
 * Runs the given query and maps at most one row to a CutoutBackgroundEntity. It returns null when
 * the result is empty.
 */
public final class StickerQueryCallable implements Callable {
    public final DownloadDaoImpl dao;
    public final n1.u_2 query;

    public StickerQueryCallable(DownloadDaoImpl downloadDaoImpl, n1.u_2 query) {
        this.dao = downloadDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int nextIndex;
        boolean needPay;
        CutoutBackgroundEntity result = null;
        // The cursor is closed in the finally block, so it is released even if reading a column
        // throws.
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
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                // Arguments go in the order id, downloadType, fileName. Both strings share a type,
                // so a swap would still compile but put the values in the wrong fields.
                CutoutBackgroundEntity background = new CutoutBackgroundEntity(id, downloadType, fileName);
                background.cutoutBackgroundType = cursor.getInt(cutoutBackgroundTypeIndex);
                background.position = cursor.getInt(positionIndex);
                // Any nonzero value counts as true, the same rule used for isHot and downloaded
                // below.
                if (cursor.getInt(needPayIndex) != 0) {
                    nextIndex = progressIndex;
                    needPay = true;
                } else {
                    nextIndex = progressIndex;
                    needPay = false;
                }
                background.needPay = needPay;
                background.progress = cursor.getInt(nextIndex);
                background.downloadState = cursor.getInt(downloadStateIndex);
                background.isHot = cursor.getInt(isHotIndex) != 0;
                background.cutoutGroupName = cursor.getString(cutoutGroupNameIndex);
                background.thumbHigh = cursor.getString(thumbHighIndex);
                background.width = cursor.getInt(widthIndex);
                background.height = cursor.getInt(heightIndex);
                background.downloadPath = cursor.getString(downloadPathIndex);
                background.downloaded = cursor.getInt(downloadedIndex) != 0;
                background.localPath = cursor.getString(localPathIndex);
                background.groupName = cursor.getString(groupNameIndex);
                background.thumbPath = cursor.getString(thumbPathIndex);
                background.versionCode = cursor.getString(versionCodeIndex);
                result = background;
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * This runs only when the garbage collector reclaims this object, not when call() returns, so
     * the query is released at no fixed time.
     */
    @Override
    public final void finalize() {
        this.query.k();
    }
}
