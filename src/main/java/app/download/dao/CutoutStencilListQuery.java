/*
 * Runs a prepared Room query and turns every result row into a CutoutStencil, which carries
 * download bookkeeping plus the cutout's position, size, scale, rotation, stroke, filter, cover
 * and background fields. call() resolves all forty-one column indexes by name, walks the cursor
 * row by row, and closes it in a finally block. The held statement stays reusable across calls and
 * is handed back to Room only when the object is finalized.
 */
package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.download.model.CutoutStencil;
import androidx.room.RoomSQLiteQuery;

/**
 * Callable, so the caller chooses the executor; this class starts no threads itself.
 */
public final class CutoutStencilListQuery implements Callable<List<CutoutStencil>> {
    /**
     * Query supplied by the DAO; its result set must contain every column named in call().
     */
    public final RoomSQLiteQuery statement;
    /**
     * DAO whose database field is the RoomDatabase the cursor is opened on.
     */
    public final DownloadDaoImpl database;

    /**
     * Stores both references without running anything; the query executes only when call() is
     * invoked.
     */
    public CutoutStencilListQuery(DownloadDaoImpl cutoutStickerDaoImpl, RoomSQLiteQuery roomSqlQuery) {
        this.database = cutoutStickerDaoImpl;
        this.statement = roomSqlQuery;
    }

    @Override // java.util.concurrent.Callable
    public final List<CutoutStencil> call() {
        DownloadDaoImpl dao = this.database;
        // Opens a new cursor for each call, without Room's in-memory copy, so every invocation
        // sees the database as it is at that moment.
        Cursor cursor = androidx.room.util.DBUtil.query(dao.database, this.statement, false);
        try {
            // Column positions are looked up by name up front so the loop can read by index. Any
            // absent column throws IllegalArgumentException before the first row is read.
            int stencilTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
            int positionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int cutoutGroupNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
            // cutoutThumbPath and the generic thumbPath read further down are separate columns and
            // go into separate fields.
            int thumbPathCutoutIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbPath");
            int thumbHighIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbHigh");
            int coverPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverPath");
            int backgroundPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundPath");
            int xIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutX");
            int yIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutY");
            int transparentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutTransparent");
            int isBackgroundColorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isBackgroundColor");
            int backgroundColorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundColor");
            int widthIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutWidth");
            int heightIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutHeight");
            int scaleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutScale");
            int filterNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutFilterName");
            int strokePositionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokePosition");
            int coverLocalPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverLocalPath");
            int backgroundLocalPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundLocalPath");
            int coverNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverName");
            int backgroundNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundName");
            int thumbNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbName");
            int thumbLocalPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbLocalPath");
            int centerIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutCenter");
            int strokeColorPositionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColorPosition");
            int strokeColorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColor");
            int rotateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutRotate");
            int showIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutShow");
            // The columns from id to versionCode are the same shared download fields that
            // CutoutBackgroundListQuery also reads.
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Capacity is the cursor's row count, so an empty result yields an empty list rather
            // than null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The constructor takes id, downloadType and fileName. Everything else is assigned
                // field by field from the same row, so a new field needs both a column index above
                // and an assignment here.
                CutoutStencil cutoutStencil = new CutoutStencil(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                cutoutStencil.cutoutStencilType = cursor.getInt(stencilTypeIndex);
                cutoutStencil.position = cursor.getInt(positionIndex);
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
                // Each is* flag and downloaded is a stored integer: 0 maps to false and any
                // nonzero value to true. NULL reads as 0, so it gives false.
                cutoutStencil.isCutoutTransparent = cursor.getInt(transparentIndex) != 0;
                cutoutStencil.isBackgroundColor = cursor.getInt(isBackgroundColorIndex) != 0;
                // Colours are kept as the raw stored text; no parsing happens here.
                cutoutStencil.cutoutBackgroundColor = cursor.getString(backgroundColorIndex);
                cutoutStencil.cutoutWidth = cursor.getInt(widthIndex);
                cutoutStencil.cutoutHeight = cursor.getInt(heightIndex);
                // Scale, like x, y, width, height and rotate, is read as an int, so a stored
                // fraction such as 1.5 comes back as 1.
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
                // Rows are appended in cursor order, so the list keeps whatever ordering the
                // query's SQL specifies.
                arrayList.add(cutoutStencil);
            }
            return arrayList;
        } finally {
            // Closes the cursor whether mapping finished or threw, for example on a missing
            // column.
            cursor.close();
        }
    }

    @Override // java.lang.Object
    public final void finalize() {
        // Hands the statement back to Room's pool when the garbage collector finalizes this
        // object; call() must not run after that.
        this.statement.release();
    }
}
