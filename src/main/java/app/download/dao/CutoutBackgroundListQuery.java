/*
 * Runs a prepared Room query on the download database and maps every result row into a
 * CutoutBackgroundEntity, returning them as a list. The class is a Callable, so the caller decides
 * which thread runs call(). Each call opens a fresh cursor from the held statement, reads columns
 * by name, and closes the cursor before returning or throwing. The statement is released back to
 * Room only when this object is finalized, so call() can run repeatedly until then.
 */
package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.download.model.CutoutBackgroundEntity;
import androidx.room.RoomSQLiteQuery;

public final class CutoutBackgroundListQuery implements Callable<List<CutoutBackgroundEntity>> {
    /**
     * Prepared query whose SQL and arguments come from the caller; it must select every column
     * looked up in call(), or call() fails before reading any row.
     */
    public final RoomSQLiteQuery statement;
    /**
     * DAO whose database field supplies the RoomDatabase the query runs against.
     */
    public final DownloadDaoImpl database;

    public CutoutBackgroundListQuery(DownloadDaoImpl cutoutStickerDaoImpl, RoomSQLiteQuery roomSqlQuery) {
        this.database = cutoutStickerDaoImpl;
        this.statement = roomSqlQuery;
    }

    @Override // java.util.concurrent.Callable
    public final List<CutoutBackgroundEntity> call() {
        DownloadDaoImpl dao = this.database;
        // The false flag asks Room to return the cursor directly rather than first copying it into
        // an in-memory one, so the cursor must be closed in the finally block below.
        Cursor cursor = androidx.room.util.DBUtil.query(dao.database, this.statement, false);
        try {
            // Each index is resolved once by column name before the loop. A missing column throws
            // IllegalArgumentException, so the query may list columns in any order but may not
            // leave any out.
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundType");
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
            // Presized to the row count; when no rows match, the result is an empty list, never
            // null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Only id, downloadType and fileName go through the constructor; every other field
                // is assigned afterwards from the same row.
                CutoutBackgroundEntity cutoutBackgroundEntity = new CutoutBackgroundEntity(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                cutoutBackgroundEntity.cutoutBackgroundType = cursor.getInt(typeIndex);
                cutoutBackgroundEntity.position = cursor.getInt(positionIndex);
                // Booleans are stored as integers: 0 gives false and any other value, such as 1 or
                // 2, gives true. A NULL cell reads as 0 and so gives false.
                cutoutBackgroundEntity.needPay = cursor.getInt(needPayIndex) != 0;
                cutoutBackgroundEntity.progress = cursor.getInt(progressIndex);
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
            // Runs on a normal return and on any exception thrown while mapping rows.
            cursor.close();
        }
    }

    @Override // java.lang.Object
    public final void finalize() {
        // Returns the statement to Room's shared query pool; after this it must not be used again.
        this.statement.release();
    }
}
