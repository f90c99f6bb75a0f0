/*
 * Runs a prepared Room query and maps only the first result row into a CutoutStencil, returning
 * null when the query yields no rows. The column set and the per-field mapping match
 * CutoutStencilListQuery, but the cursor is positioned with moveToFirst instead of being iterated.
 * The cursor is closed in a finally block on every path. The statement is released to Room only at
 * finalization, so call() may be repeated.
 */
package app.download.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

import app.download.model.CutoutStencil;
import androidx.room.RoomSQLiteQuery;

/**
 * Callable returning one entity or null, for callers that look up a single stencil.
 */
public final class CutoutStencilSingleQuery implements Callable<CutoutStencil> {
    public final RoomSQLiteQuery statement;
    public final DownloadDaoImpl database;

    public CutoutStencilSingleQuery(DownloadDaoImpl cutoutStickerDaoImpl, RoomSQLiteQuery roomSqlQuery) {
        this.database = cutoutStickerDaoImpl;
        this.statement = roomSqlQuery;
    }

    @Override // java.util.concurrent.Callable
    public final CutoutStencil call() {
        // Flags are staged in these locals and then copied into the entity; the result is the same
        // as assigning the comparison directly.
        boolean transparent;
        boolean center;
        boolean show;
        boolean downloaded;
        // Holds the row's entity or null; it is set on both branches of the moveToFirst check
        // before the single return.
        CutoutStencil result;
        DownloadDaoImpl dao = this.database;
        // Takes a fresh cursor per call, without Room's in-memory copy; it must be closed, which
        // the finally block guarantees.
        Cursor cursor = androidx.room.util.DBUtil.query(dao.database, this.statement, false);
        try {
            // All 41 indexes are resolved before any row is read, so a missing column throws
            // IllegalArgumentException even when the result is empty.
            int stencilTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
            int positionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int cutoutGroupNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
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
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Only the first row is mapped and any further rows are ignored, so when several rows
            // match, the one returned depends on the query's ordering.
            if (cursor.moveToFirst()) {
                // id, downloadType and fileName are constructor arguments; the remaining fields
                // are filled one by one below.
                CutoutStencil stencil = new CutoutStencil(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                stencil.cutoutStencilType = cursor.getInt(stencilTypeIndex);
                stencil.position = cursor.getInt(positionIndex);
                stencil.needPay = cursor.getInt(needPayIndex) != 0;
                stencil.progress = cursor.getInt(progressIndex);
                stencil.downloadState = cursor.getInt(downloadStateIndex);
                stencil.isHot = cursor.getInt(isHotIndex) != 0;
                // String columns map a NULL cell to a null field.
                stencil.cutoutGroupName = cursor.getString(cutoutGroupNameIndex);
                stencil.cutoutThumbPath = cursor.getString(thumbPathCutoutIndex);
                stencil.cutoutThumbHigh = cursor.getString(thumbHighIndex);
                stencil.cutoutCoverPath = cursor.getString(coverPathIndex);
                stencil.cutoutBackgroundPath = cursor.getString(backgroundPathIndex);
                stencil.cutoutX = cursor.getInt(xIndex);
                stencil.cutoutY = cursor.getInt(yIndex);
                // Integer 0 gives false and any other value gives true; a NULL cell reads as 0, so
                // it also gives false.
                if (cursor.getInt(transparentIndex) != 0) {
                    transparent = true;
                } else {
                    transparent = false;
                }
                stencil.isCutoutTransparent = transparent;
                // Follows the same 0/nonzero rule as the flags staged in locals, written inline.
                stencil.isBackgroundColor = cursor.getInt(isBackgroundColorIndex) != 0;
                stencil.cutoutBackgroundColor = cursor.getString(backgroundColorIndex);
                stencil.cutoutWidth = cursor.getInt(widthIndex);
                stencil.cutoutHeight = cursor.getInt(heightIndex);
                // Read with getInt, so a fractional stored value is truncated: for example, 2.7
                // becomes 2.
                stencil.cutoutScale = cursor.getInt(scaleIndex);
                stencil.cutoutFilterName = cursor.getString(filterNameIndex);
                stencil.cutoutStrokePosition = cursor.getInt(strokePositionIndex);
                stencil.cutoutCoverLocalPath = cursor.getString(coverLocalPathIndex);
                stencil.cutoutBackgroundLocalPath = cursor.getString(backgroundLocalPathIndex);
                stencil.cutoutCoverName = cursor.getString(coverNameIndex);
                stencil.cutoutBackgroundName = cursor.getString(backgroundNameIndex);
                stencil.cutoutThumbName = cursor.getString(thumbNameIndex);
                stencil.cutoutThumbLocalPath = cursor.getString(thumbLocalPathIndex);
                // Same rule: a stored 1 sets isCutoutCenter to true, while a stored 0 or NULL
                // leaves it false.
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
                // downloaded is one of the shared download fields and follows the same
                // integer-to-boolean rule.
                if (cursor.getInt(downloadedIndex) != 0) {
                    downloaded = true;
                } else {
                    downloaded = false;
                }
                stencil.downloaded = downloaded;
                stencil.localPath = cursor.getString(localPathIndex);
                stencil.groupName = cursor.getString(groupNameIndex);
                stencil.thumbPath = cursor.getString(thumbPathIndex);
                // versionCode is read as text, not as a number, and copied unchanged.
                stencil.versionCode = cursor.getString(versionCodeIndex);
                result = stencil;
            } else {
                // An empty result is reported as null rather than as an exception, so callers must
                // check for null.
                result = null;
            }
            return result;
        } finally {
            // Runs on return and on any exception from the column lookups or reads.
            cursor.close();
        }
    }

    @Override // java.lang.Object
    public final void finalize() {
        // Returns the statement to Room's query pool when this object is finalized; no call() may
        // follow.
        this.statement.release();
    }
}
