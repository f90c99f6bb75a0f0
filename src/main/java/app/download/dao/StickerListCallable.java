/*
 * Runs a prepared Room query and turns each result row into a Font object. call opens a cursor on
 * the DAO's database and looks up each column index once by name. It then builds one Font per row,
 * through the constructor and then field assignments. The query is released to Room only in
 * finalize, so call can run repeatedly while the object is alive.
 */
package app.download.dao;

import static androidx.room.util.CursorUtil.getColumnIndexOrThrow;
import static androidx.room.util.DBUtil.query;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.download.model.Font;
import androidx.room.RoomSQLiteQuery;

public final class StickerListCallable implements Callable<List<Font>> {
    /**
     * The DAO whose database field supplies the connection the query runs against.
     */
    public final DownloadDaoImpl database;

    /**
     * The prepared query with its arguments bound; this callable owns it and releases it.
     */
    public final RoomSQLiteQuery query;

    public StickerListCallable(DownloadDaoImpl database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public void finalize() {
        // Returns the query to Room once the callable is garbage collected; after that, the query
        // must not be used.
        query.release();
    }

    @Override
    public List<Font> call() {
        // maybeCopy is false, so the cursor is read directly rather than copied first. The finally
        // block closes it even if mapping throws.
        final Cursor cursor = query(database.database, query, false);
        try {
            // Each index is looked up once before the loop. A column missing from the result
            // throws IllegalArgumentException, so the query must select all 17 of these columns.
            final int fontTypeIndex = getColumnIndexOrThrow(cursor, "fontType");
            final int positionIndex = getColumnIndexOrThrow(cursor, "position");
            final int needPayIndex = getColumnIndexOrThrow(cursor, "needPay");
            final int progressIndex = getColumnIndexOrThrow(cursor, "progress");
            final int downloadStateIndex = getColumnIndexOrThrow(cursor, "downloadState");
            final int isHotIndex = getColumnIndexOrThrow(cursor, "isHot");
            final int fontNameIndex = getColumnIndexOrThrow(cursor, "fontName");
            final int shopPositionIndex = getColumnIndexOrThrow(cursor, "shopPosition");
            final int idIndex = getColumnIndexOrThrow(cursor, "id");
            final int fileNameIndex = getColumnIndexOrThrow(cursor, "fileName");
            final int downloadPathIndex = getColumnIndexOrThrow(cursor, "downloadPath");
            final int downloadedIndex = getColumnIndexOrThrow(cursor, "downloaded");
            final int localPathIndex = getColumnIndexOrThrow(cursor, "localPath");
            final int groupNameIndex = getColumnIndexOrThrow(cursor, "groupName");
            final int downloadTypeIndex = getColumnIndexOrThrow(cursor, "downloadType");
            final int thumbPathIndex = getColumnIndexOrThrow(cursor, "thumbPath");
            final int versionCodeIndex = getColumnIndexOrThrow(cursor, "versionCode");
            // The list is sized from the row count, so 12 rows give a capacity of 12. An empty
            // result returns an empty list, never null.
            final List<Font> result = new ArrayList<Font>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long tmpId;
                tmpId = cursor.getLong(idIndex);
                final String tmpFileName;
                tmpFileName = cursor.getString(fileNameIndex);
                final String tmpDownloadType;
                tmpDownloadType = cursor.getString(downloadTypeIndex);
                final Font _item;
                // id, downloadType and fileName go through the constructor; every other column is
                // assigned afterwards as a field.
                _item = new Font(tmpId,tmpDownloadType,tmpFileName);
                final int _tmpFontType;
                _tmpFontType = cursor.getInt(fontTypeIndex);
                _item.fontType = _tmpFontType;
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(positionIndex);
                _item.position = _tmpPosition;
                final boolean _tmpNeedPay;
                final int tmp;
                // A flag is true for any non-zero value, such as 1 or 2, and false for 0. isHot
                // and downloaded follow the same rule.
                tmp = cursor.getInt(needPayIndex);
                _tmpNeedPay = tmp != 0;
                _item.needPay = _tmpNeedPay;
                final int _tmpProgress;
                _tmpProgress = cursor.getInt(progressIndex);
                _item.progress = _tmpProgress;
                final int _tmpDownloadState;
                _tmpDownloadState = cursor.getInt(downloadStateIndex);
                _item.downloadState = _tmpDownloadState;
                final boolean _tmpIsHot;
                final int tmp_1;
                tmp_1 = cursor.getInt(isHotIndex);
                _tmpIsHot = tmp_1 != 0;
                _item.isHot = _tmpIsHot;
                final String _tmpFontName;
                // getString yields null for a NULL column, so fontName and the other string fields
                // can be null.
                _tmpFontName = cursor.getString(fontNameIndex);
                _item.fontName = _tmpFontName;
                final int _tmpShopPosition;
                _tmpShopPosition = cursor.getInt(shopPositionIndex);
                _item.shopPosition = _tmpShopPosition;
                final String _tmpDownloadPath;
                _tmpDownloadPath = cursor.getString(downloadPathIndex);
                _item.downloadPath = _tmpDownloadPath;
                final boolean _tmpDownloaded;
                final int tmp_2;
                tmp_2 = cursor.getInt(downloadedIndex);
                _tmpDownloaded = tmp_2 != 0;
                _item.downloaded = _tmpDownloaded;
                final String _tmpLocalPath;
                _tmpLocalPath = cursor.getString(localPathIndex);
                _item.localPath = _tmpLocalPath;
                final String _tmpGroupName;
                _tmpGroupName = cursor.getString(groupNameIndex);
                _item.groupName = _tmpGroupName;
                final String _tmpThumbPath;
                _tmpThumbPath = cursor.getString(thumbPathIndex);
                _item.thumbPath = _tmpThumbPath;
                final String _tmpVersionCode;
                _tmpVersionCode = cursor.getString(versionCodeIndex);
                _item.versionCode = _tmpVersionCode;
                // Rows are added in cursor order, so the list keeps whatever ordering the SQL
                // sets.
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
        }
    }
}
