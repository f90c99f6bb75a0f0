/*
 * Downloads one remote asset file in the background and records the result in the local download
 * database. enqueueDownload turns an item's relative downloadPath into two full addresses, a CDN
 * one and an origin one. It packs them with the path and a type string into WorkManager input Data
 * and schedules a one-time job that waits for network access. The overridden processDownload reads
 * those same keys back and loads the matching row from a table chosen by the type string. It then
 * downloads into a local file, trying the CDN address before the origin, and writes the row back
 * with either success values or reset values. The Data key strings must stay identical in both
 * methods.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.lifecycle.LiveData;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;
import app.download.dao.DownloadDatabaseHelper;

import config.AppConfig;

import app.storage.StorageDirs;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.HashMap;

import app.download.model.BaseSticker;
import app.download.model.CutoutBackgroundEntity;
import app.download.model.Cutout;
import app.download.model.CutoutLayer;
import app.download.model.Font;
import app.download.model.FreeSticker;
import app.download.model.Mosaic;
import app.download.model.Sticker;

import androidx.room.RoomSQLiteQuery;

/**
 * Worker for a single item. All of its input arrives through the Data keys written by
 * enqueueDownload, so a request built elsewhere must supply the same four keys.
 */
public class DownLoadSingleFileWork extends BaseDownLoadWork {

    /**
     * WorkManager's default factory creates workers by reflection through this two-argument
     * constructor, so its signature must stay as it is.
     */
    public DownLoadSingleFileWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Builds the two addresses from baseSticker.downloadPath, schedules the job and returns a
     * LiveData that emits WorkInfo updates for this one request id, including the progress Data
     * set on failure.
     */
    public static LiveData<WorkInfo> enqueueDownload(@NonNull Context context, @NonNull BaseSticker baseSticker) {
        String downloadUri;
        String downloadPathCdn;
        // On the domestic channel both strings are built from primaryRoot, so they are equal and
        // the fallback in processDownload asks the same address twice. Otherwise the CDN string
        // uses secondaryRoot. For a downloadPath of "a/b.png", downloadUri is primaryRoot()
        // followed by "a/b.png".
        if (AppConfig.isDomesticChannel) {
            downloadUri = new StringBuilder(StorageDirs.primaryRoot()).append(baseSticker.downloadPath).toString();
            downloadPathCdn = new StringBuilder(StorageDirs.primaryRoot()).append(baseSticker.downloadPath).toString();
        } else {
            downloadUri = new StringBuilder(StorageDirs.primaryRoot()).append(baseSticker.downloadPath).toString();
            downloadPathCdn = new StringBuilder(StorageDirs.secondaryRoot()).append(baseSticker.downloadPath).toString();
        }

        // WorkManager is a process-wide singleton, so it is reached through the application
        // context rather than whatever context the caller passed.
        Context appContext = context.getApplicationContext();
        // With NetworkType.CONNECTED the request stays enqueued, without running, until a
        // connected network is available.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // These four keys are read back by name in processDownload. Renaming one here without
        // renaming it there makes the worker see null for it.
        Data inputData = new Data.Builder()
                .putString("key-uri", downloadUri)
                .putString("downloadPathCdn", downloadPathCdn)
                .putString("downloadPath", baseSticker.downloadPath)
                .putString("downloadType", baseSticker.downloadType)
                .build();

        // The relative downloadPath doubles as the request tag, so work for one item can also be
        // found through WorkManager's tag-based queries.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownLoadSingleFileWork.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag(baseSticker.downloadPath)
                .build();

        // enqueue only schedules the request. The LiveData for its id can be returned at once and
        // starts emitting as the state changes.
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(appContext);
        workManager.enqueue(request);
        return workManager.getWorkInfoByIdLiveData(request.getId());
    }

    /**
     * Resolves the item row for the given type, downloads its file and persists the outcome. It
     * returns success only when one of the two download attempts reports true. It returns failure
     * for missing input, a missing database handle, an unknown type, no matching row or no local
     * file. A missing column throws instead of returning failure.
     */
    @NonNull
    @Override
    public final Result processDownload(@NonNull OkHttpClient progressUpdater, @NonNull Context appContext) {
        // Reads back exactly the keys written by enqueueDownload.
        Data data = getInputData();
        String downloadUri = data.getString("key-uri");
        String downloadPath = data.getString("downloadPath");
        String downloadType = data.getString("downloadType");
        String downloadPathCdn = data.getString("downloadPathCdn");
        // Any missing key among these three ends the job at once, before any database work.
        if (downloadUri == null || downloadPath == null || downloadType == null) {
            return Result.failure();
        }
        // A null DAO handle is treated as a plain failure rather than an exception.
        BackgroundDatabase backgroundDatabase = DownloadDatabaseHelper.getInstance(appContext).getDao();
        if (backgroundDatabase == null) {
            return Result.failure();
        }
        // Stays null when downloadType matches none of the seven branches or when the query finds
        // no row. The check after the branches turns that into failure.
        BaseSticker baseSticker = null;

        // The first five types use inline queries with the same pattern: acquire a pooled
        // statement, bind the path, query, map the first row and release. The mosaic and font
        // types call DAO methods instead.
        if (downloadType.equals("sticker")) {
            DownloadDaoImpl dao = (DownloadDaoImpl) backgroundDatabase;
            // acquire takes a RoomSQLiteQuery from Room's shared pool sized for one argument. The
            // finally block must release it, or the pool is never refilled.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Sticker WHERE downloadPath = ?", 1);
            query.bindString(1, downloadPath);
            // Room's guard for blocking queries, the same check its generated DAO code runs first.
            dao.database.assertNotSuspendingTransaction();
            // With maybeCopy set to false, DBUtil.query returns the database cursor directly
            // instead of copying it into memory.
            Cursor cursor = DBUtil.query(dao.database, query, false);
            try {
                // Columns are looked up by name, so table column order does not matter. A column
                // missing from the table makes getColumnIndexOrThrow throw, and the exception
                // leaves processDownload.
                int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                int lastClickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastClickTime");
                int clickCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickCount");
                int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                // Only the first matching row is used, so duplicates sharing a downloadPath are
                // ignored. An empty result leaves baseSticker null.
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(idIndex);
                    String fileName = cursor.getString(fileNameIndex);
                    String entryDownloadType = cursor.getString(downloadTypeIndex);
                    // The constructor takes the id, the row's own downloadType and fileName. Every
                    // other column is copied into fields afterwards.
                    Sticker sticker = new Sticker(id, entryDownloadType, fileName);
                    sticker.type = cursor.getInt(typeIndex);
                    // Sticker reads position as a long; the other mapped types read it with
                    // getInt.
                    sticker.position = cursor.getLong(positionIndex);
                    sticker.lastClickTime = cursor.getLong(lastClickTimeIndex);
                    sticker.clickCount = cursor.getLong(clickCountIndex);
                    // Boolean columns are stored as integers; any nonzero value maps to true.
                    sticker.isSvg = cursor.getInt(isSvgIndex) != 0;
                    sticker.downloadPath = cursor.getString(downloadPathIndex);
                    sticker.downloaded = cursor.getInt(downloadedIndex) != 0;
                    sticker.localPath = cursor.getString(localPathIndex);
                    sticker.groupName = cursor.getString(groupNameIndex);
                    sticker.thumbPath = cursor.getString(thumbPathIndex);
                    sticker.versionCode = cursor.getString(versionCodeIndex);
                    baseSticker = sticker;
                }
            } finally {
                // Closing the cursor and releasing the query both run even when a column lookup
                // throws.
                cursor.close();
                query.release();
            }
        } else if (downloadType.equals("free_background")) {
            DownloadDaoImpl dao = (DownloadDaoImpl) backgroundDatabase;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FreeSticker WHERE downloadPath = ?", 1);
            query.bindString(1, downloadPath);
            dao.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(dao.database, query, false);
            try {
                int freeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "freeType");
                int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(idIndex);
                    String fileName = cursor.getString(fileNameIndex);
                    String entryDownloadType = cursor.getString(downloadTypeIndex);
                    FreeSticker freeSticker = new FreeSticker(id, entryDownloadType, fileName);
                    // freeType, progress and downloadState are overwritten after the download, so
                    // their stored values only matter until then.
                    freeSticker.freeType = cursor.getInt(freeTypeIndex);
                    freeSticker.position = cursor.getInt(positionIndex);
                    freeSticker.needPay = cursor.getInt(needPayIndex) != 0;
                    freeSticker.progress = cursor.getInt(progressIndex);
                    freeSticker.downloadState = cursor.getInt(downloadStateIndex);
                    freeSticker.isHot = cursor.getInt(isHotIndex) != 0;
                    freeSticker.downloadPath = cursor.getString(downloadPathIndex);
                    freeSticker.downloaded = cursor.getInt(downloadedIndex) != 0;
                    freeSticker.localPath = cursor.getString(localPathIndex);
                    freeSticker.groupName = cursor.getString(groupNameIndex);
                    freeSticker.thumbPath = cursor.getString(thumbPathIndex);
                    freeSticker.versionCode = cursor.getString(versionCodeIndex);
                    baseSticker = freeSticker;
                }
            } finally {
                cursor.close();
                query.release();
            }
        } else if (downloadType.equals("poster_cover")) {
            DownloadDaoImpl dao = (DownloadDaoImpl) backgroundDatabase;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE downloadPath = ?", 1);
            query.bindString(1, downloadPath);
            dao.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(dao.database, query, false);
            try {
                int posterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterType");
                int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(idIndex);
                    String fileName = cursor.getString(fileNameIndex);
                    String entryDownloadType = cursor.getString(downloadTypeIndex);
                    CutoutLayer cutoutLayer = new CutoutLayer(id, entryDownloadType, fileName);
                    // posterType is the per-type field that the success and failure paths
                    // overwrite for this type.
                    cutoutLayer.posterType = cursor.getInt(posterTypeIndex);
                    cutoutLayer.position = cursor.getInt(positionIndex);
                    cutoutLayer.needPay = cursor.getInt(needPayIndex) != 0;
                    cutoutLayer.progress = cursor.getInt(progressIndex);
                    cutoutLayer.downloadState = cursor.getInt(downloadStateIndex);
                    cutoutLayer.isHot = cursor.getInt(isHotIndex) != 0;
                    cutoutLayer.downloadPath = cursor.getString(downloadPathIndex);
                    cutoutLayer.downloaded = cursor.getInt(downloadedIndex) != 0;
                    cutoutLayer.localPath = cursor.getString(localPathIndex);
                    cutoutLayer.groupName = cursor.getString(groupNameIndex);
                    cutoutLayer.thumbPath = cursor.getString(thumbPathIndex);
                    cutoutLayer.versionCode = cursor.getString(versionCodeIndex);
                    baseSticker = cutoutLayer;
                }
            } finally {
                cursor.close();
                query.release();
            }
        } else if (downloadType.equals("splicing_cover")) {
            DownloadDaoImpl dao = (DownloadDaoImpl) backgroundDatabase;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SplicingSticker WHERE downloadPath = ?", 1);
            query.bindString(1, downloadPath);
            dao.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(dao.database, query, false);
            try {
                int splicingTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "splicingType");
                int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(idIndex);
                    String fileName = cursor.getString(fileNameIndex);
                    String entryDownloadType = cursor.getString(downloadTypeIndex);
                    Cutout cutout = new Cutout(id, entryDownloadType, fileName);
                    cutout.splicingType = cursor.getInt(splicingTypeIndex);
                    cutout.position = cursor.getInt(positionIndex);
                    cutout.needPay = cursor.getInt(needPayIndex) != 0;
                    cutout.progress = cursor.getInt(progressIndex);
                    cutout.downloadState = cursor.getInt(downloadStateIndex);
                    cutout.isHot = cursor.getInt(isHotIndex) != 0;
                    cutout.isSvg = cursor.getInt(isSvgIndex) != 0;
                    cutout.downloadPath = cursor.getString(downloadPathIndex);
                    cutout.downloaded = cursor.getInt(downloadedIndex) != 0;
                    cutout.localPath = cursor.getString(localPathIndex);
                    cutout.groupName = cursor.getString(groupNameIndex);
                    cutout.thumbPath = cursor.getString(thumbPathIndex);
                    cutout.versionCode = cursor.getString(versionCodeIndex);
                    baseSticker = cutout;
                }
            } finally {
                cursor.close();
                query.release();
            }
        } else if (downloadType.equals("cutout_background")) {
            DownloadDaoImpl dao = (DownloadDaoImpl) backgroundDatabase;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground WHERE downloadPath = ?", 1);
            query.bindString(1, downloadPath);
            dao.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(dao.database, query, false);
            try {
                int cutoutBackgroundTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundType");
                int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
                int thumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbHigh");
                int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(idIndex);
                    String fileName = cursor.getString(fileNameIndex);
                    String entryDownloadType = cursor.getString(downloadTypeIndex);
                    CutoutBackgroundEntity cutoutBackgroundEntity = new CutoutBackgroundEntity(id, entryDownloadType, fileName);
                    cutoutBackgroundEntity.cutoutBackgroundType = cursor.getInt(cutoutBackgroundTypeIndex);
                    cutoutBackgroundEntity.position = cursor.getInt(positionIndex);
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
                    baseSticker = cutoutBackgroundEntity;
                }
            } finally {
                cursor.close();
                query.release();
            }
        } else if (downloadType.equals("mosaic")) {
            // Mosaic and font rows come from DAO lookups by downloadPath. A null result falls
            // through to the failure check below.
            baseSticker = ((DownloadDaoImpl) backgroundDatabase).getMosaicByDownloadPath(downloadPath);
        } else if (downloadType.equals("font")) {
            baseSticker = ((DownloadDaoImpl) backgroundDatabase).getFontByDownloadPath(downloadPath);
        }

        // Also catches an unknown downloadType, since no branch ran.
        if (baseSticker == null) {
            return Result.failure();
        }

        // createDownloadFile picks the target from the item. A null return ends the job before any
        // network request.
        File localFile = BaseDownLoadWork.createDownloadFile(appContext, baseSticker);
        if (localFile == null)
            return Result.failure();

        // Try the CDN address first, then fall back to the origin address.
        boolean flag = downloadFileWithProgress(progressUpdater, localFile, downloadPathCdn);
        // The origin attempt writes to the same localFile as the failed CDN attempt.
        if (!flag) {
            flag = downloadFileWithProgress(progressUpdater, localFile, downloadUri);
        }
        // Each success branch sets that type's type field to 2, progress to 100 and downloadState
        // to 2, then writes the object back through the matching DAO insert.
        if (flag) {
            // Set before the per-type branch, so every type, sticker included, stores downloaded
            // and the file path.
            baseSticker.downloaded = true;
            baseSticker.localPath = localFile.getPath();
            // Sticker has no type, progress or state fields here, so only downloaded and localPath
            // change for it.
            if (downloadType.equals("sticker")) {
                ((DownloadDaoImpl) backgroundDatabase).insertSticker((Sticker) baseSticker);
            } else if (downloadType.equals("free_background")) {
                // free_background items are written back through insertCutoutLayerPlaceholder.
                FreeSticker freeSticker = (FreeSticker) baseSticker;
                freeSticker.freeType = 2;
                freeSticker.progress = 100;
                freeSticker.downloadState = 2;
                ((DownloadDaoImpl) backgroundDatabase).insertCutoutLayerPlaceholder(freeSticker);
            } else if (downloadType.equals("poster_cover")) {
                CutoutLayer cutoutLayer = (CutoutLayer) baseSticker;
                cutoutLayer.posterType = 2;
                cutoutLayer.progress = 100;
                cutoutLayer.downloadState = 2;
                ((DownloadDaoImpl) backgroundDatabase).insertCutoutLayer(cutoutLayer);
            } else if (downloadType.equals("splicing_cover")) {
                Cutout cutout = (Cutout) baseSticker;
                cutout.splicingType = 2;
                cutout.progress = 100;
                cutout.downloadState = 2;
                ((DownloadDaoImpl) backgroundDatabase).insertCutout(cutout);
            } else if (downloadType.equals("cutout_background")) {
                CutoutBackgroundEntity cutoutBackgroundEntity = (CutoutBackgroundEntity) baseSticker;
                cutoutBackgroundEntity.cutoutBackgroundType = 2;
                cutoutBackgroundEntity.progress = 100;
                cutoutBackgroundEntity.downloadState = 2;
                ((DownloadDaoImpl) backgroundDatabase).insertCutoutBackground(cutoutBackgroundEntity);
            } else if (downloadType.equals("mosaic")) {
                Mosaic mosaic = (Mosaic) baseSticker;
                mosaic.mosaicType = 2;
                mosaic.progress = 100;
                mosaic.downloadState = 2;
                ((DownloadDaoImpl) backgroundDatabase).insertMosaic(mosaic);
            } else if (downloadType.equals("font")) {
                Font font = (Font) baseSticker;
                font.fontType = 2;
                font.progress = 100;
                font.downloadState = 2;
                ((DownloadDaoImpl) backgroundDatabase).insertFont(font);
            }
            // Success is returned after the DAO write call has returned.
            return Result.success();
        } else {
            // On failure downloaded and localPath keep their loaded values, and sticker rows are
            // not rewritten at all. Each other type gets its type field set to 1 and progress and
            // downloadState set to 0 before it is written back.
            if (downloadType.equals("sticker")) {
                // no-op
            } else if (downloadType.equals("free_background")) {
                // Uses the same DAO write as the success path, so that path and this one store the
                // same row shape with different values.
                FreeSticker freeSticker = (FreeSticker) baseSticker;
                freeSticker.freeType = 1;
                freeSticker.progress = 0;
                freeSticker.downloadState = 0;
                ((DownloadDaoImpl) backgroundDatabase).insertCutoutLayerPlaceholder(freeSticker);
            } else if (downloadType.equals("poster_cover")) {
                CutoutLayer cutoutLayer = (CutoutLayer) baseSticker;
                cutoutLayer.posterType = 1;
                cutoutLayer.progress = 0;
                cutoutLayer.downloadState = 0;
                ((DownloadDaoImpl) backgroundDatabase).insertCutoutLayer(cutoutLayer);
            } else if (downloadType.equals("splicing_cover")) {
                Cutout cutout = (Cutout) baseSticker;
                cutout.splicingType = 1;
                cutout.progress = 0;
                cutout.downloadState = 0;
                ((DownloadDaoImpl) backgroundDatabase).insertCutout(cutout);
            } else if (downloadType.equals("cutout_background")) {
                CutoutBackgroundEntity cutoutBackgroundEntity = (CutoutBackgroundEntity) baseSticker;
                cutoutBackgroundEntity.cutoutBackgroundType = 1;
                cutoutBackgroundEntity.progress = 0;
                cutoutBackgroundEntity.downloadState = 0;
                ((DownloadDaoImpl) backgroundDatabase).insertCutoutBackground(cutoutBackgroundEntity);
            } else if (downloadType.equals("mosaic")) {
                Mosaic mosaic = (Mosaic) baseSticker;
                mosaic.mosaicType = 1;
                mosaic.progress = 0;
                mosaic.downloadState = 0;
                ((DownloadDaoImpl) backgroundDatabase).insertMosaic(mosaic);
            } else if (downloadType.equals("font")) {
                Font font = (Font) baseSticker;
                font.fontType = 1;
                font.progress = 0;
                font.downloadState = 0;
                ((DownloadDaoImpl) backgroundDatabase).insertFont(font);
            }
            // The input Data variable is reused to hold progress Data with "key-download-state"
            // set to 3. Observers of the LiveData from enqueueDownload can read it from WorkInfo
            // progress.
            data = new Data.Builder()
                    .putInt("key-download-state", 3)
                    .build();
            setProgressAsync(data);
            // Result.failure marks the work as failed, so WorkManager does not run this request
            // again. A new download needs a new call to enqueueDownload.
            return Result.failure();
        }
    }

}
