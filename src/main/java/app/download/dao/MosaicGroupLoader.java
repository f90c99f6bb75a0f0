/*
 * Runs a prepared Room query and turns at most its first row into a StickerGroup, returning null
 * when no row matches. The DAO passes in both its database handle and the pooled query. As a
 * Callable, the loader can run on whatever executor the caller picks. Column indices are found by
 * name, the first row (if any) is copied field by field, and the cursor is closed in every case.
 * The query is released back to Room only when the loader is finalized.
 */
package app.download.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

import app.download.model.StickerGroup;
import androidx.room.RoomSQLiteQuery;

public final class MosaicGroupLoader implements Callable<StickerGroup> {
    /**
     * Prepared query with its arguments bound. Every call reuses it, and finalize releases it.
     */
    public final RoomSQLiteQuery statement;
    /**
     * DAO whose database field supplies the connection the query runs on.
     */
    public final DownloadDaoImpl database;

    public MosaicGroupLoader(DownloadDaoImpl downloadDaoImpl,
            RoomSQLiteQuery roomSqlQuery) {
        database = downloadDaoImpl;
        statement = roomSqlQuery;
    }

    @Override
    public final StickerGroup call() {
        // The finally block always closes the cursor opened here, even when a lookup below throws.
        Cursor query = androidx.room.util.DBUtil.query(
                this.database.database, this.statement,
                false);
        try {
            // All twenty column indices are fetched by name before any row is touched. A missing
            // column raises IllegalArgumentException, and nothing is returned.
            int storeImgIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "storeImg");
            int needPayIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "needPay");
            int typeIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "type");
            int positionIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "position");
            int bgColorIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "bgColor");
            int enNameIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "enName");
            int downloadTimeIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "downloadTime");
            int shopPositionIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "shopPosition");
            int displayImgIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "displayImg");
            int modelImgIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "modelImg");
            int stickerSizeIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "stickerSize");
            int idIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "id");
            int fileNameIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "fileName");
            int downloadPathIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "downloadPath");
            int downloadedIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "downloaded");
            int localPathIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "localPath");
            int groupNameIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "groupName");
            int downloadTypeIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "downloadType");
            int thumbPathIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "thumbPath");
            int versionCodeIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "versionCode");
            // Starts as null so that an empty result returns null, a case callers must handle.
            StickerGroup mosaicGroup = null;
            // moveToFirst reads only the first row. If the query matches three rows, for example,
            // the last two are ignored.
            if (query.moveToFirst()) {
                long id = query.getLong(idIndex);
                String fileName = query.getString(fileNameIndex);
                String downloadType = query.getString(downloadTypeIndex);
                // The constructor takes id, downloadType and fileName in that order, which differs
                // from the order they are read above.
                mosaicGroup = new StickerGroup(id, downloadType, fileName);
                mosaicGroup.storeImg = query.getString(storeImgIndex);
                // needPay and downloaded are stored as integers, and any non-zero value reads as
                // true.
                mosaicGroup.needPay = query.getInt(needPayIndex) != 0;
                mosaicGroup.type = query.getInt(typeIndex);
                mosaicGroup.position = query.getLong(positionIndex);
                mosaicGroup.bgColor = query.getString(bgColorIndex);
                mosaicGroup.enName = query.getString(enNameIndex);
                mosaicGroup.downloadTime = query.getLong(downloadTimeIndex);
                mosaicGroup.shopPosition = query.getInt(shopPositionIndex);
                mosaicGroup.displayImg = query.getString(displayImgIndex);
                mosaicGroup.modelImg = query.getString(modelImgIndex);
                mosaicGroup.stickerSize = query.getInt(stickerSizeIndex);
                mosaicGroup.downloadPath =
                        query.getString(downloadPathIndex);
                mosaicGroup.downloaded =
                        query.getInt(downloadedIndex) != 0;
                mosaicGroup.localPath = query.getString(localPathIndex);
                mosaicGroup.groupName = query.getString(groupNameIndex);
                mosaicGroup.thumbPath = query.getString(thumbPathIndex);
                mosaicGroup.versionCode = query.getString(versionCodeIndex);
            }
            // Returns either the filled object or null; no exception signals an empty result.
            return mosaicGroup;
        } finally {
            query.close();
        }
    }

    @Override
    public final void finalize() {
        // Returns the query to Room's pool when the garbage collector finalizes this loader.
        statement.release();
    }
}
