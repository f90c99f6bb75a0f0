/*
 * Executes a prepared Room query on a DownloadDaoImpl's database and maps every row into a
 * CutoutBackgroundEntity, returning them as a list in cursor order. The indices of all nineteen
 * columns are resolved once, and then each row is read into a new entity. The cursor is closed in
 * a finally block on success or failure. The query stays held between calls and is released only
 * when the callable is finalized, so the same instance can be called again.
 */
package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.download.model.CutoutBackgroundEntity;

public final class StickerListQueryCallable implements Callable {
    /**
     * Only its database field is used, as the database that call() queries.
     */
    public final DownloadDaoImpl dao;
    /**
     * The query is kept for repeated call() runs and freed in finalize.
     */
    public final androidx.room.RoomSQLiteQuery query;

    public StickerListQueryCallable(DownloadDaoImpl downloadDaoImpl, androidx.room.RoomSQLiteQuery query) {
        this.dao = downloadDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int nextIndex;
        boolean needPay;
        Cursor cursor = androidx.room.util.DBUtil.query(this.dao.database, this.query, false);
        try {
            // The lookups by name happen once per call, so the loop reads by position regardless
            // of the SELECT's column order. A missing column throws before any entity is built.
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
            // The list is sized to the row count, so zero rows give an empty list rather than
            // null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                // The constructor takes id, downloadType and fileName; the remaining fields are
                // set one by one.
                CutoutBackgroundEntity cutoutBackgroundEntity = new CutoutBackgroundEntity(id, downloadType, fileName);
                cutoutBackgroundEntity.cutoutBackgroundType = cursor.getInt(cutoutBackgroundTypeIndex);
                cutoutBackgroundEntity.position = cursor.getInt(positionIndex);
                // Any stored integer other than 0 means true. Either branch then reads progress
                // from the same index, so the branch only decides needPay.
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
                // isHot and downloaded decode the same 1 or 0 encoding by comparing against 0.
                cutoutBackgroundEntity.isHot = cursor.getInt(isHotIndex) != 0;
                cutoutBackgroundEntity.cutoutGroupName = cursor.getString(cutoutGroupNameIndex);
                cutoutBackgroundEntity.thumbHigh = cursor.getString(thumbHighIndex);
                // width and height are copied as plain ints, with no conversion.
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
            // This runs even when a lookup or read throws, so this method never leaves the cursor
            // open.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // The query goes back to Room only at garbage collection; until then it stays bound and
        // reusable.
        this.query.release();
    }
}
