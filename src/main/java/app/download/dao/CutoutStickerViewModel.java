/*
 * Exposes observable queries over the download database to UI code that lives as long as the
 * application's view model. Each getter resolves the DAO through DownloadDatabaseHelper for the
 * Application and casts it to DownloadDaoImpl. It then acquires a RoomSQLiteQuery and hands it,
 * with a loader object, to the database's invalidation tracker. The tracker returns a LiveData
 * that runs the loader when observed and again whenever one of the named tables changes. No
 * LiveData or query is kept, so each call builds a fresh one.
 */
package app.download.dao;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;

import app.download.model.StickerGroup;

public final class CutoutStickerViewModel extends AndroidViewModel {
    public CutoutStickerViewModel(Application application) {
        super(application);
    }

    /**
     * The DAO is looked up through the helper on every call instead of being held in a field.
     */
    public final BackgroundDatabase getDatabase() {
        return DownloadDatabaseHelper.getInstance(getApplication()).getDao();
    }

    /** The DAO, for the sticker lists of the groups. */
    public final DownloadDaoImpl getStickerDao() {
        // Throws ClassCastException if the helper's DAO is not a DownloadDaoImpl.
        return (DownloadDaoImpl) getDatabase();
    }

    /**
     * Lists the StickerGroup rows whose type is not 0. The list is reloaded whenever StickerGroup
     * changes.
     */
    public final LiveData getNonZeroTypeStickerGroups() {
        BackgroundDatabase database = getDatabase();
        // The cast throws ClassCastException unless the DAO is a DownloadDaoImpl. getClass()
        // throws NullPointerException on a null DAO before any query is acquired.
        DownloadDaoImpl cutoutStickerDaoImpl = (DownloadDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        // The second argument to acquire is the number of placeholders, which is 0 here because
        // the SQL has none.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE type !=0 ", 0);
        // The table-name array decides which writes re-run the loader. false means the loader is
        // not wrapped in a transaction. A write to any other table leaves this LiveData as it is.
        return cutoutStickerDaoImpl.database.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new MosaicGroupListLoader(cutoutStickerDaoImpl, query));
    }

    /**
     * A null fileName is bound as NULL, and "fileName = NULL" is never true in SQL. A null name
     * therefore yields no row rather than an error.
     */
    public final LiveData getCutoutBackgroundByFileName(String fileName) {
        BackgroundDatabase database = getDatabase();
        DownloadDaoImpl cutoutStickerDaoImpl = (DownloadDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground WHERE fileName = ?", 1);
        if (fileName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileName);
        }
        return cutoutStickerDaoImpl.database.getInvalidationTracker().createLiveData(new String[]{"CutoutBackground"}, false, new StickerQueryCallable(cutoutStickerDaoImpl, query));
    }

    /**
     * All CutoutBackground rows, ascending by position, reloaded whenever that table changes.
     */
    public final LiveData getCutoutBackgrounds() {
        BackgroundDatabase database = getDatabase();
        DownloadDaoImpl cutoutStickerDaoImpl = (DownloadDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground  ORDER BY position ", 0);
        return cutoutStickerDaoImpl.database.getInvalidationTracker().createLiveData(new String[]{"CutoutBackground"}, false, new StickerListQueryCallable(cutoutStickerDaoImpl, query));
    }

    /** Every row of the Font table, by position; again whenever the table changes. */
    public final LiveData getFonts() {
        // This getter skips the getClass() null check. A null DAO instead throws
        // NullPointerException when the database field is read.
        DownloadDaoImpl cutoutStickerDaoImpl = (DownloadDaoImpl) getDatabase();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Font ORDER BY position", 0);
        return cutoutStickerDaoImpl.database.getInvalidationTracker().createLiveData(new String[]{"Font"}, false, new StickerListCallable(cutoutStickerDaoImpl, query));
    }

    /**
     * All CutoutBackgroundGroup rows ordered by position. Only changes to that table re-run the
     * loader.
     */
    public final LiveData getCutoutBackgroundGroups() {
        BackgroundDatabase database = getDatabase();
        DownloadDaoImpl cutoutStickerDaoImpl = (DownloadDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackgroundGroup ORDER BY position", 0);
        return cutoutStickerDaoImpl.database.getInvalidationTracker().createLiveData(new String[]{"CutoutBackgroundGroup"}, false, new FreeStickerListQueryCallable(cutoutStickerDaoImpl, query));
    }

    /**
     * The same null rule as the background lookup applies: a null fileName matches no
     * CutoutStencil row.
     */
    public final LiveData getCutoutStencilByFileName(String fileName) {
        BackgroundDatabase database = getDatabase();
        DownloadDaoImpl cutoutStickerDaoImpl = (DownloadDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencil WHERE fileName = ?", 1);
        if (fileName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileName);
        }
        return cutoutStickerDaoImpl.database.getInvalidationTracker().createLiveData(new String[]{"CutoutStencil"}, false, new CutoutStencilSingleQuery(cutoutStickerDaoImpl, query));
    }

    /**
     * All CutoutStencil rows in ascending position order, observed on the CutoutStencil table
     * only.
     */
    public final LiveData getCutoutStencils() {
        BackgroundDatabase database = getDatabase();
        DownloadDaoImpl cutoutStickerDaoImpl = (DownloadDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencil  ORDER BY position ", 0);
        return cutoutStickerDaoImpl.database.getInvalidationTracker().createLiveData(new String[]{"CutoutStencil"}, false, new CutoutQueryCallable(cutoutStickerDaoImpl, query));
    }

    /**
     * All CutoutStencilGroup rows ordered by position. The loader is re-run when that table
     * changes.
     */
    public final LiveData getCutoutStencilGroups() {
        BackgroundDatabase database = getDatabase();
        DownloadDaoImpl cutoutStickerDaoImpl = (DownloadDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencilGroup ORDER BY position", 0);
        return cutoutStickerDaoImpl.database.getInvalidationTracker().createLiveData(new String[]{"CutoutStencilGroup"}, false, new SplicingGroupQueryCallable(cutoutStickerDaoImpl, query));
    }

    /**
     * The only getter here with a typed result. A null fileName binds NULL and so finds no
     * StickerGroup row.
     */
    public final LiveData<StickerGroup> getStickerGroupByFileName(String fileName) {
        BackgroundDatabase database = getDatabase();
        DownloadDaoImpl cutoutStickerDaoImpl = (DownloadDaoImpl) database;
        cutoutStickerDaoImpl.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
        if (fileName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileName);
        }
        return cutoutStickerDaoImpl.database.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new MosaicGroupLoader(cutoutStickerDaoImpl, query));
    }
}
