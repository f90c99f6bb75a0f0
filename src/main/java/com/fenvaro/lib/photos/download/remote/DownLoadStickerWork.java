/*
 * Background work that gets one sticker group, named by the "groupName" input, onto local storage.
 * It loads the group and its sticker rows from the download database; if there are no rows, it
 * fetches the group's sticker.json list from the primary and backup hosts, stores the parsed
 * entries in one transaction and reads them back. It then downloads the group thumbnail into a
 * per-group folder, downloads each sticker that is not yet on disk, and publishes progress after
 * each one. Finally it passes the list to the DAO delete call and saves the group marked
 * downloaded.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import concat.StringConcat;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;
import app.download.dao.DownloadDatabaseHelper;

import files.FileHelper;
import app.storage.PathHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.fastjson.util.TypeUtils;

import app.download.model.Sticker;
import app.download.model.StickerGroup;

import app.storage.StorageDirs;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadStickerWork extends BaseDownLoadWork{
    public DownLoadStickerWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns Failure when no list could be read or when a sticker file cannot be created or
     * downloaded from either host. Otherwise it returns Success, including when groupName or the
     * DAO is null or the group row is missing, in which case nothing is done.
     */
    @Override
    public final ListenableWorker.Result processDownload(OkHttpClient client, Context context) {
        Data inputData = getInputData();
        String groupName = inputData.getString("groupName");
        BackgroundDatabase backgroundDatabase = DownloadDatabaseHelper.getInstance(context).getDao();
        if (groupName != null && null != backgroundDatabase) {
            // The DAO must be a DownloadDaoImpl, or this cast throws ClassCastException.
            DownloadDaoImpl stickerDao = (DownloadDaoImpl) backgroundDatabase;
            List<Sticker> stickers = stickerDao.getStickersByGroupName(groupName);
            StickerGroup stickerGroup = stickerDao.getStickerGroupByFileName(groupName);
            if (stickerGroup != null) {
                // The remote list is fetched only when the database holds no stickers for this
                // group; otherwise the stored rows are used as they are.
                if (stickers.isEmpty()) {
                    boolean isDownloadSuccess = false;
                    // A fresh client is built for the list request; the client passed in is used
                    // only for the file downloads further down.
                    OkHttpClient httpClient = new OkHttpClient.Builder().build();
                    // For groupName "cats" this is the base URL followed by
                    // STICKER/cats/sticker.json; the backup URL differs only in its base.
                    String request_url = StorageDirs.getBaseUrl() + "STICKER" + "/" + groupName + "/sticker.json";
                    String request_url_backup = StorageDirs.getBackupBaseUrl() + "STICKER" + "/" + groupName + "/sticker.json";
                    // The list is fetched from the primary and then from the backup location
                    for(int i = 0; i <= 1; i++) {
                        Request request;
                        // The loop does not stop after a successful pass, so when the backup also
                        // answers, its list is parsed and inserted too.
                        if(i == 0) {
                            Request.Builder builder = new Request.Builder();
                            builder.url(request_url);
                            request = builder.build();
                        } else {
                            Request.Builder builder = new Request.Builder();
                            builder.url(request_url_backup);
                            request = builder.build();
                        }
                        JSONObject asJsonObject;
                        try {
                            // A failed call, a null body or JSON that does not parse moves on to
                            // the next location without setting the flag.
                            ResponseBody body = httpClient.newCall(request).execute().body();
                            if (null == body) {
                                continue;
                            }
                            asJsonObject = JSON.parseObject(body.string());
                        } catch (Exception e) {
                            continue;
                        }
                        try {
                            // The single top-level versionCode is copied onto every sticker in the
                            // group.
                            String versionCode = asJsonObject.getString("versionCode");
                            JSONArray jsonArrayWrapper = asJsonObject.getJSONArray("sticker");
                            // A file with no "sticker" array still counts as success and leaves
                            // the group with no stored stickers.
                            if (jsonArrayWrapper != null) {
                                List<Sticker> tempStickerList = new ArrayList<>();
                                for (int j = 0; j < jsonArrayWrapper.size(); ++j) {
                                    JSONObject stickerItemObject = jsonArrayWrapper.getJSONObject(j);
                                    // A missing id becomes 0, and fastjson's value getters read a
                                    // missing position as 0 and a missing isSvg as false.
                                    Long stickerId = TypeUtils.castToLong(stickerItemObject.get("id"));
                                    long id = stickerId == null ? 0 : stickerId.longValue();
                                    String name = stickerItemObject.getString("name");
                                    long position = stickerItemObject.getLongValue("position");
                                    String thumbPath = stickerItemObject.getString("thumbPath");
                                    String downloadPath = stickerItemObject.getString("downloadPath");
                                    boolean isSvg = stickerItemObject.getBooleanValue("isSvg");
                                    Sticker sticker = new Sticker(id, "sticker", name);
                                    sticker.versionCode = versionCode;
                                    sticker.groupName = groupName;
                                    sticker.downloadPath = downloadPath;
                                    sticker.thumbPath = thumbPath;
                                    // New rows start as not downloaded, so the loop below fetches
                                    // every one of them.
                                    sticker.downloaded = false;
                                    sticker.type = 1;
                                    sticker.isSvg = isSvg;
                                    sticker.position = position;
                                    tempStickerList.add(sticker);
                                }
                                // The batch is stored in a Room transaction. If insert throws,
                                // endTransaction runs in the finally block without
                                // setTransactionSuccessful, so the batch is rolled back and the
                                // exception reaches the outer catch.
                                stickerDao.database.assertNotSuspendingTransaction();
                                stickerDao.database.beginTransaction();
                                try {
                                    stickerDao.stickerInsert.insert(tempStickerList);
                                    stickerDao.database.setTransactionSuccessful();
                                } finally {
                                    stickerDao.database.endTransaction();
                                }
                            }
                            isDownloadSuccess = true;
                        } catch (Exception e) {
                            // Errors while reading or storing the list leave the flag unchanged
                        }
                    }
                    if (!isDownloadSuccess) {
                        return new ListenableWorker.Result.Failure();
                    }
                    // Reading back gives the loop the rows as they were stored, not the in-memory
                    // list built above.
                    stickers = stickerDao.getStickersByGroupName(groupName);
                }

                boolean isDownloadSuccess;
                // Without a storage directory the thumbnail step is skipped, but the sticker
                // downloads still run.
                String externalPath = StorageDirs.getStorageDir(context);
                if (externalPath != null) {
                    // The thumbnail goes under <storage>/sticker/<group fileName>. mkdir creates
                    // only the last level, so the parent folder is made first.
                    File stickerDownloadDir = new File(StringConcat.appendAndBuild(new StringBuilder(externalPath), File.separator, "sticker"));
                    if (!stickerDownloadDir.exists()) {
                        stickerDownloadDir.mkdir();
                    }
                    if (stickerGroup.fileName != null) {
                        File stickerDownloadTempDir = new File(stickerDownloadDir, File.separator + stickerGroup.fileName);
                        if (!stickerDownloadTempDir.exists()) {
                            stickerDownloadTempDir.mkdir();
                        }
                        // The local file takes the last path segment of thumbPath, while the
                        // download URL appends the full thumbPath to the host base.
                        String stickerGroupFileName = stickerGroup.thumbPath;
                        String fileName = PathHelper.getFileName(stickerGroupFileName);
                        File stickerDownloadTempFile = new File(stickerDownloadTempDir, fileName);
                        try {
                            // An old copy is deleted so that createNewFile can succeed. If
                            // createNewFile still returns false, no download is tried and
                            // localPath keeps its value.
                            if (stickerDownloadTempFile.exists()) {
                                FileHelper.delete(stickerDownloadTempFile);
                            }
                            if (stickerDownloadTempFile.createNewFile()) {
                                isDownloadSuccess = downloadFileWithProgress(client, stickerDownloadTempFile, StorageDirs.getBaseUrl() + stickerGroup.thumbPath);
                                if (!isDownloadSuccess) {
                                    isDownloadSuccess = downloadFileWithProgress(client, stickerDownloadTempFile, StorageDirs.getBackupBaseUrl() + stickerGroup.thumbPath);
                                }
                                // If the thumbnail fails on both hosts, or an IOException is
                                // logged, the work still continues.
                                if (isDownloadSuccess) {
                                    stickerGroup.localPath = stickerDownloadTempFile.getPath();
                                }
                            }
                        } catch (IOException e) {
                            Log.i("downLoadStickerGroup", "IOException " + e.getMessage());
                        }

                    }
                }

                // An empty list skips the loop, so the progress division never uses a zero count.
                int stickerSize = stickers.size();
                int finishedCount = 0;
                Map<String, Object> downloadMsg = new HashMap<>();

                for (int index = 0; index < stickerSize; index++) {
                    Sticker sticker = stickers.get(index);
                    String request_url = StorageDirs.getBaseUrl() + sticker.downloadPath;
                    // There are three cases: not marked downloaded, marked downloaded but the file
                    // at localPath is gone, or the file is present. The first two download again,
                    // from the primary host and then the backup.
                    if (!sticker.downloaded) {
                        File stickerDownloadFile = createDownloadFile(context, sticker);
                        // A null from createDownloadFile ends the whole work as Failure, and later
                        // stickers are left untouched.
                        if (stickerDownloadFile == null) {
                            return new ListenableWorker.Result.Failure();
                        }
                        isDownloadSuccess = downloadFileWithProgress(client, stickerDownloadFile, request_url);
                        if (!isDownloadSuccess) {
                            isDownloadSuccess = downloadFileWithProgress(client, stickerDownloadFile, StorageDirs.getBackupBaseUrl() + sticker.downloadPath);
                        }
                        // These updates change only the objects in the list; the loop writes
                        // nothing to the database.
                        if (isDownloadSuccess) {
                            sticker.downloaded = true;
                            sticker.localPath = stickerDownloadFile.getPath();
                        }
                    } else if (!new File(sticker.localPath).exists()) {
                        File stickerDownloadFile = createDownloadFile(context, sticker);
                        if (stickerDownloadFile == null) {
                            return new ListenableWorker.Result.Failure();
                        }
                        isDownloadSuccess = downloadFileWithProgress(client, stickerDownloadFile, request_url);
                        if (!isDownloadSuccess) {
                            isDownloadSuccess = downloadFileWithProgress(client, stickerDownloadFile, StorageDirs.getBackupBaseUrl() + sticker.downloadPath);
                        }
                        if (isDownloadSuccess) {
                            sticker.downloaded = true;
                            sticker.localPath = stickerDownloadFile.getPath();
                        }
                    } else {
                        isDownloadSuccess = true;
                    }
                    // The first sticker that fails on both hosts stops the work, so progress is
                    // never reported past it.
                    if (!isDownloadSuccess) {
                        return new ListenableWorker.Result.Failure();
                    }
                    finishedCount++;
                    // Progress is a percentage: after 3 of 4 stickers it is 3 / 4 * 100 = 75.0.
                    // The state value is 2 on every update.
                    downloadMsg.put("key-download-group-name", groupName);
                    downloadMsg.put("key-download-state", 2);
                    downloadMsg.put("key-download-progress", finishedCount * 1.0f / stickerSize * 100.0f);
                    Data outputData = new Data(downloadMsg);
                    Data.toByteArrayInternal(outputData);
                    setProgressAsync(outputData);
                }
                // This is reached only when every sticker is on disk. The group row is then saved
                // with downloaded set and the current time in milliseconds.
                stickerDao.deleteStickers(stickers);
                stickerGroup.downloaded = true;
                stickerGroup.downloadTime = System.currentTimeMillis();
                stickerDao.insertStickerGroup(stickerGroup);
            }
        }

        return new ListenableWorker.Result.Success();
    }
}
