package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import entity.StickerGroup;
import n1.u_2;

/**
 * Maps every row of the held statement to a StickerGroup. No rows gives an empty list rather than
 * null.
 */
public final class MosaicGroupListLoader implements Callable<List<StickerGroup>> {
    public final u_2 statement;
    public final DownloadDaoImpl database;

    public MosaicGroupListLoader(DownloadDaoImpl downloadDaoImpl,
            u_2 roomSqlQuery) {
        database = downloadDaoImpl;
        statement = roomSqlQuery;
    }

    @Override
    public final List<StickerGroup> call() {
        // The cursor is closed in the finally below, so it is released both on return and on any
        // exception while reading.
        Cursor query = androidx.appcompat.widget.l_2.o(
                this.database.database, this.statement,
                false);
        try {
            int storeImgIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "storeImg");
            int needPayIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "needPay");
            int typeIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "type");
            int positionIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "position");
            int bgColorIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "bgColor");
            int enNameIndex =
                    androidx.appcompat.widget.l_2.i(query,
                            "enName");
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
                    androidx.appcompat.widget.l_2.i(query,
                            "id");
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
            // Capacity is the cursor's row count, so the list does not need to grow while filling.
            List<StickerGroup> mosaicGroups = new ArrayList<>(query.getCount());
            // Each pass reads one row. The indices above are computed once and reused for every
            // row.
            while (query.moveToNext()) {
                long id = query.getLong(idIndex);
                String fileName = query.getString(fileNameIndex);
                String downloadType = query.getString(downloadTypeIndex);
                // id, downloadType and fileName are constructor arguments. All other fields are
                // set afterwards.
                StickerGroup mosaicGroup = new StickerGroup(id, downloadType, fileName);
                mosaicGroup.storeImg = query.getString(storeImgIndex);
                // needPay and downloaded are integer columns where any non-zero value means true.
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
            query.close();
        }
    }

    /**
     * k() is called when this loader is garbage collected, which is not tied to when call()
     * returns.
     */
    @Override
    public final void finalize() {
        statement.k();
    }
}
