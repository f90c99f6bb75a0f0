package app.download.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

import entity.StickerGroup;
import n1.u_2;

/**
 * Builds at most one StickerGroup from the rows of the held statement. Callers get null when
 * nothing matches.
 */
public final class MosaicGroupLoader implements Callable<StickerGroup> {
    public final u_2 statement;
    public final DownloadDaoImpl database;

    public MosaicGroupLoader(DownloadDaoImpl downloadDaoImpl,
            u_2 roomSqlQuery) {
        database = downloadDaoImpl;
        statement = roomSqlQuery;
    }

    @Override
    public final StickerGroup call() {
        // The cursor has to be closed on every path, so all reads below sit inside the try whose
        // finally closes it.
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
            // Stays null when the cursor has no rows. Only the first row is read, and any further
            // rows are ignored.
            StickerGroup mosaicGroup = null;
            if (query.moveToFirst()) {
                long id = query.getLong(idIndex);
                String fileName = query.getString(fileNameIndex);
                String downloadType = query.getString(downloadTypeIndex);
                // id, fileName and downloadType go through the constructor. Every other field is
                // assigned afterwards.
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
            return mosaicGroup;
        } finally {
            query.close();
        }
    }

    /**
     * finalize runs only when the garbage collector reclaims this loader, so the statement's k()
     * call is not tied to when call() finishes. call() may run several times before that, since
     * the statement is kept.
     */
    @Override
    public final void finalize() {
        statement.k();
    }
}
