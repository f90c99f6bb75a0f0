/*
 * Fetches a single StickerGroup with a prepared Room query. It opens a cursor on the DAO's
 * database, maps the first row if there is one, and returns null otherwise. Column indices are
 * resolved by name before reading, so the SELECT may list columns in any order but must include
 * every one of them. The cursor is closed in a finally block. The pooled query is only given back
 * to Room when the loader is finalized, so one loader may run its query repeatedly.
 */
package app.download.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

import app.download.model.StickerGroup;
import androidx.room.RoomSQLiteQuery;

public final class MosaicGroupSingleLoader implements Callable<StickerGroup> {
    /**
     * The bound query that call runs. This loader owns it until finalize releases it.
     */
    public final RoomSQLiteQuery statement;
    /**
     * Source of the database handle used in call.
     */
    public final DownloadDaoImpl databaseHelper;

    public MosaicGroupSingleLoader(DownloadDaoImpl downloadDaoImpl,
            RoomSQLiteQuery roomSqlQuery) {
        databaseHelper = downloadDaoImpl;
        statement = roomSqlQuery;
    }

    @Override
    public final StickerGroup call() {
        // Opens the cursor. Everything after this point sits inside try, so the cursor is closed
        // on both return and exception.
        Cursor query = androidx.room.util.DBUtil.query(
                this.databaseHelper.database, this.statement,
                false);
        try {
            // Looking up indices by name makes the mapping independent of column order. If
            // storeImg or any other of the twenty columns is absent, getColumnIndexOrThrow throws
            // before any row is read.
            int storeImgIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "storeImg");
            int needPayIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "needPay");
            int typeIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "type");
            int positionIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
                            "position");
            int bgColorIndex =
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "bgColor");
            int enNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "enName");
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
                    androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "id");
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
            // Stays null when the cursor holds no rows, which is how callers learn that nothing
            // matched.
            StickerGroup mosaicGroup = null;
            // Only the first row is mapped. With two matching rows, for example, the second is
            // dropped without error.
            if (query.moveToFirst()) {
                long id = query.getLong(idIndex);
                String fileName = query.getString(fileNameIndex);
                String downloadType = query.getString(downloadTypeIndex);
                // The three values read just above are the constructor arguments, passed as id,
                // downloadType, fileName. Every other field is set on the object afterwards.
                mosaicGroup = new StickerGroup(id, downloadType, fileName);
                mosaicGroup.storeImg = query.getString(storeImgIndex);
                // Integer flags turn into booleans by testing for non-zero.
                mosaicGroup.needPay = query.getInt(needPayIndex) != 0;
                mosaicGroup.type = query.getInt(typeIndex);
                // position and downloadTime are read as 64-bit longs, while type, shopPosition and
                // stickerSize use getInt.
                mosaicGroup.position = query.getLong(positionIndex);
                mosaicGroup.bgColor = query.getString(bgColorIndex);
                mosaicGroup.enName = query.getString(enNameIndex);
                mosaicGroup.downloadTime =
                        query.getLong(downloadTimeIndex);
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
            return mosaicGroup;
        } finally {
            // Closes only the cursor; the query object survives for later calls.
            query.close();
        }
    }

    @Override
    public final void finalize() {
        // Releases the RoomSQLiteQuery to Room's pool once the loader is garbage-collected.
        statement.release();
    }
}
