/*
 * Turns a downloaded JSON config of cutout backgrounds into database rows. The base download
 * worker gets this object as its parser through getUpdateHandler. parseConfig then walks the
 * "cutoutBackgroundGroup" array and checks each group, and each item in its nested
 * "cutoutBackground" array, by id and versionCode against what the DAO already holds. A new id
 * becomes an insert, a changed version code becomes an update, and an unchanged record is left
 * alone. Group inserts and all updates are written in one batch, and only then are new backgrounds
 * inserted one at a time.
 */
package com.fenvaro.cutoutbackgroud.download;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;
import java.util.List;

import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutBackgroundGroupEntity;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDatabaseHelper;

import parser.ConfigFileParser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CutoutBackgroundConfigParserWorker extends DownLoadConfigFileWorker implements ConfigFileParser {

    public CutoutBackgroundConfigParserWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final ConfigFileParser getUpdateHandler() {
        // Returning this object makes parseConfig below the handler the base worker receives.
        return this;
    }

    @Override
    public final boolean parseConfig(JSONObject root, Context context) {
        // A null DAO or a missing group array returns false without writing anything.
        DownloadDatabaseHelper instance = DownloadDatabaseHelper.getInstance(context);
        BackgroundDatabase dao = instance.getDao();
        if (dao == null) {
            return false;
        }

        // 抠图背景组信息
        JSONArray cutoutBackgroundGroups = root.getJSONArray("cutoutBackgroundGroup");
        if (cutoutBackgroundGroups == null) {
            return false;
        }

        // Records are gathered into four lists during the walk and written only after it, so every
        // lookup by id in the loop sees the database as it was before this config.
        List<CutoutBackgroundGroupEntity> insertList = new ArrayList<>();
        List<CutoutBackgroundGroupEntity> refreshList = new ArrayList<>();

        List<CutoutBackgroundEntity> insertBackgroundsList = new ArrayList<>();
        List<CutoutBackgroundEntity> refreshBackgroundsList = new ArrayList<>();

        int groupSize = cutoutBackgroundGroups.size();
        for (int i = 0; i < groupSize; i++) {
            JSONObject group = cutoutBackgroundGroups.getJSONObject(i);
            if (group == null) {
                continue;
            }

            // getInteger returns null for a missing key, so a missing id here, or a missing
            // needPay, position or other integer read below, throws NullPointerException on
            // unboxing. The id is read as an int and widened, so only values within int range
            // reach the stored long.
            long groupId = group.getInteger("id").intValue();
            String name = group.getString("name");
            String versionCode = group.getString("versionCode");

            // Example: stored versionCode "3" with config "4" makes the group a refresh, equal
            // strings leave it untouched, and an id not in the database makes a new row. The
            // comparison is exact string equality, so "3" and "03" count as different.
            CutoutBackgroundGroupEntity groupEntity = dao.getGroupById(groupId);
            if (groupEntity == null) {
                // needPay is true only when the field is exactly 1; any other number gives false.
                boolean needPay = group.getInteger("needPay").intValue() == 1;
                int position = group.getInteger("position");
                String thumbPath = group.getString("thumbPath");
                String storeImg = group.getString("storeImg");
                String bgColor = group.getString("bgColor");
                String enName = group.getString("enName");
                groupEntity = new CutoutBackgroundGroupEntity(groupId, "cutout_background", name);
                groupEntity.enName = enName;
                groupEntity.versionCode = versionCode;
                groupEntity.needPay = needPay;
                groupEntity.bgColor = bgColor;
                groupEntity.thumbPath = thumbPath;
                groupEntity.storeImg = storeImg;
                // New groups start as not downloaded, with type 1 and the fixed
                // "cutout_background" category passed to the constructor.
                groupEntity.downloaded = false;
                groupEntity.cutoutBackgroundType = 1;
                groupEntity.position = position;
                insertList.add(groupEntity);
            } else if (!groupEntity.versionCode.equals(versionCode)) {
                int position = group.getInteger("position");
                String thumbPath = group.getString("thumbPath");
                String storeImg = group.getString("storeImg");
                String bgColor = group.getString("bgColor");
                groupEntity.enName = group.getString("enName");
                groupEntity.versionCode = versionCode;
                groupEntity.thumbPath = thumbPath;
                groupEntity.storeImg = storeImg;
                groupEntity.position = position;
                groupEntity.cutoutBackgroundType = 1;
                groupEntity.bgColor = bgColor;
                refreshList.add(groupEntity);
            }

            // Items are processed whether the group was new, changed or unchanged, so a background
            // can be added or refreshed without its group's version code changing.
            JSONArray stickers = group.getJSONArray("cutoutBackground");
            if (stickers != null) {
                int stickerSize = stickers.size();
                for (int j = 0; j < stickerSize; j++) {
                    JSONObject stickerJson = stickers.getJSONObject(j);
                    if (stickerJson == null) {
                        continue;
                    }
                    // Same rules as for groups: a missing integer key throws on unboxing, and the
                    // id is an int widened to long.
                    long stickerId = stickerJson.getInteger("id").intValue();
                    String stickerName = stickerJson.getString("name");
                    String stickerVersionCode = stickerJson.getString("versionCode");
                    CutoutBackgroundEntity stickerEntity = dao.getCutoutBackgroundById(stickerId);
                    if (stickerEntity == null) {
                        int stickerPosition = stickerJson.getInteger("position");
                        String thumbPath = stickerJson.getString("thumbPath");
                        String downloadPath = stickerJson.getString("downloadPath");
                        boolean needPay = stickerJson.getInteger("needPay").intValue() == 1;
                        String cutoutGroupName = stickerJson.getString("cutoutGroupName");
                        int isHot = stickerJson.getInteger("isHot");
                        String thumbHigh = stickerJson.getString("thumbHigh");
                        int width = stickerJson.getInteger("width");
                        int height = stickerJson.getInteger("height");

                        stickerEntity = new CutoutBackgroundEntity(stickerId, "cutout_background", stickerName);
                        stickerEntity.versionCode = stickerVersionCode;
                        // groupName takes the enclosing group's name, while cutoutGroupName comes
                        // from the item itself.
                        stickerEntity.groupName = name;
                        stickerEntity.downloadPath = downloadPath;
                        stickerEntity.needPay = needPay;
                        stickerEntity.downloaded = false;
                        stickerEntity.cutoutBackgroundType = 1;
                        stickerEntity.cutoutGroupName = cutoutGroupName;
                        stickerEntity.thumbPath = thumbPath;
                        stickerEntity.position = stickerPosition;
                        stickerEntity.isHot = isHot == 1;
                        stickerEntity.thumbHigh = thumbHigh;
                        stickerEntity.width = width;
                        stickerEntity.height = height;
                        insertBackgroundsList.add(stickerEntity);
                    } else if (!stickerEntity.versionCode.equals(stickerVersionCode)) {
                        int stickerPosition = stickerJson.getInteger("position");
                        String thumbPath = stickerJson.getString("thumbPath");
                        String downloadPath = stickerJson.getString("downloadPath");
                        boolean needPay = stickerJson.getInteger("needPay").intValue() == 1;
                        String cutoutGroupName = stickerJson.getString("cutoutGroupName");
                        int isHot = stickerJson.getInteger("isHot");
                        String thumbHigh = stickerJson.getString("thumbHigh");
                        int width = stickerJson.getInteger("width");
                        int height = stickerJson.getInteger("height");

                        stickerEntity.versionCode = stickerVersionCode;
                        stickerEntity.thumbPath = thumbPath;
                        stickerEntity.downloadPath = downloadPath;
                        stickerEntity.position = stickerPosition;
                        stickerEntity.needPay = needPay;
                        stickerEntity.cutoutGroupName = cutoutGroupName;
                        stickerEntity.isHot = isHot == 1;
                        stickerEntity.thumbHigh = thumbHigh;
                        stickerEntity.width = width;
                        stickerEntity.height = height;
                        refreshBackgroundsList.add(stickerEntity);
                    }
                }
            }
        }

        // Group inserts, group updates and background updates share one try. The first exception
        // skips the remaining writes, logs the message and returns false before any new background
        // is inserted.
        try {
            dao.insertGroups(insertList);
            dao.updateGroups(refreshList);
            dao.updateBackgrounds(refreshBackgroundsList);
        } catch (Exception e) {
            Log.e("CutoutBackgroundConfigParserWorker", "configFileParser e=" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        // New backgrounds are inserted one by one, so a failing row does not stop the others.
        for (CutoutBackgroundEntity stickerEntity : insertBackgroundsList) {
            try {
                dao.insertBackground(stickerEntity);
            } catch (Exception e) {
                e.printStackTrace();
                // After a failed insert the row is looked up again, and insertCutoutBackground is
                // called with the new entity only if a row with that id exists. An exception from
                // that lookup or that call is not caught here.
                long stickerId = stickerEntity.id;
                CutoutBackgroundEntity background = dao.getCutoutBackgroundById(stickerId);
                if (background != null) {
                    dao.insertCutoutBackground(stickerEntity);
                }
            }
        }

        // true is returned even when some individual background inserts failed.
        return true;
    }

}
