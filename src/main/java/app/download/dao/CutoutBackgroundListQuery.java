package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import entity.CutoutBackgroundEntity;
import room.RoomSqlQuery;

/**
 * Reads every row of the given query into CutoutBackgroundEntity objects. An empty result gives an
 * empty list, never null.
 */
public final class CutoutBackgroundListQuery implements Callable<List<CutoutBackgroundEntity>> {
    public final RoomSqlQuery statement;
    public final CutoutStickerDaoImpl database;

    public CutoutBackgroundListQuery(CutoutStickerDaoImpl cutoutStickerDaoImpl, RoomSqlQuery roomSqlQuery) {
        this.database = cutoutStickerDaoImpl;
        this.statement = roomSqlQuery;
    }

    /**
     * The statement is not released here, so the same object can be called more than once. Release
     * is left to finalize.
     */
    @Override // java.util.concurrent.Callable
    public final List<CutoutBackgroundEntity> call() {
        CutoutStickerDaoImpl dao = this.database;
        Cursor cursor = androidx.appcompat.widget.l_2.o(dao.database, this.statement, false);
        try {
            // Each column index is fetched once, before the loop, and reused for every row.
            int typeIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutBackgroundType");
            int positionIndex = androidx.appcompat.widget.l_2.i(cursor, "position");
            int needPayIndex = androidx.appcompat.widget.l_2.i(cursor, "needPay");
            int progressIndex = androidx.appcompat.widget.l_2.i(cursor, "progress");
            int downloadStateIndex = androidx.appcompat.widget.l_2.i(cursor, "downloadState");
            int isHotIndex = androidx.appcompat.widget.l_2.i(cursor, "isHot");
            int cutoutGroupNameIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutGroupName");
            int thumbHighIndex = androidx.appcompat.widget.l_2.i(cursor, "thumbHigh");
            int widthIndex = androidx.appcompat.widget.l_2.i(cursor, "width");
            int heightIndex = androidx.appcompat.widget.l_2.i(cursor, "height");
            int idIndex = androidx.appcompat.widget.l_2.i(cursor, "id");
            int fileNameIndex = androidx.appcompat.widget.l_2.i(cursor, "fileName");
            int downloadPathIndex = androidx.appcompat.widget.l_2.i(cursor, "downloadPath");
            int downloadedIndex = androidx.appcompat.widget.l_2.i(cursor, "downloaded");
            int localPathIndex = androidx.appcompat.widget.l_2.i(cursor, "localPath");
            int groupNameIndex = androidx.appcompat.widget.l_2.i(cursor, "groupName");
            int downloadTypeIndex = androidx.appcompat.widget.l_2.i(cursor, "downloadType");
            int thumbPathIndex = androidx.appcompat.widget.l_2.i(cursor, "thumbPath");
            int versionCodeIndex = androidx.appcompat.widget.l_2.i(cursor, "versionCode");
            // The list starts sized to the row count, so it does not grow while filling.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, downloadType and fileName pass through the constructor in that order. The
                // remaining columns are assigned as fields afterwards.
                CutoutBackgroundEntity cutoutBackgroundEntity = new CutoutBackgroundEntity(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                cutoutBackgroundEntity.cutoutBackgroundType = cursor.getInt(typeIndex);
                cutoutBackgroundEntity.position = cursor.getInt(positionIndex);
                // Any nonzero stored value reads as true, which matches the 1 or 0 the updaters
                // write for booleans.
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
            // The cursor is closed on every path, including when reading a row throws.
            cursor.close();
        }
    }

    /**
     * Runs only when the garbage collector reclaims this object, so the statement is held until
     * then.
     */
    @Override // java.lang.Object
    public final void finalize() {
        this.statement.release();
    }
}
