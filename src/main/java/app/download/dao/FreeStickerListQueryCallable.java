/*
 * Runs a prepared Room query against a DownloadDaoImpl's database and turns every result row into
 * a CutoutBackgroundGroupEntity, returning them as a list. The callable is built from that DAO and
 * a RoomSQLiteQuery, and whoever executes it receives the list from call(). The cursor is closed
 * in a finally block whether the mapping succeeds or throws. The query object is held for the
 * callable's whole life and released only when the callable is finalized, so call() can run more
 * than once on the same instance.
 */
package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.download.model.CutoutBackgroundGroupEntity;

public final class FreeStickerListQueryCallable implements Callable {
    /**
     * Only its database field is used, as the target of the query.
     */
    public final DownloadDaoImpl dao;
    /**
     * This is the bound query that call() executes. It is released in finalize, not after each
     * call.
     */
    public final androidx.room.RoomSQLiteQuery query;

    public FreeStickerListQueryCallable(DownloadDaoImpl downloadDaoImpl, androidx.room.RoomSQLiteQuery query) {
        this.dao = downloadDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int nextIndex;
        boolean needPay;
        Cursor cursor = androidx.room.util.DBUtil.query(this.dao.database, this.query, false);
        try {
            // Column positions are looked up by name once before iterating, so the loop reads by
            // index and does not depend on the column order in the SELECT. A missing column makes
            // the lookup throw before any row is read.
            int storeImgIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int needPayIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int cutoutBackgroundTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundType");
            int positionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int bgColorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int enNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // The capacity is preset to the row count, so an empty result yields an empty list,
            // never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                // id, downloadType and fileName go through the constructor; all other fields are
                // assigned afterwards.
                CutoutBackgroundGroupEntity cutoutBackgroundGroupEntity = new CutoutBackgroundGroupEntity(id, downloadType, fileName);
                cutoutBackgroundGroupEntity.storeImg = cursor.getString(storeImgIndex);
                // Any nonzero stored integer counts as true. Both branches then read
                // cutoutBackgroundType from the same index, so the branch only decides needPay.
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
                // downloaded is restored from its 1 or 0 integer the same way.
                cutoutBackgroundGroupEntity.downloaded = cursor.getInt(downloadedIndex) != 0;
                cutoutBackgroundGroupEntity.localPath = cursor.getString(localPathIndex);
                cutoutBackgroundGroupEntity.groupName = cursor.getString(groupNameIndex);
                cutoutBackgroundGroupEntity.thumbPath = cursor.getString(thumbPathIndex);
                cutoutBackgroundGroupEntity.versionCode = cursor.getString(versionCodeIndex);
                arrayList.add(cutoutBackgroundGroupEntity);
            }
            return arrayList;
        } finally {
            // Closing in finally releases the cursor even when a column lookup or a read throws.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // The query goes back to Room only when the garbage collector finalizes this callable, so
        // the timing depends on the GC.
        this.query.release();
    }
}
