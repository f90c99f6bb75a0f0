/*
 * Syncs the local sticker group and sticker tables with a downloaded JSON config, including
 * removals. As a DownLoadConfigFileWorker it returns itself from getUpdateHandler, so that
 * parseConfig receives the parsed JSON. parseConfig walks "stickerGroup" and each group's
 * "sticker" array, sorting every entry by its isDeleted flag, by whether its id is already stored,
 * and by whether its versionCode changed. A deleted sticker's downloaded file is removed during
 * the walk. All table writes wait until the walk ends and run as one guarded batch, followed by
 * one-at-a-time inserts of new stickers.
 */
package com.fenvaro.cutoutbackgroud.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDatabaseHelper;

import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.io.File;
import java.util.ArrayList;

import app.download.model.Sticker;
import app.download.model.StickerGroup;

import parser.ConfigFileParser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.fastjson.util.TypeUtils;

public class CutoutStickerConfigFileParserWork extends DownLoadConfigFileWorker implements ConfigFileParser {
    public CutoutStickerConfigFileParserWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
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
        // Six lists split the work into insert, update and delete for groups and for stickers;
        // nothing is written until the walk is over.
        ArrayList<StickerGroup> needDelete = new ArrayList<>();
        ArrayList<Sticker> needUpdateSticker = new ArrayList<>();
        ArrayList<Sticker> needInsertSticker = new ArrayList<>();
        ArrayList<Sticker> needDeleteSticker = new ArrayList<>();
        BackgroundDatabase downloadDaoImpl = DownloadDatabaseHelper.getInstance(context).getDao();
        if (downloadDaoImpl != null) {
            JSONArray jArray = jsonObject.getJSONArray("stickerGroup");
            if (jArray != null) {
                int length = jArray.size();
                for (int i = 0; i < length; i++) {
                    JSONObject groupObject = jArray.getJSONObject(i);
                    if (groupObject != null) {
                        long id = groupObject.getLong("id");
                        // The lookup runs before the isDeleted check, so the stored row is at hand
                        // both for removal and for the sticker loop below.
                        StickerGroup stickerGroup = downloadDaoImpl.getStickerGroupById(id);
                        String groupName = groupObject.getString("name");
                        String versionCode = groupObject.getString("versionCode");
                        // getBooleanValue gives false for a missing key, so entries without
                        // isDeleted count as live. A deleted group that is not stored locally is
                        // ignored.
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
                                stickerGroup = new StickerGroup(id, "sticker", groupName);
                                stickerGroup.setEnName(enName);
                                stickerGroup.setVersionCode(versionCode);
                                stickerGroup.setNeedPayToUse(pay);
                                stickerGroup.setBgColor(bgColor);
                                stickerGroup.setThumbPath(thumbPath);
                                stickerGroup.setStoreImg(storeImg);
                                stickerGroup.setDownloaded(false);
                                // A new group is shown with the red dot and starts not downloaded.
                                stickerGroup.setShowRedDot(true);
                                stickerGroup.setPosition(position);
                                stickerGroup.setShopPosition(shopPosition);
                                needInsert.add(stickerGroup);
                            } else {
                                // TextUtils.equals treats two nulls as equal, so a stored null and
                                // a JSON null count as the same version, while null against "2"
                                // triggers an update.
                                if (!TextUtils.equals(stickerGroup.getVersionCode(), versionCode)) {
                                    String storeImg = groupObject.getString("storeImg");
                                    String bgColor = groupObject.getString("bgColor");
                                    String enName = groupObject.getString("enName");
                                    int shopPosition = groupObject.getInteger("shopPosition");
                                    long position = groupObject.getInteger("position");
                                    boolean local = groupObject.getBooleanValue("isLocal");
                                    // For a remote group, a changed thumbPath clears the
                                    // downloaded flag: a group downloaded with "a.png" that
                                    // receives JSON "b.png" gets downloaded false, while the same
                                    // path keeps it true. A local group keeps its stored thumbPath
                                    // and loses the red dot.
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
                                    needUpdate.add(stickerGroup);
                                }
                            }
                        }


                        // Stickers are walked for every group entry, deleted ones included.
                        // stickerGroup here is the stored row, the newly built one, or null for a
                        // deleted group that was never stored.
                        JSONArray itemArray = groupObject.getJSONArray("sticker");
                        if (itemArray != null) {
                            int itemCount = itemArray.size();
                            for (int j = 0; j < itemCount; j++) {
                                JSONObject itemObject = itemArray.getJSONObject(j);
                                if (itemObject != null) {
                                    // castToLong accepts a number or a numeric string. A missing
                                    // id yields null, and the sticker is then looked up, and
                                    // possibly inserted, under id 0.
                                    Long idObj = TypeUtils.castToLong(itemObject.get("id"));
                                    long effId = idObj == null ? 0L : idObj;
                                    String effName = itemObject.getString("name");
                                    String versionCode1 = itemObject.getString("versionCode");
                                    Sticker sticker = downloadDaoImpl.getStickerById(effId);
                                    // The local file of a deleted, downloaded sticker is removed
                                    // right away during the walk, independently of the later
                                    // database removal. A deleted sticker with no stored row is
                                    // ignored.
                                    if (itemObject.getBooleanValue("isDeleted")) {
                                        if (sticker != null) {
                                            needDeleteSticker.add(sticker);
                                            if (sticker.isDownloaded() && sticker.getLocalPath() != null) {
                                                File file = new File(sticker.getLocalPath());
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                            }
                                        }
                                    } else {
                                        if (sticker == null) {
                                            long position = itemObject.getLong("position");
                                            String thumbPath = itemObject.getString("thumbPath");
                                            String downloadPath = itemObject.getString("downloadPath");
                                            boolean isSvg = itemObject.getBooleanValue("isSvg");
                                            // The sticker's groupName is the enclosing group's
                                            // "name", and a new sticker always starts not
                                            // downloaded with type 1.
                                            sticker = new Sticker(effId, "sticker", effName);
                                            sticker.setVersionCode(versionCode1);
                                            sticker.setGroupName(groupName);
                                            sticker.setDownloadPath(downloadPath);
                                            sticker.setThumbPath(thumbPath);
                                            sticker.setDownloaded(false);
                                            sticker.setType(1);
                                            sticker.setIsSvg(isSvg);
                                            sticker.setPosition(position);
                                            needInsertSticker.add(sticker);
                                        } else {
                                            if (!TextUtils.equals(sticker.getVersionCode(), versionCode1)) {
                                                long position = itemObject.getLong("position");

                                                boolean isSvg = itemObject.getBooleanValue("isSvg");
                                                // Paths are replaced only when the group is known
                                                // and not local; a local group, or a null one, keeps
                                                // the stored thumb and download paths.
                                                if (stickerGroup != null && !stickerGroup.isIsLocal()) {
                                                    String thumbPath = itemObject.getString("thumbPath");
                                                    String downloadPath = itemObject.getString("downloadPath");
                                                    sticker.setThumbPath(thumbPath);
                                                    sticker.setDownloadPath(downloadPath);
                                                }

                                                // A group that is not downloaded pulls its changed
                                                // stickers down with it: when the thumbPath change
                                                // above cleared the group flag, each updated sticker
                                                // is marked not downloaded too. A downloaded group
                                                // leaves the sticker's flag as stored.
                                                if (stickerGroup != null && !stickerGroup.isDownloaded()) {
                                                    sticker.setDownloaded(false);
                                                }

                                                sticker.setIsSvg(isSvg);
                                                sticker.setGroupName(groupName);
                                                sticker.setVersionCode(versionCode1);
                                                sticker.setPosition(position);
                                                needUpdateSticker.add(sticker);
                                            }
                                        }

                                    }
                                }

                            }
                        }
                    }
                }
            } else {
                // No array means no writes at all.
                return false;
            }
            // Groups are inserted, updated and removed before stickers are updated and removed. An
            // exception returns false without a trace and skips the new-sticker inserts.
            try {
                // 插入
                downloadDaoImpl.insertStickerGroups(needInsert);
                // 更新
                downloadDaoImpl.updateStickerGroups(needUpdate);
                // 删除
                downloadDaoImpl.removeStickerGroups(needDelete);
                // 更新
                downloadDaoImpl.updateStickers(needUpdateSticker);
                // 删除
                downloadDaoImpl.removeStickers(needDeleteSticker);
            } catch (Exception e) {
                return false;
            }
            // New stickers go in one at a time, so one failure neither stops the rest nor changes
            // the result.
            for (Sticker sticker : needInsertSticker) {
                try {
                    // 插入
                    downloadDaoImpl.insertNewSticker(sticker);
                } catch (Exception e) {
                    e.printStackTrace();
                    // the row may already exist: update it instead
                    Sticker sticker1 = downloadDaoImpl.getStickerById(sticker.getId());
                    if (sticker1 != null) {
                        // A sticker whose insert failed and which has no stored row is left out
                        // for this run.
                        downloadDaoImpl.updateSticker(sticker);
                    }
                }
            }

            return true;
        }
        return false;
    }


}
