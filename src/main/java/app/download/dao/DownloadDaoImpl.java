/*
 * Turns single rows or row lists from the cutout, font, mosaic and sticker tables into model
 * objects, and applies inserts, updates and deletes by handing model objects to adapter objects
 * created once in the constructor. Each read acquires a one-argument RoomSQLiteQuery, binds the
 * key, opens a cursor on the shared database and copies columns into a model whose id,
 * downloadType and fileName go through its constructor and whose other columns are set as fields.
 * Each write checks assertNotSuspendingTransaction, begins a transaction, makes one adapter call
 * and marks success only if that call returns. Two methods instead return LiveData that the
 * database's invalidation tracker recomputes when its watched table changes.
 */
package app.download.dao;

import android.database.Cursor;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutStencil;
import app.download.model.Cutout;
import app.download.model.CutoutLayer;
import app.download.model.Font;
import app.download.model.FreeSticker;
import app.download.model.Mosaic;
import app.download.model.Sticker;
import app.download.model.StickerGroup;

import androidx.room.RoomSQLiteQuery;

import app.download.model.CutoutBackgroundGroupEntity;
import app.download.model.CutoutStencilGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows from the CutoutBackground, CutoutStencil, Font, Mosaic, Sticker and StickerGroup
 * tables into model objects, and sends every write through one of the adapters built in the
 * constructor; each field is named after the adapter it holds.
 */
public final class DownloadDaoImpl implements BackgroundDatabase {
    /**
     * Shared by every method. Each one calls assertNotSuspendingTransaction() on it before any statement or query, and every
     * write sits between beginTransaction() and endTransaction() on it.
     */
    public final androidx.room.RoomDatabase database;
    /**
     * Its only user is insertStickerGroups, which passes a whole List<StickerGroup> to insert
     * inside inTransaction.
     */
    public final StickerGroupInsertAdapter stickerGroupInsert;
    public final StickerInsertAdapter2 stickerInsertOrReplace;
    /**
     * Its only user is insertNewSticker, for a single Sticker. The other Sticker writes go through
     * stickerUpdate or stickerDelete.
     */
    public final StickerInsertAdapter stickerInsert;
    /**
     * Its only user is insertGroups, which passes the whole list of CutoutBackgroundGroupEntity in
     * one insert call.
     */
    public final CutoutBackgroundGroupInsertAdapter cutoutBackgroundGroupInsert;
    /**
     * Two methods share it. insertCutoutBackgrounds passes an ArrayList and insertBackground
     * passes a single CutoutBackgroundEntity, and both call insert. A change to this adapter
     * affects both paths.
     */
    public final CutoutBackgroundInsertAdapter cutoutBackgroundInsert;
    /**
     * Its only user is insertCutoutStencilGroups. Updates to the same groups go through
     * cutoutStencilGroupUpdate instead.
     */
    public final CutoutStencilGroupInsertAdapter cutoutStencilGroupInsert;
    /**
     * Its only user is insertStencil. insertCutoutStencil writes through cutoutStencilUpdate
     * instead.
     */
    public final CutoutStencilInsertAdapter cutoutStencilInsert;
    /**
     * Its only user is insertNewFont. insertFont writes through fontUpdate instead, so the two
     * Font insert methods take different adapters.
     */
    public final FontInsertAdapter fontInsert;
    /**
     * Its only user is removeStickers, which passes a List<Sticker> to handleMultiple.
     */
    public final StickerDeleteAdapter stickerDelete;
    /**
     * Its only user is removeStickerGroups, which passes a List<StickerGroup> to handleMultiple.
     */
    public final StickerGroupDeleteAdapter stickerGroupDelete;
    /**
     * Its only user is deleteCutoutBackgrounds, which hands the whole ArrayList to handleMultiple
     * in one transaction.
     */
    public final CutoutBackgroundDeleteAdapter cutoutBackgroundDelete;
    /**
     * Four methods use it. insertSticker and updateSticker call handle with one Sticker, and
     * deleteStickers and updateStickers call handleMultiple with a list. A change to this adapter
     * changes all four.
     */
    public final StickerUpdateAdapter stickerUpdate;
    /**
     * Three methods use it. insertStickerGroup calls handle, and deleteStickerGroups and
     * updateStickerGroups call handleMultiple.
     */
    public final StickerGroupUpdateAdapter stickerGroupUpdate;
    /**
     * Its only user is insertCutoutLayerPlaceholder, which passes a FreeSticker to handle.
     */
    public final FreeStickerUpdater freeStickerUpdate;
    /**
     * Its only user is insertCutoutLayer, which passes a CutoutLayer to handle.
     */
    public final PosterStickerUpdater posterStickerUpdate;
    /**
     * Its only user is insertCutout, which passes a Cutout to handle.
     */
    public final SplicingStickerUpdateAdapter splicingStickerUpdate;
    /**
     * Its only user is updateGroups, through handleMultiple.
     */
    public final CutoutBackgroundGroupUpdateAdapter cutoutBackgroundGroupUpdate;
    /**
     * Two methods use it. insertCutoutBackground calls handle with one entity and
     * updateBackgrounds calls handleMultiple with a list.
     */
    public final CutoutBackgroundUpdateAdapter cutoutBackgroundUpdate;
    /**
     * Its only user is updateCutoutStencilGroups, through handleMultiple.
     */
    public final CutoutStencilGroupUpdateAdapter cutoutStencilGroupUpdate;
    /**
     * Three methods use it. insertCutoutStencil and updateCutoutStencil call handle, and
     * updateCutoutStencils calls handleMultiple.
     */
    public final CutoutStencilUpdateAdapter cutoutStencilUpdate;
    /**
     * Its only user is insertMosaic, which passes a Mosaic to handle.
     */
    public final MosaicUpdateAdapter mosaicUpdate;
    public final FontGroupUpdateAdapter fontGroupUpdate;
    /**
     * Its only user is insertFont, which passes a Font to handle.
     */
    public final FontUpdateAdapter fontUpdate;
    /**
     * Unlike the other adapters it is not called with a model object. deleteByGroupName takes a
     * statement from it with acquire, binds the group name and returns the statement with release.
     */
    public final StickerDeleteByGroupQuery stickerDeleteByGroup;

    /**
     * Stores dataBase as database and builds every adapter and query helper with that same
     * dataBase, so reads, writes and the LiveData methods all work on one database instance. The
     * adapters are created here once, and the write methods reuse them on every call.
     */
    public DownloadDaoImpl(DownLoadDatabase dataBase) {
        this.database = dataBase;
        this.stickerGroupInsert = new StickerGroupInsertAdapter(dataBase);
        this.stickerInsertOrReplace = new StickerInsertAdapter2(dataBase);
        this.stickerInsert = new StickerInsertAdapter(dataBase);
        new FreeGroupInsertAdapter(dataBase);
        new FreeStickerInsertAdapter(dataBase);
        new PosterGroupInsertionAdapter(dataBase);
        new PosterStickerInsertionAdapter(dataBase);
        new SplicingGroupInsertAdapter(dataBase);
        new SplicingStickerInsertAdapter(dataBase);
        this.cutoutBackgroundGroupInsert = new CutoutBackgroundGroupInsertAdapter(dataBase);
        this.cutoutBackgroundInsert = new CutoutBackgroundInsertAdapter(dataBase);
        this.cutoutStencilGroupInsert = new CutoutStencilGroupInsertAdapter(dataBase);
        this.cutoutStencilInsert = new CutoutStencilInsertAdapter(dataBase);
        new MosaicGroupInsertAdapter(dataBase);
        new MosaicInsertAdapter(dataBase);
        this.fontInsert = new FontInsertAdapter(dataBase);
        this.stickerDelete = new StickerDeleteAdapter(dataBase);
        this.stickerGroupDelete = new StickerGroupDeleteAdapter(dataBase);
        this.cutoutBackgroundDelete = new CutoutBackgroundDeleteAdapter(dataBase);
        this.stickerUpdate = new StickerUpdateAdapter(dataBase);
        this.stickerGroupUpdate = new StickerGroupUpdateAdapter(dataBase);
        new FreeGroupUpdateAdapter(dataBase);
        this.freeStickerUpdate = new FreeStickerUpdater(dataBase);
        new PosterGroupUpdater(dataBase);
        this.posterStickerUpdate = new PosterStickerUpdater(dataBase);
        new SplicingGroupUpdateAdapter(dataBase);
        this.splicingStickerUpdate = new SplicingStickerUpdateAdapter(dataBase);
        this.cutoutBackgroundGroupUpdate = new CutoutBackgroundGroupUpdateAdapter(dataBase);
        this.cutoutBackgroundUpdate = new CutoutBackgroundUpdateAdapter(dataBase);
        this.cutoutStencilGroupUpdate = new CutoutStencilGroupUpdateAdapter(dataBase);
        this.cutoutStencilUpdate = new CutoutStencilUpdateAdapter(dataBase);
        new MosaicGroupUpdateAdapter(dataBase);
        this.mosaicUpdate = new MosaicUpdateAdapter(dataBase);
        this.fontGroupUpdate = new FontGroupUpdateAdapter(dataBase);
        this.fontUpdate = new FontUpdateAdapter(dataBase);
        this.stickerDeleteByGroup = new StickerDeleteByGroupQuery(dataBase);
        new StickerDeleteByIdQuery(dataBase);
    }

    /**
     * Passes the whole list to cutoutBackgroundDelete.handleMultiple in a single call. All the items are
     * handled inside one beginTransaction()/endTransaction() pair, not one pair per item.
     */
    @Override
    public final void deleteCutoutBackgrounds(ArrayList cutoutBackground) {
        // Every method here calls assertNotSuspendingTransaction() first, before beginTransaction(), before binding, and before opening a
        // cursor. Any new method should keep that order.
        this.database.assertNotSuspendingTransaction();
        // beginTransaction() is called outside the try block. If beginTransaction() itself throws, endTransaction() is never reached. If beginTransaction()
        // returns, the finally block makes sure endTransaction() follows on every path.
        this.database.beginTransaction();
        try {
            this.cutoutBackgroundDelete.handleMultiple(cutoutBackground);
            // Reached only when handleMultiple returns without throwing. A throw from handleMultiple skips setTransactionSuccessful() but still
            // runs endTransaction().
            this.database.setTransactionSuccessful();
        } finally {
            // Runs whether handleMultiple succeeded or threw, so every beginTransaction() that returned is paired with exactly
            // one endTransaction().
            this.database.endTransaction();
        }
    }

    /**
     * Binds type as the single argument of the statement held in stickerDeleteByGroup, then runs it
     * between beginTransaction() and endTransaction().
     */
    @Override
    public final void deleteByGroupName(String type) {
        // Called before acquire and before binding, so a call made while a suspending transaction
        // is active stops here before a statement is taken from stickerDeleteByGroup.
        this.database.assertNotSuspendingTransaction();
        // The statement taken from acquire() here is passed back to stickerDeleteByGroup.release in the finally block
        // below. That hand-back runs after endTransaction(), on both the normal and the throwing path through
        // the try.
        androidx.sqlite.db.SupportSQLiteStatement _stmt = this.stickerDeleteByGroup.acquire();
        // A null type takes bindNull(1) instead of bindString(1, type). The two branches fill the same
        // argument index, 1.
        if (type == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, type);
        }
        // Binding finishes before beginTransaction(). A throw while binding therefore never reaches beginTransaction() or endTransaction().
        this.database.beginTransaction();
        try {
            // executeUpdateDelete() is the only call between beginTransaction() and setTransactionSuccessful(). If it throws, setTransactionSuccessful() is skipped and the
            // finally block still runs.
            _stmt.executeUpdateDelete();
            // The int returned by executeUpdateDelete is not kept, so the caller cannot tell from
            // this method how many rows matched the group name. Zero matches still count as a
            // successful transaction.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Comes after endTransaction(), so the statement is handed back only once the beginTransaction()/endTransaction() pair has
            // closed.
            this.stickerDeleteByGroup.release(_stmt);
        }
    }

    /**
     * Sends the list to cutoutBackgroundInsert, which is a CutoutBackgroundInsertAdapter, through its insert
     * method. The whole list is handled in one beginTransaction()/endTransaction() pair.
     */
    @Override
    public final void insertCutoutBackgrounds(ArrayList cutoutBackground) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The ArrayList is passed as given. An empty list still opens and closes one
            // transaction, and what insert does with no elements depends on the adapter.
            this.cutoutBackgroundInsert.insert(cutoutBackground);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Looks up one CutoutBackground row by its id and returns it as a CutoutBackgroundEntity, or
     * null when no row has that id. The query is acquired with one argument, bound, run through
     * DBUtil.query on the shared database, and the cursor and query are always closed and released
     * in the finally block.
     */
    @Override
    public final CutoutBackgroundEntity getCutoutBackgroundById(long id) {
        CutoutBackgroundEntity _result = null;
        // The SQL has exactly one placeholder, so acquire is given 1. bindLong below fills index
        // 1, and a second placeholder would need both this count and another bind changed.
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground WHERE id = ?", 1);
        // The key is bound before assertNotSuspendingTransaction, which is the reverse of the
        // write methods. The check still runs before the cursor is opened.
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        // The cursor is opened outside the try. If DBUtil.query throws, the finally block is not
        // reached, and _statement is not released by this method.
        Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false);
        try {
            // Every column index is resolved before any row is read. getColumnIndexOrThrow throws
            // when a column is absent, so a table lacking any of these nineteen columns makes the
            // call fail even when no row matches id.
            int _cursorIndexOfCutoutBackgroundType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundType");
            int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfNeedPay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            int _cursorIndexOfDownloadState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            int _cursorIndexOfIsHot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            int _cursorIndexOfCutoutGroupName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutGroupName");
            int _cursorIndexOfThumbHigh = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbHigh");
            int _cursorIndexOfWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            int _cursorIndexOfHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            // Only the first cursor row is read. With no match, moveToFirst returns false, no
            // fields are set and _result stays null.
            if (_cursor.moveToFirst()) {
                // A single int scratch variable is reused for every column that becomes a boolean:
                // needPay, isHot and downloaded.
                int _tmp;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                String _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                // The constructor takes id, downloadType and fileName in that order, although
                // fileName is read from the cursor first. Swapping the last two arguments would
                // put each value into the other field without any error.
                _result = new CutoutBackgroundEntity(_tmpId, _tmpDownloadType, _tmpFileName);
                int _tmpCutoutBackgroundType = _cursor.getInt(_cursorIndexOfCutoutBackgroundType);
                _result.cutoutBackgroundType = _tmpCutoutBackgroundType;
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                _result.position = _tmpPosition;
                _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
                // Any nonzero stored value becomes true. For example, 1 gives true, 0 gives false,
                // and 2 also gives true.
                boolean _tmpNeedPay = _tmp != 0;
                _result.needPay = _tmpNeedPay;
                int _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                _result.progress = _tmpProgress;
                int _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                _result.downloadState = _tmpDownloadState;
                _tmp = _cursor.getInt(_cursorIndexOfIsHot);
                boolean _tmpIsHot = _tmp != 0;
                _result.isHot = _tmpIsHot;
                // cutoutGroupName and groupName are two separate columns here, read into two
                // separate fields.
                String _tmpCutoutGroupName = _cursor.getString(_cursorIndexOfCutoutGroupName);
                _result.cutoutGroupName = _tmpCutoutGroupName;
                String _tmpThumbHigh = _cursor.getString(_cursorIndexOfThumbHigh);
                _result.thumbHigh = _tmpThumbHigh;
                // width and height are read as int, in the same way as position, progress and
                // downloadState above.
                int _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _result.width = _tmpWidth;
                int _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _result.height = _tmpHeight;
                String _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                _result.downloadPath = _tmpDownloadPath;
                _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
                boolean _tmpDownloaded = _tmp != 0;
                _result.downloaded = _tmpDownloaded;
                String _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                _result.localPath = _tmpLocalPath;
                String _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                _result.groupName = _tmpGroupName;
                String _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                _result.thumbPath = _tmpThumbPath;
                // versionCode is read as a String, not as a number.
                String _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                _result.versionCode = _tmpVersionCode;
            }
        } finally {
            // Closes the cursor before releasing the query. Both run even when a column lookup or
            // getter in the try throws.
            _cursor.close();
            _statement.release();
        }
        // Returns null when no row matched and a filled entity otherwise. Callers must handle the
        // null case.
        return _result;
    }

    /**
     * Same shape as getCutoutBackgroundById but over the CutoutStencil table, with many more
     * columns. Some index variables are named after a short form of their column, so match each
     * index to the string passed to getColumnIndexOrThrow, not to the variable name.
     */
    @Override
    public final CutoutStencil getCutoutStencilById(long id) {
        CutoutStencil _result = null;

        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencil WHERE id = ?", 1);
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false);
        try {
            int _cursorIndexOfCutoutStencilType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStencilType");
            int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfNeedPay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            int _cursorIndexOfDownloadState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            int _cursorIndexOfIsHot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            // _cursorIndexOfGroupName holds the index of cutoutGroupName. The plain groupName
            // column uses _cursorIndexOfGroupName2 further down.
            int _cursorIndexOfGroupName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutGroupName");
            // _cursorIndexOfThumbPath holds the index of cutoutThumbPath. The plain thumbPath
            // column uses _cursorIndexOfThumbPath2 further down.
            int _cursorIndexOfThumbPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbPath");
            // _cursorIndexOfThumbHigh, _cursorIndexOfCoverPath and _cursorIndexOfBackgroundPath
            // likewise point at the cutout-prefixed columns cutoutThumbHigh, cutoutCoverPath and
            // cutoutBackgroundPath.
            int _cursorIndexOfThumbHigh = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbHigh");
            int _cursorIndexOfCoverPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverPath");
            int _cursorIndexOfBackgroundPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundPath");
            int _cursorIndexOfCutoutX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutX");
            int _cursorIndexOfCutoutY = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutY");
            int _cursorIndexOfIsCutoutTransparent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutTransparent");
            int _cursorIndexOfIsBackgroundColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isBackgroundColor");
            int _cursorIndexOfCutoutBackgroundColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundColor");
            int _cursorIndexOfCutoutWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutWidth");
            int _cursorIndexOfCutoutHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutHeight");
            int _cursorIndexOfCutoutScale = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutScale");
            int _cursorIndexOfCutoutFilterName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutFilterName");
            int _cursorIndexOfCutoutStrokePosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokePosition");
            int _cursorIndexOfCutoutCoverLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverLocalPath");
            int _cursorIndexOfCutoutBackgroundLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundLocalPath");
            int _cursorIndexOfCutoutCoverName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverName");
            int _cursorIndexOfCutoutBackgroundName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundName");
            int _cursorIndexOfCutoutThumbName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbName");
            int _cursorIndexOfCutoutThumbLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbLocalPath");
            int _cursorIndexOfIsCutoutCenter = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutCenter");
            int _cursorIndexOfCutoutStrokeColorPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokeColorPosition");
            int _cursorIndexOfCutoutStrokeColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokeColor");
            int _cursorIndexOfCutoutRotate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutRotate");
            int _cursorIndexOfIsCutoutShow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutShow");
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            // This is the index of the groupName column, distinct from _cursorIndexOfGroupName,
            // which holds cutoutGroupName.
            int _cursorIndexOfGroupName2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            // This is the index of the thumbPath column, distinct from _cursorIndexOfThumbPath,
            // which holds cutoutThumbPath.
            int _cursorIndexOfThumbPath2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            // With no matching row, _result stays null and none of the thirty-odd fields are set.
            if (_cursor.moveToFirst()) {
                int _tmp;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                String _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                // The constructor argument order is again id, downloadType, fileName. The
                // remaining columns are assigned as public fields afterwards.
                _result = new CutoutStencil(_tmpId, _tmpDownloadType, _tmpFileName);
                int _tmpCutoutStencilType = _cursor.getInt(_cursorIndexOfCutoutStencilType);
                _result.cutoutStencilType = _tmpCutoutStencilType;
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                _result.position = _tmpPosition;
                _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
                boolean _tmpNeedPay = _tmp != 0;
                _result.needPay = _tmpNeedPay;
                int _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                _result.progress = _tmpProgress;
                int _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                _result.downloadState = _tmpDownloadState;
                _tmp = _cursor.getInt(_cursorIndexOfIsHot);
                boolean _tmpIsHot = _tmp != 0;
                _result.isHot = _tmpIsHot;
                // Reads cutoutGroupName through _cursorIndexOfGroupName. groupName is read later
                // through _cursorIndexOfGroupName2.
                String _tmpCutoutGroupName = _cursor.getString(_cursorIndexOfGroupName);
                _result.cutoutGroupName = _tmpCutoutGroupName;
                String _tmpCutoutThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                _result.cutoutThumbPath = _tmpCutoutThumbPath;
                String _tmpCutoutThumbHigh = _cursor.getString(_cursorIndexOfThumbHigh);
                _result.cutoutThumbHigh = _tmpCutoutThumbHigh;
                String _tmpCutoutCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
                _result.cutoutCoverPath = _tmpCutoutCoverPath;
                String _tmpCutoutBackgroundPath = _cursor.getString(_cursorIndexOfBackgroundPath);
                _result.cutoutBackgroundPath = _tmpCutoutBackgroundPath;
                // cutoutX and cutoutY are read as int, as are cutoutWidth, cutoutHeight,
                // cutoutScale and cutoutRotate below.
                int _tmpCutoutX = _cursor.getInt(_cursorIndexOfCutoutX);
                _result.cutoutX = _tmpCutoutX;
                int _tmpCutoutY = _cursor.getInt(_cursorIndexOfCutoutY);
                _result.cutoutY = _tmpCutoutY;

                // isCutoutTransparent, isBackgroundColor, isCutoutCenter, isCutoutShow and
                // downloaded all become true for any nonzero stored value.
                _tmp = _cursor.getInt(_cursorIndexOfIsCutoutTransparent);
                boolean _tmpIsCutoutTransparent = _tmp != 0;
                _result.isCutoutTransparent = _tmpIsCutoutTransparent;
                _tmp = _cursor.getInt(_cursorIndexOfIsBackgroundColor);
                boolean _tmpIsBackgroundColor = _tmp != 0;
                _result.isBackgroundColor = _tmpIsBackgroundColor;
                // cutoutBackgroundColor and cutoutStrokeColor are read as String, while
                // cutoutStrokePosition and cutoutStrokeColorPosition are read as int.
                String _tmpCutoutBackgroundColor = _cursor.getString(_cursorIndexOfCutoutBackgroundColor);
                _result.cutoutBackgroundColor = _tmpCutoutBackgroundColor;
                int _tmpCutoutWidth = _cursor.getInt(_cursorIndexOfCutoutWidth);
                _result.cutoutWidth = _tmpCutoutWidth;
                int _tmpCutoutHeight = _cursor.getInt(_cursorIndexOfCutoutHeight);
                _result.cutoutHeight = _tmpCutoutHeight;
                int _tmpCutoutScale = _cursor.getInt(_cursorIndexOfCutoutScale);
                _result.cutoutScale = _tmpCutoutScale;
                String _tmpCutoutFilterName = _cursor.getString(_cursorIndexOfCutoutFilterName);
                _result.cutoutFilterName = _tmpCutoutFilterName;
                int _tmpCutoutStrokePosition = _cursor.getInt(_cursorIndexOfCutoutStrokePosition);
                _result.cutoutStrokePosition = _tmpCutoutStrokePosition;
                String _tmpCutoutCoverLocalPath = _cursor.getString(_cursorIndexOfCutoutCoverLocalPath);
                _result.cutoutCoverLocalPath = _tmpCutoutCoverLocalPath;
                String _tmpCutoutBackgroundLocalPath = _cursor.getString(_cursorIndexOfCutoutBackgroundLocalPath);
                _result.cutoutBackgroundLocalPath = _tmpCutoutBackgroundLocalPath;
                String _tmpCutoutCoverName = _cursor.getString(_cursorIndexOfCutoutCoverName);
                _result.cutoutCoverName = _tmpCutoutCoverName;
                String _tmpCutoutBackgroundName = _cursor.getString(_cursorIndexOfCutoutBackgroundName);
                _result.cutoutBackgroundName = _tmpCutoutBackgroundName;
                String _tmpCutoutThumbName = _cursor.getString(_cursorIndexOfCutoutThumbName);
                _result.cutoutThumbName = _tmpCutoutThumbName;
                String _tmpCutoutThumbLocalPath = _cursor.getString(_cursorIndexOfCutoutThumbLocalPath);
                _result.cutoutThumbLocalPath = _tmpCutoutThumbLocalPath;
                _tmp = _cursor.getInt(_cursorIndexOfIsCutoutCenter);
                boolean _tmpIsCutoutCenter = _tmp != 0;
                _result.isCutoutCenter = _tmpIsCutoutCenter;
                int _tmpCutoutStrokeColorPosition = _cursor.getInt(_cursorIndexOfCutoutStrokeColorPosition);
                _result.cutoutStrokeColorPosition = _tmpCutoutStrokeColorPosition;
                String _tmpCutoutStrokeColor = _cursor.getString(_cursorIndexOfCutoutStrokeColor);
                _result.cutoutStrokeColor = _tmpCutoutStrokeColor;
                int _tmpCutoutRotate = _cursor.getInt(_cursorIndexOfCutoutRotate);
                _result.cutoutRotate = _tmpCutoutRotate;
                _tmp = _cursor.getInt(_cursorIndexOfIsCutoutShow);
                boolean _tmpIsCutoutShow = _tmp != 0;
                _result.isCutoutShow = _tmpIsCutoutShow;
                String _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                _result.downloadPath = _tmpDownloadPath;
                _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
                boolean _tmpDownloaded = _tmp != 0;
                _result.downloaded = _tmpDownloaded;
                String _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                _result.localPath = _tmpLocalPath;
                // groupName is read through the second index variable, so this field and
                // cutoutGroupName above come from different columns.
                String _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName2);
                _result.groupName = _tmpGroupName;
                // thumbPath is read through the second index variable, separate from
                // cutoutThumbPath above.
                String _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath2);
                _result.thumbPath = _tmpThumbPath;
                String _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                _result.versionCode = _tmpVersionCode;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * Finds a Font by exact match on downloadPath instead of id. If several rows share a
     * downloadPath, only the first cursor row is returned; with none, the result is null.
     */
    @Override
    public final Font getFontByDownloadPath(String downloadPath) {
        Font _result = null;
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Font WHERE downloadPath = ?", 1);
        // The path is bound as a string into the single placeholder.
        _statement.bindString(1, downloadPath);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false);
        try {
            int _cursorIndexOfFontType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fontType");
            int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfNeedPay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            int _cursorIndexOfDownloadState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            int _cursorIndexOfIsHot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            // fontName and shopPosition are the Font-only columns. The rest are the columns that
            // the other entity reads here also use.
            int _cursorIndexOfFontName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fontName");
            int _cursorIndexOfShopPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            // Reads at most one row, as in every single-result read of this class.
            if (_cursor.moveToFirst()) {
                int _tmp;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                String _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                // The Font constructor receives id, downloadType and fileName in that order.
                _result = new Font(_tmpId, _tmpDownloadType, _tmpFileName);
                int _tmpFontType = _cursor.getInt(_cursorIndexOfFontType);
                _result.fontType = _tmpFontType;
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                _result.position = _tmpPosition;
                _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
                boolean _tmpNeedPay = _tmp != 0;
                _result.needPay = _tmpNeedPay;
                int _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                _result.progress = _tmpProgress;
                int _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                _result.downloadState = _tmpDownloadState;
                _tmp = _cursor.getInt(_cursorIndexOfIsHot);
                boolean _tmpIsHot = _tmp != 0;
                _result.isHot = _tmpIsHot;
                String _tmpFontName = _cursor.getString(_cursorIndexOfFontName);
                _result.fontName = _tmpFontName;
                // shopPosition is read as int.
                int _tmpShopPosition = _cursor.getInt(_cursorIndexOfShopPosition);
                _result.shopPosition = _tmpShopPosition;
                String _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                _result.downloadPath = _tmpDownloadPath;
                _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
                boolean _tmpDownloaded = _tmp != 0;
                _result.downloaded = _tmpDownloaded;
                String _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                _result.localPath = _tmpLocalPath;
                String _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                _result.groupName = _tmpGroupName;
                String _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                _result.thumbPath = _tmpThumbPath;
                String _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                _result.versionCode = _tmpVersionCode;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        // Returns null when no Font has that downloadPath.
        return _result;
    }

    /**
     * Performs the same column-to-field mapping as getFontByDownloadPath but keyed on id. A Font
     * column change has to be applied to both methods.
     */
    @Override
    public final Font getFontById(long id) {
        Font _result = null;
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Font WHERE id = ?", 1);
        // id is bound as a long into the single placeholder.
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false);
        try {
            int _cursorIndexOfFontType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fontType");
            int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfNeedPay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            int _cursorIndexOfDownloadState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            int _cursorIndexOfIsHot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            int _cursorIndexOfFontName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fontName");
            int _cursorIndexOfShopPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            if (_cursor.moveToFirst()) {
                int _tmp;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                String _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                // Uses the same constructor argument order as every other Font read: id,
                // downloadType, fileName.
                _result = new Font(_tmpId, _tmpDownloadType, _tmpFileName);
                int _tmpFontType = _cursor.getInt(_cursorIndexOfFontType);
                _result.fontType = _tmpFontType;
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                _result.position = _tmpPosition;
                _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
                boolean _tmpNeedPay = _tmp != 0;
                _result.needPay = _tmpNeedPay;
                int _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                _result.progress = _tmpProgress;
                int _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                _result.downloadState = _tmpDownloadState;
                _tmp = _cursor.getInt(_cursorIndexOfIsHot);
                boolean _tmpIsHot = _tmp != 0;
                _result.isHot = _tmpIsHot;
                String _tmpFontName = _cursor.getString(_cursorIndexOfFontName);
                _result.fontName = _tmpFontName;
                int _tmpShopPosition = _cursor.getInt(_cursorIndexOfShopPosition);
                _result.shopPosition = _tmpShopPosition;
                String _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                _result.downloadPath = _tmpDownloadPath;
                _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
                boolean _tmpDownloaded = _tmp != 0;
                _result.downloaded = _tmpDownloaded;
                String _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                _result.localPath = _tmpLocalPath;
                String _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                _result.groupName = _tmpGroupName;
                String _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                _result.thumbPath = _tmpThumbPath;
                String _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                _result.versionCode = _tmpVersionCode;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        // Returns null when no Font has that id.
        return _result;
    }

    /**
     * Finds a Mosaic by exact match on downloadPath and returns the first matching row, or null
     * when none match.
     */
    @Override
    public final Mosaic getMosaicByDownloadPath(String downloadPath) {
        Mosaic _result = null;

        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Mosaic WHERE downloadPath = ?", 1);
        _statement.bindString(1, downloadPath);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false);
        try {
            int _cursorIndexOfMosaicType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicType");
            int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfNeedPay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            int _cursorIndexOfDownloadState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            int _cursorIndexOfIsHot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            int _cursorIndexOfMosaicHeightThumb = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicHeightThumb");
            // mosaicId is a separate column from id. Both are read below, id as a long through the
            // constructor and mosaicId as an int field.
            int _cursorIndexOfMosaicId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicId");
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            if (_cursor.moveToFirst()) {
                int _tmp;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                String _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                // The Mosaic constructor receives id, downloadType and fileName. mosaicType and
                // the remaining columns are set afterwards.
                _result = new Mosaic(_tmpId, _tmpDownloadType, _tmpFileName);
                int _tmpMosaicType = _cursor.getInt(_cursorIndexOfMosaicType);
                _result.mosaicType = _tmpMosaicType;
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                _result.position = _tmpPosition;
                _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
                boolean _tmpNeedPay = _tmp != 0;
                _result.needPay = _tmpNeedPay;
                int _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                _result.progress = _tmpProgress;
                int _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                _result.downloadState = _tmpDownloadState;
                _tmp = _cursor.getInt(_cursorIndexOfIsHot);
                boolean _tmpIsHot = _tmp != 0;
                _result.isHot = _tmpIsHot;
                // mosaicHeightThumb is read as a String.
                String _tmpMosaicHeightThumb = _cursor.getString(_cursorIndexOfMosaicHeightThumb);
                _result.mosaicHeightThumb = _tmpMosaicHeightThumb;
                // mosaicId is read with getInt, so a stored value outside the int range would not
                // keep its full value here, while id uses getLong.
                int _tmpMosaicId = _cursor.getInt(_cursorIndexOfMosaicId);
                _result.mosaicId = _tmpMosaicId;
                String _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                _result.downloadPath = _tmpDownloadPath;
                _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
                boolean _tmpDownloaded = _tmp != 0;
                _result.downloaded = _tmpDownloaded;
                String _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                _result.localPath = _tmpLocalPath;
                String _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                _result.groupName = _tmpGroupName;
                String _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                _result.thumbPath = _tmpThumbPath;
                String _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                _result.versionCode = _tmpVersionCode;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        // Returns null when no Mosaic has that downloadPath.
        return _result;
    }

    /**
     * Looks up one Sticker by id, reading fourteen columns. With no match, the result is null.
     */
    @Override
    public final Sticker getStickerById(long id) {
        Sticker _result = null;
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Sticker WHERE id = ?", 1);
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false);
        try {
            int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            // lastClickTime and clickCount are Sticker-only columns. Both are read as long below.
            int _cursorIndexOfLastClickTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastClickTime");
            int _cursorIndexOfClickCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clickCount");
            int _cursorIndexOfIsSvg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSvg");
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            if (_cursor.moveToFirst()) {
                int _tmp;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                String _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                // The constructor takes id, downloadType and fileName. type, position and the
                // click data are assigned afterwards.
                _result = new Sticker(_tmpId, _tmpDownloadType, _tmpFileName);
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.type = _tmpType;
                // Sticker position is read as a long, while the CutoutBackground, CutoutStencil,
                // Font and Mosaic reads use getInt for position.
                long _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                _result.position = _tmpPosition;
                long _tmpLastClickTime = _cursor.getLong(_cursorIndexOfLastClickTime);
                _result.lastClickTime = _tmpLastClickTime;
                long _tmpClickCount = _cursor.getLong(_cursorIndexOfClickCount);
                _result.clickCount = _tmpClickCount;
                // isSvg becomes true for any nonzero stored value.
                _tmp = _cursor.getInt(_cursorIndexOfIsSvg);
                boolean _tmpIsSvg = _tmp != 0;
                _result.isSvg = _tmpIsSvg;
                String _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                _result.downloadPath = _tmpDownloadPath;
                _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
                boolean _tmpDownloaded = _tmp != 0;
                _result.downloaded = _tmpDownloaded;
                String _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                _result.localPath = _tmpLocalPath;
                String _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                _result.groupName = _tmpGroupName;
                String _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                _result.thumbPath = _tmpThumbPath;
                String _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                _result.versionCode = _tmpVersionCode;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        // Returns null when no Sticker has that id.
        return _result;
    }

    /**
     * Looks up one StickerGroup by id, reading twenty columns. The result is null when none
     * matches.
     */
    @Override
    public final StickerGroup getStickerGroupById(long id) {
        StickerGroup _result = null;
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE id = ?", 1);
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false);
        try {
            // storeImg, bgColor, enName, displayImg and modelImg are read as strings, and
            // downloadTime is read as a long.
            int _cursorIndexOfStoreImg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
            int _cursorIndexOfNeedPay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfBgColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
            int _cursorIndexOfEnName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
            int _cursorIndexOfDownloadTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
            int _cursorIndexOfShopPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
            int _cursorIndexOfDisplayImg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "displayImg");
            int _cursorIndexOfModelImg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modelImg");
            int _cursorIndexOfStickerSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stickerSize");
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            if (_cursor.moveToFirst()) {
                int _tmp;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                String _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                // The constructor receives id, downloadType and fileName. fileName is the column
                // that getStickerGroupByFileName and queryStickerGroupByName search on.
                _result = new StickerGroup(_tmpId, _tmpDownloadType, _tmpFileName);
                String _tmpStoreImg = _cursor.getString(_cursorIndexOfStoreImg);
                _result.storeImg = _tmpStoreImg;
                _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
                boolean _tmpNeedPay = _tmp != 0;
                _result.needPay = _tmpNeedPay;
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.type = _tmpType;
                // StickerGroup position is read as a long, matching Sticker, not the int used by
                // the cutout, font and mosaic tables.
                long _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                _result.position = _tmpPosition;
                String _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
                _result.bgColor = _tmpBgColor;
                String _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                _result.enName = _tmpEnName;
                // downloadTime is read as a long.
                long _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
                _result.downloadTime = _tmpDownloadTime;
                int _tmpShopPosition = _cursor.getInt(_cursorIndexOfShopPosition);
                _result.shopPosition = _tmpShopPosition;
                String _tmpDisplayImg = _cursor.getString(_cursorIndexOfDisplayImg);
                _result.displayImg = _tmpDisplayImg;
                String _tmpModelImg = _cursor.getString(_cursorIndexOfModelImg);
                _result.modelImg = _tmpModelImg;
                // stickerSize is read as an int.
                int _tmpStickerSize = _cursor.getInt(_cursorIndexOfStickerSize);
                _result.stickerSize = _tmpStickerSize;
                String _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                _result.downloadPath = _tmpDownloadPath;
                _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
                boolean _tmpDownloaded = _tmp != 0;
                _result.downloaded = _tmpDownloaded;
                String _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                _result.localPath = _tmpLocalPath;
                String _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                _result.groupName = _tmpGroupName;
                String _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                _result.thumbPath = _tmpThumbPath;
                String _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                _result.versionCode = _tmpVersionCode;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        // Returns null when no StickerGroup has that id.
        return _result;
    }

    /**
     * Applies the same mapping as getStickerGroupById but matches on fileName.
     * queryStickerGroupByName runs the same SQL but returns LiveData instead of a direct result.
     */
    @Override
    public final StickerGroup getStickerGroupByFileName(String fileName) {
        StickerGroup _result = null;
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
        // fileName is bound as a string into the single placeholder.
        _statement.bindString(1, fileName);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false);
        try {
            int _cursorIndexOfStoreImg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
            int _cursorIndexOfNeedPay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfBgColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
            int _cursorIndexOfEnName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
            int _cursorIndexOfDownloadTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
            int _cursorIndexOfShopPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
            int _cursorIndexOfDisplayImg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "displayImg");
            int _cursorIndexOfModelImg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modelImg");
            int _cursorIndexOfStickerSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stickerSize");
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            // If more than one group shares a fileName, only the first cursor row is mapped.
            if (_cursor.moveToFirst()) {
                int _tmp;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                String _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _result = new StickerGroup(_tmpId, _tmpDownloadType, _tmpFileName);
                String _tmpStoreImg = _cursor.getString(_cursorIndexOfStoreImg);
                _result.storeImg = _tmpStoreImg;
                _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
                boolean _tmpNeedPay = _tmp != 0;
                _result.needPay = _tmpNeedPay;
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.type = _tmpType;
                long _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                _result.position = _tmpPosition;
                String _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
                _result.bgColor = _tmpBgColor;
                String _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                _result.enName = _tmpEnName;
                long _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
                _result.downloadTime = _tmpDownloadTime;
                int _tmpShopPosition = _cursor.getInt(_cursorIndexOfShopPosition);
                _result.shopPosition = _tmpShopPosition;
                String _tmpDisplayImg = _cursor.getString(_cursorIndexOfDisplayImg);
                _result.displayImg = _tmpDisplayImg;
                String _tmpModelImg = _cursor.getString(_cursorIndexOfModelImg);
                _result.modelImg = _tmpModelImg;
                int _tmpStickerSize = _cursor.getInt(_cursorIndexOfStickerSize);
                _result.stickerSize = _tmpStickerSize;
                String _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                _result.downloadPath = _tmpDownloadPath;
                _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
                boolean _tmpDownloaded = _tmp != 0;
                _result.downloaded = _tmpDownloaded;
                String _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                _result.localPath = _tmpLocalPath;
                String _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                _result.groupName = _tmpGroupName;
                String _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                _result.thumbPath = _tmpThumbPath;
                String _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                _result.versionCode = _tmpVersionCode;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        // Returns null when no group has that fileName.
        return _result;
    }

    /**
     * Returns every Sticker whose groupName matches, as a raw ArrayList. The SQL has no ORDER BY,
     * unlike getDatabaseStickerList, so the order of elements is whatever order the cursor yields.
     */
    @Override
    public final ArrayList getStickersByGroupName(String groupName) {
        ArrayList _result;
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Sticker WHERE groupName = ?", 1);
        // groupName is bound as a string into the single placeholder.
        _statement.bindString(1, groupName);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false);
        try {
            int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            int _cursorIndexOfLastClickTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastClickTime");
            int _cursorIndexOfClickCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clickCount");
            int _cursorIndexOfIsSvg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSvg");
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDownloadPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            int _cursorIndexOfDownloaded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfGroupName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            int _cursorIndexOfDownloadType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            int _cursorIndexOfThumbPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            int _cursorIndexOfVersionCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            // The list is sized from the cursor's row count. For example, 3 matching rows give
            // capacity 3, and no matching row gives an empty list, not null.
            _result = new ArrayList(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and the loop body runs zero times on an empty result.
            while (_cursor.moveToNext()) {
                int _tmp;
                Sticker _item;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                String _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                // Each row gets a new Sticker built with id, downloadType and fileName. The same
                // constructor order is used in getStickerById.
                _item = new Sticker(_tmpId, _tmpDownloadType, _tmpFileName);
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.type = _tmpType;
                long _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                _item.position = _tmpPosition;
                long _tmpLastClickTime = _cursor.getLong(_cursorIndexOfLastClickTime);
                _item.lastClickTime = _tmpLastClickTime;
                long _tmpClickCount = _cursor.getLong(_cursorIndexOfClickCount);
                _item.clickCount = _tmpClickCount;
                _tmp = _cursor.getInt(_cursorIndexOfIsSvg);
                boolean _tmpIsSvg = _tmp != 0;
                _item.isSvg = _tmpIsSvg;
                String _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
                _item.downloadPath = _tmpDownloadPath;
                _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
                boolean _tmpDownloaded = _tmp != 0;
                _item.downloaded = _tmpDownloaded;
                String _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                _item.localPath = _tmpLocalPath;
                String _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                _item.groupName = _tmpGroupName;
                String _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                _item.thumbPath = _tmpThumbPath;
                String _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                _item.versionCode = _tmpVersionCode;
                // Items are added in cursor order. The loop sets the same fields as
                // getStickerById, so both need the same change when a Sticker column is added.
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        // Returns a list that holds one element per matching row.
        return _result;
    }

    /**
     * Writes one CutoutBackgroundEntity through cutoutBackgroundUpdate, a CutoutBackgroundUpdateAdapter, by
     * its handle method. The list variant insertCutoutBackgrounds goes through a different adapter.
     */
    @Override
    public final void insertCutoutBackground(CutoutBackgroundEntity cutoutBackground) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The only call between beginTransaction() and setTransactionSuccessful(). If it throws, setTransactionSuccessful() is skipped and endTransaction() still runs.
            this.cutoutBackgroundUpdate.handle(cutoutBackground);
            // Reached only if handle returns without throwing.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes one CutoutStencil through cutoutStencilUpdate, a CutoutStencilUpdateAdapter, by its handle method,
     * inside one beginTransaction()/endTransaction() pair.
     */
    @Override
    public final void insertCutoutStencil(CutoutStencil cutoutStencil) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // updateCutoutStencil makes this same handle call through inTransaction. The two
            // methods write the same way.
            this.cutoutStencilUpdate.handle(cutoutStencil);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The parameter named stencilGroup is the Font being written. It goes to fontUpdate, a
     * FontUpdateAdapter, by its handle method.
     */
    @Override
    public final void insertFont(Font stencilGroup) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // This is the only use of fontUpdate here. insertNewFont sends a Font to
            // fontInsert.insert instead.
            this.fontUpdate.handle(stencilGroup);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Takes a FreeSticker and writes it through freeStickerUpdate, a FreeStickerUpdater, by its handle method.
     */
    @Override
    public final void insertCutoutLayerPlaceholder(FreeSticker layer) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // This is the only use of freeStickerUpdate here.
            this.freeStickerUpdate.handle(layer);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The parameter named delete is the Mosaic being written. It goes to mosaicUpdate, a
     * MosaicUpdateAdapter, by its handle method.
     */
    @Override
    public final void insertMosaic(Mosaic delete) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // This is the only use of mosaicUpdate here.
            this.mosaicUpdate.handle(delete);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes one CutoutLayer through posterStickerUpdate, a PosterStickerUpdater, by its handle method.
     */
    @Override
    public final void insertCutoutLayer(CutoutLayer cutoutLayer) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // This is the only use of posterStickerUpdate here.
            this.posterStickerUpdate.handle(cutoutLayer);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The parameter named layer is the Cutout being written. It goes to splicingStickerUpdate, a
     * SplicingStickerUpdateAdapter, by its handle method.
     */
    @Override
    public final void insertCutout(Cutout layer) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // This is the only use of splicingStickerUpdate here.
            this.splicingStickerUpdate.handle(layer);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The parameter named cutout is the Sticker being written. It goes to stickerUpdate's handle method.
     * deleteStickers uses the same stickerUpdate, through handleMultiple.
     */
    @Override
    public final void insertSticker(Sticker cutout) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // updateSticker makes this same handle call through inTransaction, so both methods
            // write a Sticker the same way.
            this.stickerUpdate.handle(cutout);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The parameter named image is the StickerGroup being written. It goes to stickerGroupUpdate's handle method.
     * deleteStickerGroups uses the same stickerGroupUpdate, through handleMultiple.
     */
    @Override
    public final void insertStickerGroup(StickerGroup image) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // updateStickerGroups passes a list to handleMultiple on this same adapter, and this
            // method passes one group to handle.
            this.stickerGroupUpdate.handle(image);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Passes the whole list to stickerGroupUpdate.f, the same StickerGroupUpdateAdapter that
     * insertStickerGroup uses, inside one beginTransaction()/endTransaction() pair.
     */
    @Override
    public final void deleteStickerGroups(ArrayList stickerGroup) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If f throws partway through the list, setTransactionSuccessful() is skipped and endTransaction() still runs.
            this.stickerGroupUpdate.handleMultiple(stickerGroup);
            // Marks success only after handleMultiple has processed the whole list.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Passes the whole list to stickerUpdate.f, the same StickerUpdateAdapter that insertSticker uses,
     * inside one beginTransaction()/endTransaction() pair.
     */
    @Override
    public final void deleteStickers(List sticker) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If f throws, setTransactionSuccessful() is skipped and endTransaction() still runs, as in every write method here.
            this.stickerUpdate.handleMultiple(sticker);
            // Marks success only after handleMultiple has processed the whole list.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /** Runs one write inside its own transaction, as every write of this class does. */
    private void inTransaction(Runnable write) {
        // The check runs before beginTransaction. If it throws, no transaction is opened and
        // endTransaction is not called.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Any unchecked exception from write skips setTransactionSuccessful. It leaves this
            // method after endTransaction has run in the finally block. Runnable cannot throw
            // checked exceptions.
            write.run();
            // Reached only after write.run returns normally.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on both paths, so each beginTransaction that returns is paired with exactly one
            // endTransaction.
            this.database.endTransaction();
        }
    }

    /**
     * Returns the CutoutBackgroundGroup row with this id as a CutoutBackgroundGroupEntity, or
     * null. The query is built here, and running it and mapping the rows is left to
     * FreeStickerListQueryCallable, which receives this DAO and the bound query.
     */
    @Override
    public final CutoutBackgroundGroupEntity getGroupById(long id) {
        // One placeholder, so acquire is given 1 and the id is bound at index 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackgroundGroup WHERE id = ?", 1);
        query.bindLong(1, id);
        // The value returned by call is cast to List<?>. If call returns something that is not a
        // List, the cast throws ClassCastException.
        List<?> rows = (List<?>) new FreeStickerListQueryCallable(this, query).call();
        // The first element is cast to CutoutBackgroundGroupEntity. For example, an empty list
        // gives null, and a list of two gives its first element with the second ignored.
        return rows.isEmpty() ? null : (CutoutBackgroundGroupEntity) rows.get(0);
    }

    /**
     * Returns the CutoutStencilGroup with this id, or null. It follows the same steps as
     * getGroupById but runs through SplicingGroupQueryCallable.
     */
    @Override
    public final CutoutStencilGroup getCutoutStencilGroupById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencilGroup WHERE id = ?", 1);
        query.bindLong(1, id);
        // The result of call is cast to List<?>, and the first element is cast to
        // CutoutStencilGroup below.
        List<?> rows = (List<?>) new SplicingGroupQueryCallable(this, query).call();
        // An empty list yields null, and a longer list yields only its first element.
        return rows.isEmpty() ? null : (CutoutStencilGroup) rows.get(0);
    }

    /**
     * Passes the whole list in a single insert call inside one transaction. The lambda captures
     * groups, so the list that inTransaction runs against is the caller's list.
     */
    @Override
    public final void insertGroups(List<CutoutBackgroundGroupEntity> groups) {
        inTransaction(() -> this.cutoutBackgroundGroupInsert.insert(groups));
    }

    /**
     * Passes the whole list to cutoutBackgroundGroupUpdate.handleMultiple inside one transaction.
     * insertGroups writes through a different adapter.
     */
    @Override
    public final void updateGroups(List<CutoutBackgroundGroupEntity> groups) {
        inTransaction(() -> this.cutoutBackgroundGroupUpdate.handleMultiple(groups));
    }

    /**
     * Uses the same cutoutBackgroundInsert as insertCutoutBackgrounds, but passes a single entity
     * instead of a list.
     */
    @Override
    public final void insertBackground(CutoutBackgroundEntity background) {
        inTransaction(() -> this.cutoutBackgroundInsert.insert(background));
    }

    /**
     * Updates a list through cutoutBackgroundUpdate.handleMultiple. insertCutoutBackground uses
     * the same adapter for a single entity through handle.
     */
    @Override
    public final void updateBackgrounds(List<CutoutBackgroundEntity> backgrounds) {
        inTransaction(() -> this.cutoutBackgroundUpdate.handleMultiple(backgrounds));
    }

    /**
     * Inserts the list in one insert call through cutoutStencilGroupInsert.
     */
    @Override
    public final void insertCutoutStencilGroups(List<CutoutStencilGroup> groups) {
        inTransaction(() -> this.cutoutStencilGroupInsert.insert(groups));
    }

    /**
     * Passes the whole list to cutoutStencilGroupUpdate.handleMultiple inside one transaction.
     */
    @Override
    public final void updateCutoutStencilGroups(List<CutoutStencilGroup> groups) {
        inTransaction(() -> this.cutoutStencilGroupUpdate.handleMultiple(groups));
    }

    /**
     * The only method that writes through cutoutStencilInsert. insertCutoutStencil and
     * updateCutoutStencil both go through cutoutStencilUpdate.
     */
    @Override
    public final void insertStencil(CutoutStencil stencil) {
        inTransaction(() -> this.cutoutStencilInsert.insert(stencil));
    }

    /**
     * Makes the same handle call as insertCutoutStencil, written here through inTransaction.
     */
    @Override
    public final void updateCutoutStencil(CutoutStencil stencil) {
        inTransaction(() -> this.cutoutStencilUpdate.handle(stencil));
    }

    /**
     * The list form of updateCutoutStencil, on the same cutoutStencilUpdate adapter.
     */
    @Override
    public final void updateCutoutStencils(List<CutoutStencil> stencils) {
        inTransaction(() -> this.cutoutStencilUpdate.handleMultiple(stencils));
    }

    /**
     * Inserts the list in one call through stickerGroupInsert, the only method that uses that
     * adapter.
     */
    @Override
    public final void insertStickerGroups(List<StickerGroup> groups) {
        inTransaction(() -> this.stickerGroupInsert.insert(groups));
    }

    /**
     * Makes the same handleMultiple call as deleteStickerGroups on stickerGroupUpdate, written
     * here through inTransaction.
     */
    @Override
    public final void updateStickerGroups(List<StickerGroup> groups) {
        inTransaction(() -> this.stickerGroupUpdate.handleMultiple(groups));
    }

    /**
     * Passes the list to stickerGroupDelete.handleMultiple. This is the only method that uses that
     * adapter.
     */
    @Override
    public final void removeStickerGroups(List<StickerGroup> groups) {
        inTransaction(() -> this.stickerGroupDelete.handleMultiple(groups));
    }

    /**
     * Inserts one Sticker through stickerInsert. This is the only method that uses that adapter.
     */
    @Override
    public final void insertNewSticker(Sticker sticker) {
        inTransaction(() -> this.stickerInsert.insert(sticker));
    }

    /**
     * Inserts one Font through fontInsert. insertFont uses fontUpdate instead.
     */
    @Override
    public final void insertNewFont(Font font) {
        inTransaction(() -> this.fontInsert.insert(font));
    }

    /**
     * Makes the same handle call as insertSticker on stickerUpdate, inside inTransaction.
     */
    @Override
    public final void updateSticker(Sticker sticker) {
        inTransaction(() -> this.stickerUpdate.handle(sticker));
    }

    /**
     * Makes the same handleMultiple call as deleteStickers on stickerUpdate, inside inTransaction.
     */
    @Override
    public final void updateStickers(List<Sticker> stickers) {
        inTransaction(() -> this.stickerUpdate.handleMultiple(stickers));
    }

    /**
     * Passes the list to stickerDelete.handleMultiple. deleteStickers, despite its name, goes
     * through stickerUpdate.
     */
    @Override
    public final void removeStickers(List<Sticker> stickers) {
        inTransaction(() -> this.stickerDelete.handleMultiple(stickers));
    }

    /** The group of this name as a LiveData that follows the StickerGroup table. */
    @Override
    public final androidx.lifecycle.LiveData<StickerGroup> queryStickerGroupByName(String fileName) {
        // Uses the same SQL as getStickerGroupByFileName. The query is acquired here and handed to
        // MosaicGroupLoader, which runs it each time the LiveData is recomputed.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
        // In SQL, fileName = NULL is never true, so a null name matches no row.
        if (fileName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileName);
        }
        // Watches only the StickerGroup table, so any change to that table triggers recomputation.
        // The false argument tells createLiveData not to wrap the computation in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new MosaicGroupLoader(this, query));
    }

    /** The stickers of a group in their order, as a LiveData that follows the Sticker table. */
    public final androidx.lifecycle.LiveData<List<Sticker>> getDatabaseStickerList(String groupName) {
        // Unlike getStickersByGroupName, this SQL adds ORDER BY position, which is ascending by
        // default. For example, positions 5, 1 and 3 come back as 1, 3, 5.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Sticker WHERE groupName = ? ORDER BY position", 1);
        // A null groupName is bound as NULL, and groupName = NULL matches no row.
        if (groupName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, groupName);
        }
        // Only the Sticker table is watched. Changes to StickerGroup alone do not recompute this
        // LiveData. StickerListLoader receives this DAO and the bound query.
        return database.getInvalidationTracker().createLiveData(new String[]{"Sticker"}, false, new StickerListLoader(this, query));
    }
}
