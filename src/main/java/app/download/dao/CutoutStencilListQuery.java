package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import entity.CutoutStencil;
import room.RoomSqlQuery;

/**
 * Reads every row of the given query into CutoutStencil objects. An empty result gives an empty
 * list, never null. The column set and field assignments match CutoutStencilSingleQuery, so the
 * two must change together.
 */
public final class CutoutStencilListQuery implements Callable<List<CutoutStencil>> {
    public final RoomSqlQuery statement;
    public final CutoutStickerDaoImpl database;

    public CutoutStencilListQuery(CutoutStickerDaoImpl cutoutStickerDaoImpl, RoomSqlQuery roomSqlQuery) {
        this.database = cutoutStickerDaoImpl;
        this.statement = roomSqlQuery;
    }

    /**
     * The statement is not released here, so the same object can be called more than once. Release
     * is left to finalize.
     */
    @Override // java.util.concurrent.Callable
    public final List<CutoutStencil> call() {
        CutoutStickerDaoImpl dao = this.database;
        Cursor cursor = androidx.appcompat.widget.l_2.o(dao.database, this.statement, false);
        try {
            // Each of the forty-one column indexes is fetched once, before the loop, and reused
            // for every row.
            int stencilTypeIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutStencilType");
            int positionIndex = androidx.appcompat.widget.l_2.i(cursor, "position");
            int needPayIndex = androidx.appcompat.widget.l_2.i(cursor, "needPay");
            int progressIndex = androidx.appcompat.widget.l_2.i(cursor, "progress");
            int downloadStateIndex = androidx.appcompat.widget.l_2.i(cursor, "downloadState");
            int isHotIndex = androidx.appcompat.widget.l_2.i(cursor, "isHot");
            int cutoutGroupNameIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutGroupName");
            int thumbPathCutoutIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutThumbPath");
            int thumbHighIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutThumbHigh");
            int coverPathIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutCoverPath");
            int backgroundPathIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutBackgroundPath");
            int xIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutX");
            int yIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutY");
            int transparentIndex = androidx.appcompat.widget.l_2.i(cursor, "isCutoutTransparent");
            int isBackgroundColorIndex = androidx.appcompat.widget.l_2.i(cursor, "isBackgroundColor");
            int backgroundColorIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutBackgroundColor");
            int widthIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutWidth");
            int heightIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutHeight");
            int scaleIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutScale");
            int filterNameIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutFilterName");
            int strokePositionIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutStrokePosition");
            int coverLocalPathIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutCoverLocalPath");
            int backgroundLocalPathIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutBackgroundLocalPath");
            int coverNameIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutCoverName");
            int backgroundNameIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutBackgroundName");
            int thumbNameIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutThumbName");
            int thumbLocalPathIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutThumbLocalPath");
            int centerIndex = androidx.appcompat.widget.l_2.i(cursor, "isCutoutCenter");
            int strokeColorPositionIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutStrokeColorPosition");
            int strokeColorIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutStrokeColor");
            int rotateIndex = androidx.appcompat.widget.l_2.i(cursor, "cutoutRotate");
            int showIndex = androidx.appcompat.widget.l_2.i(cursor, "isCutoutShow");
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
                // id, downloadType and fileName pass through the constructor in that order. Every
                // other column is assigned as a field afterwards.
                CutoutStencil cutoutStencil = new CutoutStencil(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                cutoutStencil.cutoutStencilType = cursor.getInt(stencilTypeIndex);
                cutoutStencil.position = cursor.getInt(positionIndex);
                // Any nonzero stored value reads as true. The same rule applies to every boolean
                // column read below.
                cutoutStencil.needPay = cursor.getInt(needPayIndex) != 0;
                cutoutStencil.progress = cursor.getInt(progressIndex);
                cutoutStencil.downloadState = cursor.getInt(downloadStateIndex);
                cutoutStencil.isHot = cursor.getInt(isHotIndex) != 0;
                cutoutStencil.cutoutGroupName = cursor.getString(cutoutGroupNameIndex);
                cutoutStencil.cutoutThumbPath = cursor.getString(thumbPathCutoutIndex);
                cutoutStencil.cutoutThumbHigh = cursor.getString(thumbHighIndex);
                cutoutStencil.cutoutCoverPath = cursor.getString(coverPathIndex);
                cutoutStencil.cutoutBackgroundPath = cursor.getString(backgroundPathIndex);
                cutoutStencil.cutoutX = cursor.getInt(xIndex);
                cutoutStencil.cutoutY = cursor.getInt(yIndex);
                cutoutStencil.isCutoutTransparent = cursor.getInt(transparentIndex) != 0;
                cutoutStencil.isBackgroundColor = cursor.getInt(isBackgroundColorIndex) != 0;
                cutoutStencil.cutoutBackgroundColor = cursor.getString(backgroundColorIndex);
                cutoutStencil.cutoutWidth = cursor.getInt(widthIndex);
                cutoutStencil.cutoutHeight = cursor.getInt(heightIndex);
                cutoutStencil.cutoutScale = cursor.getInt(scaleIndex);
                cutoutStencil.cutoutFilterName = cursor.getString(filterNameIndex);
                cutoutStencil.cutoutStrokePosition = cursor.getInt(strokePositionIndex);
                cutoutStencil.cutoutCoverLocalPath = cursor.getString(coverLocalPathIndex);
                cutoutStencil.cutoutBackgroundLocalPath = cursor.getString(backgroundLocalPathIndex);
                cutoutStencil.cutoutCoverName = cursor.getString(coverNameIndex);
                cutoutStencil.cutoutBackgroundName = cursor.getString(backgroundNameIndex);
                cutoutStencil.cutoutThumbName = cursor.getString(thumbNameIndex);
                cutoutStencil.cutoutThumbLocalPath = cursor.getString(thumbLocalPathIndex);
                cutoutStencil.isCutoutCenter = cursor.getInt(centerIndex) != 0;
                cutoutStencil.cutoutStrokeColorPosition = cursor.getInt(strokeColorPositionIndex);
                cutoutStencil.cutoutStrokeColor = cursor.getString(strokeColorIndex);
                cutoutStencil.cutoutRotate = cursor.getInt(rotateIndex);
                cutoutStencil.isCutoutShow = cursor.getInt(showIndex) != 0;
                cutoutStencil.downloadPath = cursor.getString(downloadPathIndex);
                cutoutStencil.downloaded = cursor.getInt(downloadedIndex) != 0;
                cutoutStencil.localPath = cursor.getString(localPathIndex);
                cutoutStencil.groupName = cursor.getString(groupNameIndex);
                cutoutStencil.thumbPath = cursor.getString(thumbPathIndex);
                cutoutStencil.versionCode = cursor.getString(versionCodeIndex);
                arrayList.add(cutoutStencil);
            }
            return arrayList;
        } finally {
            // The cursor is closed on every path, including when reading a row throws, so no
            // cursor is left open on failure.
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
