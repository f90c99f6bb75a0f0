package app.download.dao;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import room.RoomSQLiteQuery;
import room.RoomTrackingLiveData;

/**
 * Exposes observable queries over the download database. Each getter builds a fresh query and a
 * fresh LiveData per call.
 */
public final class CutoutStickerViewModel extends AndroidViewModel {
    public CutoutStickerViewModel(Application application) {
        super(application);
    }

    /**
     * Looks up the shared helper instance on every call.
     */
    public final BackgroundDatabase getDatabase() {
        return DownloadDatabaseHelper.getInstance(getApplication()).getDao();
    }

    public final RoomTrackingLiveData getNonZeroTypeStickerGroups() {
        BackgroundDatabase database = getDatabase();
        // The cast throws ClassCastException unless the DAO is a CutoutStickerDaoImpl. getClass()
        // throws NullPointerException on a null DAO before any query is acquired.
        CutoutStickerDaoImpl cutoutStickerDaoImpl = (CutoutStickerDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        // acquire's second argument is the number of ? slots, 0 here. A NULL type also fails "!=
        // 0", so only rows with a non-null, non-zero type come back.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE type !=0 ", 0);
        // The LiveData re-runs the query whenever StickerGroup changes. false means it does not
        // run inside a transaction.
        return cutoutStickerDaoImpl.database.invalidationTracker.createLiveData(new String[]{"StickerGroup"}, false, new NonZeroTypeStickerGroupsCallable(cutoutStickerDaoImpl, query));
    }

    public final RoomTrackingLiveData getCutoutBackgroundByFileName(String fileName) {
        BackgroundDatabase database = getDatabase();
        CutoutStickerDaoImpl cutoutStickerDaoImpl = (CutoutStickerDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        // There is one slot. A null fileName binds NULL, and "fileName = NULL" is never true in
        // SQL, so the result is then empty.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground WHERE fileName = ?", 1);
        if (fileName == null) {
            query.bindNull(1);
        } else {
            query.bindString(fileName, 1);
        }
        return cutoutStickerDaoImpl.database.invalidationTracker.createLiveData(new String[]{"CutoutBackground"}, false, new CutoutBackgroundByFileNameCallable(cutoutStickerDaoImpl, query));
    }

    public final RoomTrackingLiveData getCutoutBackgrounds() {
        BackgroundDatabase database = getDatabase();
        CutoutStickerDaoImpl cutoutStickerDaoImpl = (CutoutStickerDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        // Rows come back ordered by position. Rows with equal position have no fixed order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground  ORDER BY position ", 0);
        return cutoutStickerDaoImpl.database.invalidationTracker.createLiveData(new String[]{"CutoutBackground"}, false, new CutoutBackgroundsCallable(cutoutStickerDaoImpl, query));
    }

    public final RoomTrackingLiveData getCutoutBackgroundGroups() {
        BackgroundDatabase database = getDatabase();
        CutoutStickerDaoImpl cutoutStickerDaoImpl = (CutoutStickerDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackgroundGroup ORDER BY position", 0);
        return cutoutStickerDaoImpl.database.invalidationTracker.createLiveData(new String[]{"CutoutBackgroundGroup"}, false, new CutoutBackgroundGroupsCallable(cutoutStickerDaoImpl, query));
    }

    public final RoomTrackingLiveData getCutoutStencilByFileName(String fileName) {
        BackgroundDatabase database = getDatabase();
        CutoutStickerDaoImpl cutoutStickerDaoImpl = (CutoutStickerDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        // The same null rule applies: a null name matches no row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencil WHERE fileName = ?", 1);
        if (fileName == null) {
            query.bindNull(1);
        } else {
            query.bindString(fileName, 1);
        }
        return cutoutStickerDaoImpl.database.invalidationTracker.createLiveData(new String[]{"CutoutStencil"}, false, new CutoutStencilByFileNameCallable(cutoutStickerDaoImpl, query));
    }

    public final RoomTrackingLiveData getCutoutStencils() {
        BackgroundDatabase database = getDatabase();
        CutoutStickerDaoImpl cutoutStickerDaoImpl = (CutoutStickerDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencil  ORDER BY position ", 0);
        return cutoutStickerDaoImpl.database.invalidationTracker.createLiveData(new String[]{"CutoutStencil"}, false, new CutoutStencilsCallable(cutoutStickerDaoImpl, query));
    }

    public final RoomTrackingLiveData getCutoutStencilGroups() {
        BackgroundDatabase database = getDatabase();
        CutoutStickerDaoImpl cutoutStickerDaoImpl = (CutoutStickerDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencilGroup ORDER BY position", 0);
        return cutoutStickerDaoImpl.database.invalidationTracker.createLiveData(new String[]{"CutoutStencilGroup"}, false, new CutoutStencilGroupsCallable(cutoutStickerDaoImpl, query));
    }

    public final RoomTrackingLiveData getStickerGroupByFileName(String fileName) {
        BackgroundDatabase database = getDatabase();
        CutoutStickerDaoImpl cutoutStickerDaoImpl = (CutoutStickerDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        // A null fileName matches no row here either.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
        if (fileName == null) {
            query.bindNull(1);
        } else {
            query.bindString(fileName, 1);
        }
        return cutoutStickerDaoImpl.database.invalidationTracker.createLiveData(new String[]{"StickerGroup"}, false, new StickerGroupByFileNameCallable(cutoutStickerDaoImpl, query));
    }
}
