/*
 * Reads every row returned by a prepared Room query into a list of Sticker objects, using the same
 * columns that StickerInsertAdapter writes. The DAO supplies the database and the bound query.
 * call opens a cursor, resolves fourteen column indices by name, builds one Sticker per row and
 * closes the cursor in finally. The query is released to Room's pool only in finalize, so the same
 * loader can be called more than once.
 */
package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.download.model.Sticker;
import androidx.room.RoomSQLiteQuery;

public final class StickerListLoader implements Callable<List<Sticker>> {
  public final RoomSQLiteQuery statement;

  public final DownloadDaoImpl database;

  public StickerListLoader(DownloadDaoImpl downloadDaoImpl,
                    RoomSQLiteQuery roomSqlQuery) {
    database = downloadDaoImpl;
    statement = roomSqlQuery;
  }

  @Override
  public final List<Sticker> call() {
    // The cursor must be closed, and the try that follows guarantees it on both return and
    // exception.
    final Cursor query = androidx.room.util.DBUtil
        .query(this.database.database, statement, false);
    try {
      // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException here, before
      // any Sticker is built.
      final int typeIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
              "type");
      final int positionIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
              "position");
      final int lastClickTimeIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "lastClickTime");
      final int clickCountIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
              "clickCount");
      final int isSvgIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
              "isSvg");
      final int idIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
              "id");
      final int fileNameIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
              "fileName");
      final int downloadPathIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "downloadPath");
      final int downloadedIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
              "downloaded");
      final int localPathIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query,
              "localPath");
      final int groupNameIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "groupName");
      final int downloadTypeIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "downloadType");
      final int thumbPathIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "thumbPath");
      final int versionCodeIndex =
          androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "versionCode");
      // An empty result skips the loop and returns an empty list rather than null.
      final List<Sticker> stickers = new ArrayList<>(query.getCount());
      while (query.moveToNext()) {
        final long id = query.getLong(idIndex);
        final String fileName = query.getString(fileNameIndex);
        final String downloadType = query.getString(downloadTypeIndex);
        // The constructor needs id, downloadType and fileName, so those three are read first. The
        // remaining fields are set on the new object.
        final Sticker item = new Sticker(id, downloadType, fileName);
        item.type = query.getInt(typeIndex);
        item.position = query.getLong(positionIndex);
        item.lastClickTime = query.getLong(lastClickTimeIndex);
        item.clickCount = query.getLong(clickCountIndex);
        // isSvg and downloaded read as true for any non-zero value.
        item.isSvg = query.getInt(isSvgIndex) != 0;
        item.downloadPath = query.getString(downloadPathIndex);
        item.downloaded = query.getInt(downloadedIndex) != 0;
        item.localPath = query.getString(localPathIndex);
        item.groupName = query.getString(groupNameIndex);
        item.thumbPath = query.getString(thumbPathIndex);
        item.versionCode = query.getString(versionCodeIndex);
        stickers.add(item);
      }
      return stickers;
    } finally {
      query.close();
    }
  }

  @Override
  public final void finalize() {
    // Gives the pooled query back to Room when the loader is garbage-collected.
    statement.release();
  }
}
