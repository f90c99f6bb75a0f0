package app.download.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

import entity.StickerGroup;
import n1.u_2;

/**
 * Yields the first matching row as a StickerGroup, or null when the query returns nothing.
 */
public final class MosaicGroupSingleLoader implements Callable<StickerGroup> {
    public final u_2 statement;
    public final DownloadDaoImpl databaseHelper;

    public MosaicGroupSingleLoader(DownloadDaoImpl downloadDaoImpl,
            u_2 roomSqlQuery) {
        databaseHelper = downloadDaoImpl;
        statement = roomSqlQuery;
    }

    @Override
    public final StickerGroup call() {
        // Every read happens inside the try, so the finally always closes the cursor, even when a
        // getter throws.
        Cursor query = androidx.appcompat.widget.l_2.o(
                this.databaseHelper.database, this.statement,
                false);
        try {
            int storeImgIndex = androidx.appcompat.widget.l_2.i(query, "storeImg");
            int needPayIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "needPay");
            int typeIndex =
                    androidx.appcompat.widget.l_2.i(query, "type");
            int positionIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "position");
            int bgColorIndex =
                    androidx.appcompat.widget.l_2.i(query, "bgColor");
            int enNameIndex = androidx.appcompat.widget.l_2.i(query, "enName");
            int downloadTimeIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "downloadTime");
            int shopPositionIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "shopPosition");
            int displayImgIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "displayImg");
            int modelImgIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "modelImg");
            int stickerSizeIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "stickerSize");
            int idIndex =
                    androidx.appcompat.widget.l_2.i(query, "id");
            int fileNameIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "fileName");
            int downloadPathIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "downloadPath");
            int downloadedIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "downloaded");
            int localPathIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "localPath");
            int groupNameIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "groupName");
            int downloadTypeIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "downloadType");
            int thumbPathIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "thumbPath");
            int versionCodeIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "versionCode");
            // Left null for an empty result. Rows after the first are skipped.
            StickerGroup mosaicGroup = null;
            if (query.moveToFirst()) {
                long id = query.getLong(idIndex);
                String fileName = query.getString(fileNameIndex);
                String downloadType = query.getString(downloadTypeIndex);
                // The constructor takes id, downloadType and fileName. The rest are plain field
                // assignments that follow.
                mosaicGroup = new StickerGroup(id, downloadType, fileName);
                mosaicGroup.storeImg = query.getString(storeImgIndex);
                // Boolean columns hold integers: zero is false and anything else is true.
                mosaicGroup.needPay = query.getInt(needPayIndex) != 0;
                mosaicGroup.type = query.getInt(typeIndex);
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
            query.close();
        }
    }

    /**
     * Tied to garbage collection rather than to call(). The JVM runs finalize at most once, so k()
     * is reached once per loader however many times call() was invoked.
     */
    @Override
    public final void finalize() {
        statement.k();
    }
}
