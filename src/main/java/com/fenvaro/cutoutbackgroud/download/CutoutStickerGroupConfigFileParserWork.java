/*
 * Syncs only the sticker group table with a downloaded JSON config; individual stickers are not
 * read. It returns itself from getUpdateHandler, so the base worker passes the parsed JSON to
 * parseConfig. parseConfig sorts each "stickerGroup" entry into insert, update or delete lists by
 * its isDeleted flag, a lookup by id and a versionCode comparison. Beyond the usual group fields
 * it carries displayImg, modelImg and stickerSize. After removing deleted groups, it also calls
 * deleteByGroupName for each of them inside the same guarded batch.
 */
package com.fenvaro.cutoutbackgroud.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDatabaseHelper;

import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;

import app.download.model.StickerGroup;

import parser.ConfigFileParser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CutoutStickerGroupConfigFileParserWork extends DownLoadConfigFileWorker implements ConfigFileParser {
    public CutoutStickerGroupConfigFileParserWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final ConfigFileParser getUpdateHandler() {
        return this;
    }

    @Override
    public final boolean parseConfig(JSONObject jsonObject, Context context) {
        ArrayList<StickerGroup> needInsert = new ArrayList<>();
        ArrayList<StickerGroup> needUpdate = new ArrayList<>();
        ArrayList<StickerGroup> needDelete = new ArrayList<>();
        BackgroundDatabase downloadDaoImpl = DownloadDatabaseHelper.getInstance(context).getDao();
        if (downloadDaoImpl != null) {
            JSONArray jArray = jsonObject.getJSONArray("stickerGroup");
            if (jArray != null) {
                int length = jArray.size();
                for (int i = 0; i < length; i++) {
                    JSONObject groupObject = jArray.getJSONObject(i);
                    if (groupObject != null) {
                        long id = groupObject.getLong("id");
                        StickerGroup stickerGroup = downloadDaoImpl.getStickerGroupById(id);
                        String groupName = groupObject.getString("name");
                        String versionCode = groupObject.getString("versionCode");
                        // A missing isDeleted reads as false. A deleted group with no stored row
                        // is skipped.
                        if (groupObject.getBooleanValue("isDeleted")) {
                            if (stickerGroup != null) {
                                needDelete.add(stickerGroup);
                            }
                        } else {
                            if (stickerGroup == null) {
                                // 插入
                                boolean pay = groupObject.getInteger("needPay").intValue() == 1;
                                long position = groupObject.getLong("position");
                                String thumbPath = groupObject.getString("thumbPath");
                                String storeImg = groupObject.getString("storeImg");
                                String bgColor = groupObject.getString("bgColor");
                                String enName = groupObject.getString("enName");
                                int shopPosition = groupObject.getInteger("shopPosition");
                                String displayImg = groupObject.getString("displayImg");
                                String modelImg = groupObject.getString("modelImg");
                                int stickerSize = groupObject.getInteger("stickerSize");
                                // A new group records isLocal from the JSON, which is false when
                                // the key is absent.
                                boolean local = groupObject.getBooleanValue("isLocal");

                                stickerGroup = new StickerGroup(id, "sticker", groupName);
                                stickerGroup.setEnName(enName);
                                stickerGroup.setVersionCode(versionCode);
                                stickerGroup.setNeedPayToUse(pay);
                                stickerGroup.setBgColor(bgColor);
                                stickerGroup.setThumbPath(thumbPath);
                                stickerGroup.setStoreImg(storeImg);
                                stickerGroup.setDownloaded(false);
                                stickerGroup.setIsLocal(local);
                                stickerGroup.setShowRedDot(true);
                                stickerGroup.setPosition(position);
                                stickerGroup.setShopPosition(shopPosition);
                                stickerGroup.setDisplayImg(displayImg);
                                stickerGroup.setModelImg(modelImg);
                                stickerGroup.setStickerSize(stickerSize);
                                // Type 1: a group served under the remote root, where its tab finds its thumbnail; the
                                // sticker panel and the shop list only the groups whose type is not 0.
                                stickerGroup.type = 1;
                                needInsert.add(stickerGroup);
                            } else {
                                // Only a different versionCode, compared null-safely, updates the
                                // row; needPay and type stay as stored.
                                if (!TextUtils.equals(stickerGroup.getVersionCode(), versionCode)) {
                                    String storeImg = groupObject.getString("storeImg");
                                    String bgColor = groupObject.getString("bgColor");
                                    String enName = groupObject.getString("enName");
                                    String displayImg = groupObject.getString("displayImg");
                                    String modelImg = groupObject.getString("modelImg");
                                    int stickerSize = groupObject.getInteger("stickerSize");
                                    int shopPosition = groupObject.getInteger("shopPosition");
                                    long position = groupObject.getInteger("position");
                                    boolean local = groupObject.getBooleanValue("isLocal");
                                    // A remote group takes the new thumbPath and clears its
                                    // downloaded flag when that path changed, for example from
                                    // "a.png" to "b.png". A local group keeps its thumbPath and
                                    // hides the red dot.
                                    if (!local) {
                                        String thumbPath = groupObject.getString("thumbPath");
                                        if (stickerGroup.isDownloaded()) {
                                            if (!stickerGroup.getThumbPath().equals(thumbPath)) {
                                                stickerGroup.setDownloaded(false);
                                            }
                                        }
                                        stickerGroup.setThumbPath(thumbPath);
                                        stickerGroup.setShowRedDot(true);
                                    } else
                                        stickerGroup.setShowRedDot(false);
                                    stickerGroup.setName(groupName);
                                    stickerGroup.setEnName(enName);
                                    stickerGroup.setVersionCode(versionCode);
                                    stickerGroup.setStoreImg(storeImg);
                                    stickerGroup.setPosition(position);
                                    stickerGroup.setShopPosition(shopPosition);
                                    stickerGroup.setBgColor(bgColor);
                                    stickerGroup.setIsLocal(local);
                                    stickerGroup.setDisplayImg(displayImg);
                                    stickerGroup.setModelImg(modelImg);
                                    stickerGroup.setStickerSize(stickerSize);
                                    needUpdate.add(stickerGroup);
                                }
                            }
                        }
                    }
                }
            } else {
                return false;
            }
            // Inserts, updates and removals run in that order; any exception returns false without
            // printing a trace.
            try {
                // 插入
                downloadDaoImpl.insertStickerGroups(needInsert);
                // 更新
                downloadDaoImpl.updateStickerGroups(needUpdate);
                // 删除
                downloadDaoImpl.removeStickerGroups(needDelete);

                // This uses the name of the stored row rather than the JSON name, because deleted
                // groups are queued without being edited. A failure here also returns false, after
                // the group removals have been issued.
                for (StickerGroup stickerGroup : needDelete) {
                    downloadDaoImpl.deleteByGroupName(stickerGroup.getName());
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }


}
