/*
 * Runs a prepared Room query and converts every row it returns into a StickerGroup, giving back
 * the whole result as a list. A DAO implementation supplies both the database handle and the
 * pooled query. Because the loader is a Callable, the caller decides which thread runs it. Column
 * positions are looked up by name once, each row is then read with them, and the cursor is closed
 * whatever happens. The query goes back to Room's pool only when this loader is finalized.
 */
package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.download.model.StickerGroup;
import androidx.room.RoomSQLiteQuery;

public final class MosaicGroupListLoader implements Callable<List<StickerGroup>> {
    /**
     * Query with its arguments already bound. It is kept for the loader's whole lifetime, so call
     * can run it more than once.
     */
    public final RoomSQLiteQuery statement;
    /**
     * DAO whose database field supplies the connection that call queries.
     */
    public final DownloadDaoImpl database;

    public MosaicGroupListLoader(DownloadDaoImpl downloadDaoImpl,
            RoomSQLiteQuery roomSqlQuery) {
        database = downloadDaoImpl;
        statement = roomSqlQuery;
    }

    @Override
    public final List<StickerGroup> call() {
        // Executes the bound query on the DAO's database. The finally block below closes this
        // cursor even if a column lookup or a read throws.
        Cursor query = androidx.room.util.DBUtil.query(
                this.database.database, this.statement,
                false);
        try {
            // Every index is resolved by column name before the loop. If the result lacks any of
            // these twenty columns, IllegalArgumentException is thrown before any row is read.
            // Reordering the SELECT does not break the mapping.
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
            // The row count sizes the list up front. On an empty result the loop body never runs,
            // and the caller gets an empty list, not null.
            List<StickerGroup> mosaicGroups = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // id, fileName and downloadType are read first because the StickerGroup
                // constructor needs them. The constructor takes downloadType before fileName.
                long id = query.getLong(idIndex);
                String fileName = query.getString(fileNameIndex);
                String downloadType = query.getString(downloadTypeIndex);
                StickerGroup mosaicGroup = new StickerGroup(id, downloadType, fileName);
                mosaicGroup.storeImg = query.getString(storeImgIndex);
                // needPay and downloaded become booleans by testing for non-zero, so any non-zero
                // value, not just 1, reads as true.
                mosaicGroup.needPay = query.getInt(needPayIndex) != 0;
                mosaicGroup.type = query.getInt(typeIndex);
                // position and downloadTime are read as long, while type, shopPosition and
                // stickerSize are read with getInt.
                mosaicGroup.position = query.getLong(positionIndex);
                mosaicGroup.bgColor = query.getString(bgColorIndex);
                mosaicGroup.enName = query.getString(enNameIndex);
                mosaicGroup.downloadTime = query.getLong(downloadTimeIndex);
                mosaicGroup.shopPosition = query.getInt(shopPositionIndex);
                mosaicGroup.displayImg = query.getString(displayImgIndex);
                mosaicGroup.modelImg = query.getString(modelImgIndex);
                mosaicGroup.stickerSize = query.getInt(stickerSizeIndex);
                mosaicGroup.downloadPath = query.getString(downloadPathIndex);
                mosaicGroup.downloaded = query.getInt(downloadedIndex) != 0;
                mosaicGroup.localPath = query.getString(localPathIndex);
                mosaicGroup.groupName = query.getString(groupNameIndex);
                mosaicGroup.thumbPath = query.getString(thumbPathIndex);
                mosaicGroup.versionCode = query.getString(versionCodeIndex);
                mosaicGroups.add(mosaicGroup);
            }
            return mosaicGroups;
        } finally {
            // Closing in finally frees the cursor on both normal return and exception. The query
            // object stays usable for later calls.
            query.close();
        }
    }

    @Override
    public final void finalize() {
        // Hands the RoomSQLiteQuery back to Room's shared pool once the garbage collector
        // finalizes this loader. This is the only place the class releases it.
        statement.release();
    }
}
