package app.download.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

import entity.CutoutStencil;
import room.RoomSqlQuery;

/**
 * Reads at most one CutoutStencil from the given query. The columns and field assignments match
 * CutoutStencilListQuery, so a column added to one should be added to both.
 */
public final class CutoutStencilSingleQuery implements Callable<CutoutStencil> {
    public final RoomSqlQuery statement;
    public final CutoutStickerDaoImpl database;

    public CutoutStencilSingleQuery(CutoutStickerDaoImpl cutoutStickerDaoImpl, RoomSqlQuery roomSqlQuery) {
        this.database = cutoutStickerDaoImpl;
        this.statement = roomSqlQuery;
    }

    /**
     * Returns null when the query yields no row, so callers must check for null before use. The
     * statement is not released here, so the same object can be called again.
     */
    @Override // java.util.concurrent.Callable
    public final CutoutStencil call() {
        // These four flags are assigned only in the found-row branch, and each is stored on the
        // stencil right after it is computed.
        boolean transparent;
        boolean center;
        boolean show;
        boolean downloaded;
        CutoutStencil result;
        CutoutStickerDaoImpl dao = this.database;
        Cursor cursor = androidx.appcompat.widget.l_2.o(dao.database, this.statement, false);
        try {
            // Each column index is fetched once, before reading, even when the cursor turns out to
            // be empty.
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
            // Only the first row is read. Any further rows the query returns are ignored, so the
            // query itself must narrow the result to the wanted row.
            if (cursor.moveToFirst()) {
                // id, downloadType and fileName pass through the constructor in that order. Every
                // other column is assigned as a field afterwards.
                CutoutStencil stencil = new CutoutStencil(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                stencil.cutoutStencilType = cursor.getInt(stencilTypeIndex);
                stencil.position = cursor.getInt(positionIndex);
                stencil.needPay = cursor.getInt(needPayIndex) != 0;
                stencil.progress = cursor.getInt(progressIndex);
                stencil.downloadState = cursor.getInt(downloadStateIndex);
                stencil.isHot = cursor.getInt(isHotIndex) != 0;
                stencil.cutoutGroupName = cursor.getString(cutoutGroupNameIndex);
                stencil.cutoutThumbPath = cursor.getString(thumbPathCutoutIndex);
                stencil.cutoutThumbHigh = cursor.getString(thumbHighIndex);
                stencil.cutoutCoverPath = cursor.getString(coverPathIndex);
                stencil.cutoutBackgroundPath = cursor.getString(backgroundPathIndex);
                stencil.cutoutX = cursor.getInt(xIndex);
                stencil.cutoutY = cursor.getInt(yIndex);
                // Any nonzero stored value gives true, and only 0 gives false. This is the same
                // rule the list query applies inline.
                if (cursor.getInt(transparentIndex) != 0) {
                    transparent = true;
                } else {
                    transparent = false;
                }
                stencil.isCutoutTransparent = transparent;
                stencil.isBackgroundColor = cursor.getInt(isBackgroundColorIndex) != 0;
                stencil.cutoutBackgroundColor = cursor.getString(backgroundColorIndex);
                stencil.cutoutWidth = cursor.getInt(widthIndex);
                stencil.cutoutHeight = cursor.getInt(heightIndex);
                stencil.cutoutScale = cursor.getInt(scaleIndex);
                stencil.cutoutFilterName = cursor.getString(filterNameIndex);
                stencil.cutoutStrokePosition = cursor.getInt(strokePositionIndex);
                stencil.cutoutCoverLocalPath = cursor.getString(coverLocalPathIndex);
                stencil.cutoutBackgroundLocalPath = cursor.getString(backgroundLocalPathIndex);
                stencil.cutoutCoverName = cursor.getString(coverNameIndex);
                stencil.cutoutBackgroundName = cursor.getString(backgroundNameIndex);
                stencil.cutoutThumbName = cursor.getString(thumbNameIndex);
                stencil.cutoutThumbLocalPath = cursor.getString(thumbLocalPathIndex);
                if (cursor.getInt(centerIndex) != 0) {
                    center = true;
                } else {
                    center = false;
                }
                stencil.isCutoutCenter = center;
                stencil.cutoutStrokeColorPosition = cursor.getInt(strokeColorPositionIndex);
                stencil.cutoutStrokeColor = cursor.getString(strokeColorIndex);
                stencil.cutoutRotate = cursor.getInt(rotateIndex);
                if (cursor.getInt(showIndex) != 0) {
                    show = true;
                } else {
                    show = false;
                }
                stencil.isCutoutShow = show;
                stencil.downloadPath = cursor.getString(downloadPathIndex);
                if (cursor.getInt(downloadedIndex) != 0) {
                    downloaded = true;
                } else {
                    downloaded = false;
                }
                stencil.downloaded = downloaded;
                stencil.localPath = cursor.getString(localPathIndex);
                stencil.groupName = cursor.getString(groupNameIndex);
                stencil.thumbPath = cursor.getString(thumbPathIndex);
                stencil.versionCode = cursor.getString(versionCodeIndex);
                result = stencil;
            } else {
                // An empty cursor yields null rather than an exception.
                result = null;
            }
            return result;
        } finally {
            // The cursor is closed on both the found and the null path, and also when a read
            // throws.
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
