/*
 * Executes a prepared Room query and maps at most one row into a CutoutBackgroundEntity, returning
 * null when the cursor is empty. The mapping matches StickerListQueryCallable field for field, but
 * only the first row is read, so any extra rows are ignored. The cursor is closed in finally. The
 * query object is kept for repeat calls and released when the callable is finalized.
 */
package app.download.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

import app.download.model.CutoutBackgroundEntity;

public final class StickerQueryCallable implements Callable {
    /**
     * Only its database field is used.
     */
    public final DownloadDaoImpl dao;
    /**
     * The query stays bound across calls, and its release happens in finalize.
     */
    public final androidx.room.RoomSQLiteQuery query;

    public StickerQueryCallable(DownloadDaoImpl downloadDaoImpl, androidx.room.RoomSQLiteQuery query) {
        this.dao = downloadDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int nextIndex;
        boolean needPay;
        // result starts as null and is replaced only when a first row exists, so an empty result
        // returns null.
        CutoutBackgroundEntity result = null;
        Cursor cursor = androidx.room.util.DBUtil.query(this.dao.database, this.query, false);
        try {
            // Indices are resolved by name before reading, so the SELECT's column order does not
            // matter, and a missing column throws before the row is mapped.
            int cutoutBackgroundTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundType");
            int positionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int cutoutGroupNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
            int thumbHighIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbHigh");
            int widthIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // This uses moveToFirst rather than a loop, so for a result of, say, three rows, only
            // the first becomes the returned entity.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                // id, downloadType and fileName are constructor arguments; everything else is
                // assigned afterwards.
                CutoutBackgroundEntity background = new CutoutBackgroundEntity(id, downloadType, fileName);
                background.cutoutBackgroundType = cursor.getInt(cutoutBackgroundTypeIndex);
                background.position = cursor.getInt(positionIndex);
                // Nonzero means true, and both branches read progress next from the same index.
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
                // isHot and downloaded compare their stored integer with 0 to recover the boolean.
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
            // The cursor is closed whether the mapping returns or throws.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // The query is released only when the garbage collector finalizes this callable.
        this.query.release();
    }
}
