/*
 * Runs a prepared Room query, maps each row to a CutoutStencilGroup and returns them all in a
 * list. call looks up fifteen columns by name and reads each row. It builds each object from id,
 * downloadType and fileName and copies the other columns into its fields. The cursor is closed in
 * finally, while the query is released to Room only from finalize, so it stays usable for repeated
 * calls until the callable is collected.
 */
package app.download.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.download.model.CutoutStencilGroup;

public final class SplicingGroupQueryCallable implements Callable {
    /**
     * Holds the query and its bound arguments for as long as this callable lives.
     */
    public final androidx.room.RoomSQLiteQuery query;

    public final DownloadDaoImpl downloadDao_Impl;

    public SplicingGroupQueryCallable(DownloadDaoImpl downloadDao_Impl, androidx.room.RoomSQLiteQuery roomSqlQuery) {
        this.downloadDao_Impl = downloadDao_Impl;
        this.query = roomSqlQuery;
    }

    @Override // java.lang.Object
    public final void finalize() {
        // After this release, call must not run again, since the query has been handed back to
        // Room's pool.
        this.query.release();
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // false asks DBUtil not to copy the cursor, so results are read from the live cursor.
        Cursor query2 = androidx.room.util.DBUtil.query(this.downloadDao_Impl.database, this.query, false);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent, so the
            // query must return all fifteen columns. Their order in the SQL does not matter.
            int columnIndexOrThrow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "storeImg");
            int columnIndexOrThrow2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "needPay");
            int columnIndexOrThrow3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "cutoutStencilType");
            int columnIndexOrThrow4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "position");
            int columnIndexOrThrow5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "bgColor");
            int columnIndexOrThrow6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "enName");
            int columnIndexOrThrow7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "id");
            int columnIndexOrThrow8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "fileName");
            int columnIndexOrThrow9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "downloadPath");
            int columnIndexOrThrow10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "downloaded");
            int columnIndexOrThrow11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "localPath");
            int columnIndexOrThrow12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "groupName");
            int columnIndexOrThrow13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "downloadType");
            int columnIndexOrThrow14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "thumbPath");
            int columnIndexOrThrow15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "versionCode");
            // A query with no rows yields an empty list.
            ArrayList arrayList = new ArrayList(query2.getCount());
            while (query2.moveToNext()) {
                // The constructor gets id, then the downloadType column, then the fileName column,
                // which is not the order in which they were looked up.
                CutoutStencilGroup splicingGroup = new CutoutStencilGroup(query2.getLong(columnIndexOrThrow7), query2.getString(columnIndexOrThrow13), query2.getString(columnIndexOrThrow8));
                splicingGroup.storeImg = query2.getString(columnIndexOrThrow);
                // needPay and downloaded read true for any non-zero stored value and false for 0.
                splicingGroup.needPay = query2.getInt(columnIndexOrThrow2) != 0;
                splicingGroup.cutoutStencilType = query2.getInt(columnIndexOrThrow3);
                splicingGroup.position = query2.getInt(columnIndexOrThrow4);
                splicingGroup.bgColor = query2.getString(columnIndexOrThrow5);
                splicingGroup.enName = query2.getString(columnIndexOrThrow6);
                splicingGroup.versionCode = query2.getString(columnIndexOrThrow15);
                splicingGroup.downloadPath = query2.getString(columnIndexOrThrow9);
                splicingGroup.downloaded = query2.getInt(columnIndexOrThrow10) != 0;
                splicingGroup.localPath = query2.getString(columnIndexOrThrow11);
                splicingGroup.groupName = query2.getString(columnIndexOrThrow12);
                splicingGroup.thumbPath = query2.getString(columnIndexOrThrow14);
                arrayList.add(splicingGroup);
            }
            return arrayList;
        } finally {
            // Runs on the normal return and on any exception thrown while reading.
            query2.close();
        }
    }
}
