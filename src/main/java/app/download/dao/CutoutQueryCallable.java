/*
 * Runs a prepared Room query, turns every returned row into a CutoutStencil and collects them in a
 * list. The DAO implementation supplies the database and the query. call opens a cursor and looks
 * up the index of each of the forty-one expected columns by name. It then walks the rows, building
 * each object from id, downloadType and fileName and filling the remaining fields from the cursor.
 * The cursor is closed in a finally block, while the query goes back to Room's pool only when this
 * callable is finalized, so the callable can run its query more than once before that.
 */
package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.download.model.CutoutStencil;

public final class CutoutQueryCallable implements Callable {
    /**
     * The query keeps its bound arguments; it is released in finalize, not after each call.
     */
    public final androidx.room.RoomSQLiteQuery query;

    /**
     * Only its database field is read, to run the query against.
     */
    public final DownloadDaoImpl downloadDao_Impl;

    public CutoutQueryCallable(DownloadDaoImpl downloadDao_Impl, androidx.room.RoomSQLiteQuery roomSqlQuery) {
        this.downloadDao_Impl = downloadDao_Impl;
        this.query = roomSqlQuery;
    }

    /**
     * Releasing here, when the callable is collected, lets repeated calls reuse the query. The
     * timing of the release depends on garbage collection.
     */
    @Override // java.lang.Object
    public final void finalize() {
        this.query.release();
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Passing false tells DBUtil not to copy the cursor into memory, so rows are read straight
        // from the database cursor, which must then be closed.
        Cursor query2 = androidx.room.util.DBUtil.query(this.downloadDao_Impl.database, this.query, false);
        try {
            // Indexes are resolved once by name before the loop, so the column order in the SQL
            // does not matter. getColumnIndexOrThrow throws IllegalArgumentException if the result
            // lacks any of these names, so the query must select all forty-one columns.
            int columnIndexOrThrow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutStencilType");
            int columnIndexOrThrow2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "position");
            int columnIndexOrThrow3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "needPay");
            int columnIndexOrThrow4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "progress");
            int columnIndexOrThrow5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "downloadState");
            int columnIndexOrThrow6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "isHot");
            int columnIndexOrThrow7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutGroupName");
            int columnIndexOrThrow8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutThumbPath");
            int columnIndexOrThrow9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutThumbHigh");
            int columnIndexOrThrow10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutCoverPath");
            int columnIndexOrThrow11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutBackgroundPath");
            int columnIndexOrThrow12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutX");
            int columnIndexOrThrow13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutY");
            int columnIndexOrThrow14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "isCutoutTransparent");
            int columnIndexOrThrow15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "isBackgroundColor");
            int columnIndexOrThrow16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutBackgroundColor");
            int columnIndexOrThrow17 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutWidth");
            int columnIndexOrThrow18 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutHeight");
            int columnIndexOrThrow19 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutScale");
            int columnIndexOrThrow20 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutFilterName");
            int columnIndexOrThrow21 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutStrokePosition");
            int columnIndexOrThrow22 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutCoverLocalPath");
            int columnIndexOrThrow23 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutBackgroundLocalPath");
            int columnIndexOrThrow24 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutCoverName");
            int columnIndexOrThrow25 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutBackgroundName");
            int columnIndexOrThrow26 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutThumbName");
            int columnIndexOrThrow27 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutThumbLocalPath");
            int columnIndexOrThrow28 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "isCutoutCenter");
            int columnIndexOrThrow29 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutStrokeColorPosition");
            int columnIndexOrThrow30 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutStrokeColor");
            int columnIndexOrThrow31 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutRotate");
            int columnIndexOrThrow32 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "isCutoutShow");
            // id, downloadType and fileName feed the constructor rather than field assignments.
            int columnIndexOrThrow33 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "id");
            int columnIndexOrThrow34 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "fileName");
            int columnIndexOrThrow35 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "downloadPath");
            int columnIndexOrThrow36 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "downloaded");
            int columnIndexOrThrow37 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "localPath");
            int columnIndexOrThrow38 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "groupName");
            int columnIndexOrThrow39 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "downloadType");
            int columnIndexOrThrow40 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "thumbPath");
            int columnIndexOrThrow41 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "versionCode");
            // getCount sizes the list up front. A query with no rows returns an empty list, never
            // null.
            ArrayList arrayList = new ArrayList(query2.getCount());
            while (query2.moveToNext()) {
                // The constructor receives id, then the downloadType column, then the fileName
                // column. That argument order must match the constructor's parameters, not the
                // order in which the columns were looked up.
                CutoutStencil cutoutStencil = new CutoutStencil(query2.getLong(columnIndexOrThrow33), query2.getString(columnIndexOrThrow39), query2.getString(columnIndexOrThrow34));
                cutoutStencil.cutoutStencilType = query2.getInt(columnIndexOrThrow);
                cutoutStencil.position = query2.getInt(columnIndexOrThrow2);
                // Integer flags become booleans by comparison with zero: a stored 1, or any other
                // non-zero value, becomes true, and 0 becomes false.
                cutoutStencil.needPay = query2.getInt(columnIndexOrThrow3) != 0;
                cutoutStencil.progress = query2.getInt(columnIndexOrThrow4);
                cutoutStencil.downloadState = query2.getInt(columnIndexOrThrow5);
                cutoutStencil.isHot = query2.getInt(columnIndexOrThrow6) != 0;
                cutoutStencil.cutoutGroupName = query2.getString(columnIndexOrThrow7);
                cutoutStencil.cutoutThumbPath = query2.getString(columnIndexOrThrow8);
                cutoutStencil.cutoutThumbHigh = query2.getString(columnIndexOrThrow9);
                cutoutStencil.cutoutCoverPath = query2.getString(columnIndexOrThrow10);
                cutoutStencil.cutoutBackgroundPath = query2.getString(columnIndexOrThrow11);
                cutoutStencil.cutoutX = query2.getInt(columnIndexOrThrow12);
                cutoutStencil.cutoutY = query2.getInt(columnIndexOrThrow13);
                cutoutStencil.isCutoutTransparent = query2.getInt(columnIndexOrThrow14) != 0;
                cutoutStencil.isBackgroundColor = query2.getInt(columnIndexOrThrow15) != 0;
                // cutoutBackgroundColor and, below, cutoutStrokeColor are kept as strings and are
                // not parsed into color values here.
                cutoutStencil.cutoutBackgroundColor = query2.getString(columnIndexOrThrow16);
                cutoutStencil.cutoutWidth = query2.getInt(columnIndexOrThrow17);
                cutoutStencil.cutoutHeight = query2.getInt(columnIndexOrThrow18);
                cutoutStencil.cutoutScale = query2.getInt(columnIndexOrThrow19);
                cutoutStencil.cutoutFilterName = query2.getString(columnIndexOrThrow20);
                cutoutStencil.cutoutStrokePosition = query2.getInt(columnIndexOrThrow21);
                cutoutStencil.cutoutCoverLocalPath = query2.getString(columnIndexOrThrow22);
                cutoutStencil.cutoutBackgroundLocalPath = query2.getString(columnIndexOrThrow23);
                cutoutStencil.cutoutCoverName = query2.getString(columnIndexOrThrow24);
                cutoutStencil.cutoutBackgroundName = query2.getString(columnIndexOrThrow25);
                cutoutStencil.cutoutThumbName = query2.getString(columnIndexOrThrow26);
                cutoutStencil.cutoutThumbLocalPath = query2.getString(columnIndexOrThrow27);
                cutoutStencil.isCutoutCenter = query2.getInt(columnIndexOrThrow28) != 0;
                cutoutStencil.cutoutStrokeColorPosition = query2.getInt(columnIndexOrThrow29);
                cutoutStencil.cutoutStrokeColor = query2.getString(columnIndexOrThrow30);
                cutoutStencil.cutoutRotate = query2.getInt(columnIndexOrThrow31);
                cutoutStencil.isCutoutShow = query2.getInt(columnIndexOrThrow32) != 0;
                // The shared download columns that the constructor does not take are copied last.
                // Leaving one out would leave that field at whatever the constructor set.
                cutoutStencil.downloadPath = query2.getString(columnIndexOrThrow35);
                cutoutStencil.downloaded = query2.getInt(columnIndexOrThrow36) != 0;
                cutoutStencil.localPath = query2.getString(columnIndexOrThrow37);
                cutoutStencil.groupName = query2.getString(columnIndexOrThrow38);
                cutoutStencil.thumbPath = query2.getString(columnIndexOrThrow40);
                cutoutStencil.versionCode = query2.getString(columnIndexOrThrow41);
                // Each row produces a new object, so the list holds one entry per row in the order
                // the cursor returns them.
                arrayList.add(cutoutStencil);
            }
            // The return type is Object because the class implements the raw Callable, so whoever
            // runs it must cast the result.
            return arrayList;
        } finally {
            // Closing in finally frees the cursor on the normal return and also when a column
            // lookup or read throws.
            query2.close();
        }
    }
}
