/*
 * Downloads every file of a named group. It reads the group name and type from the input data and
 * loads that group's stickers and group record from the DAO; only the "sticker" type loads
 * anything. Missing files are fetched from the primary base URL, then from the fallback, and group
 * progress is published after each item. The stickers and the group record are written back only
 * after every item succeeds. Any failure returns Failure before that write.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;
import app.download.dao.DownloadDatabaseHelper;

import okhttp3.OkHttpClient;

import app.storage.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.download.model.BaseSticker;
import app.download.model.Sticker;
import app.download.model.StickerGroup;

public class DownLoadGroupWork extends BaseDownLoadWork {
    public DownLoadGroupWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result processDownload(OkHttpClient client, Context context) {
        Data workData = getInputData();
        String groupName = workData.getString("groupName");
        String downloadType = workData.getString("downloadType");
        BackgroundDatabase dao = DownloadDatabaseHelper.getInstance(context).getDao();
        // When input or the DAO is missing, the work reports success without doing anything.
        if (downloadType != null && groupName != null && dao != null){
            List<BaseSticker> resources = new ArrayList<>();
            StickerGroup group = null;
            if (downloadType.equals("sticker")){
                DownloadDaoImpl stickerDao = (DownloadDaoImpl) dao;
                List<Sticker>  stickers = stickerDao.getStickersByGroupName(groupName);
                resources.addAll(stickers);
                group = stickerDao.getStickerGroupByFileName(groupName);
            }
            int size = resources.size();
            int downCount = 0;
            Map<String, Object> progress = new HashMap<>();
            for (int i = 0; i < size; i++) {
                BaseSticker value = resources.get(i);
                // downloadPath is relative and is appended to the primary base URL.
                String url = StorageDirs.getBaseUrl()+value.downloadPath;
                boolean downFlag;
                if (!value.downloaded){
                    File file = createDownloadFile(context, value);
                    if (file == null){
                        return new Result.Failure();
                    }
                    downFlag = downloadFileWithProgress(client, file, url);
                    if (!downFlag){
                        // The retry against the fallback host reuses the same target file.
                        downFlag = downloadFileWithProgress(client, file, StorageDirs.getFallbackBaseUrl() + value.downloadPath);
                    }
                    if (downFlag){
                        // Changes are held in memory until updateStickers after the loop, so an
                        // early Failure leaves the database unchanged.
                        value.downloaded = true;
                        value.localPath = file.getPath();

                    }
                }else {
                    // The sticker is marked downloaded but its file is gone, so it is fetched
                    // again.
                    File f = new File(value.localPath);
                    if (!f.exists()){
                        File file = createDownloadFile(context, value);
                        if (file == null){
                            return new Result.Failure();
                        }
                        downFlag = downloadFileWithProgress(client, file, url);
                        if (!downFlag){
                            downFlag = downloadFileWithProgress(client, file, StorageDirs.getFallbackBaseUrl() + value.downloadPath);
                        }
                        if (downFlag){
                            value.downloaded = true;
                            value.localPath = file.getPath();
                        }
                    }else {
                        // A file that is still on disk counts as done without any network call.
                        downFlag = true;
                    }
                }
                if (downFlag){
                    downCount++;
                }else {
                    return new Result.Failure();
                }
                progress.put("key-download-group-name",groupName);
                progress.put("key-download-state",2);
                // Group progress is a float percentage, e.g. 3 of 4 gives 75.0. It goes through
                // the same keys that downloadFileWithProgress uses per file.
                progress.put("key-download-progress",(float) downCount*1.0f/size*100);
                Data data = new Data(progress);
                Data.toByteArrayInternal(data);
                setProgressAsync(data);
            }
            if (downloadType.equals("sticker")){
                List<Sticker> updateList = new ArrayList<>();
                for (BaseSticker s : resources){
                    if (s instanceof Sticker){
                        updateList.add((Sticker) s);
                    }
                }
                DownloadDaoImpl stickerDao = (DownloadDaoImpl) dao;
                stickerDao.updateStickers(updateList);
                // The group is stamped with the completion time and saved through
                // insertStickerGroup.
                if (group != null){
                    group.downloaded = true;
                    group.downloadTime = System.currentTimeMillis();
                    stickerDao.insertStickerGroup(group);
                }
            }
        }
        return new Result.Success();
    }
}
