package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import entity.Sticker;
import n1.u_2;

/**
 * Returns every row of the held statement as a Sticker list. An empty result gives an empty list,
 * never null.
 */
public final class StickerListLoader implements Callable<List<Sticker>> {
  public final u_2 statement;

  public final DownloadDaoImpl database;

  public StickerListLoader(DownloadDaoImpl downloadDaoImpl,
                    u_2 roomSqlQuery) {
    database = downloadDaoImpl;
    statement = roomSqlQuery;
  }

  @Override
  public final List<Sticker> call() {
    // All reads stay inside the try, so the cursor is closed even if one of them throws.
    final Cursor query = androidx.appcompat.widget.l_2
        .o(this.database.database, statement, false);
    try {
      final int typeIndex =
          androidx.appcompat.widget.l_2.i(query,
              "type");
      final int positionIndex =
          androidx.appcompat.widget.l_2.i(query,
              "position");
      final int lastClickTimeIndex =
          androidx.appcompat.widget.l_2.i(query, "lastClickTime");
      final int clickCountIndex =
          androidx.appcompat.widget.l_2.i(query,
              "clickCount");
      final int isSvgIndex =
          androidx.appcompat.widget.l_2.i(query,
              "isSvg");
      final int idIndex =
          androidx.appcompat.widget.l_2.i(query,
              "id");
      final int fileNameIndex =
          androidx.appcompat.widget.l_2.i(query,
              "fileName");
      final int downloadPathIndex =
          androidx.appcompat.widget.l_2.i(query, "downloadPath");
      final int downloadedIndex =
          androidx.appcompat.widget.l_2.i(query,
              "downloaded");
      final int localPathIndex =
          androidx.appcompat.widget.l_2.i(query,
              "localPath");
      final int groupNameIndex =
          androidx.appcompat.widget.l_2.i(query, "groupName");
      final int downloadTypeIndex =
          androidx.appcompat.widget.l_2.i(query, "downloadType");
      final int thumbPathIndex =
          androidx.appcompat.widget.l_2.i(query, "thumbPath");
      final int versionCodeIndex =
          androidx.appcompat.widget.l_2.i(query, "versionCode");
      // Sized to the row count up front, so the list does not grow while rows are added.
      final List<Sticker> stickers = new ArrayList<>(query.getCount());
      while (query.moveToNext()) {
        final long id = query.getLong(idIndex);
        final String fileName = query.getString(fileNameIndex);
        final String downloadType = query.getString(downloadTypeIndex);
        // id, downloadType and fileName are passed to the constructor. The remaining columns are
        // assigned one by one.
        final Sticker item = new Sticker(id, downloadType, fileName);
        item.type = query.getInt(typeIndex);
        item.position = query.getLong(positionIndex);
        item.lastClickTime = query.getLong(lastClickTimeIndex);
        item.clickCount = query.getLong(clickCountIndex);
        // isSvg and downloaded come back as integers, where non-zero means true.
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

  /**
   * Runs at garbage collection, not after call(), so k() waits until this loader is reclaimed.
   */
  @Override
  public final void finalize() {
    statement.k();
  }
}
