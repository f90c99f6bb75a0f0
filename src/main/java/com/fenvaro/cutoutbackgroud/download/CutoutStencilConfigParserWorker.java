/*
 * Brings the local cutout-stencil group and stencil tables in line with a downloaded JSON config.
 * The class is a DownLoadConfigFileWorker that returns itself from getUpdateHandler, so the base
 * worker's config handling lands in parseConfig with the parsed JSON object. parseConfig walks the
 * "cutoutStencilGroup" array and each group's nested "cutoutStencil" array, and looks every entry
 * up by id. An entry is queued for insert when no row exists, or for update when its versionCode
 * string differs from the stored one. Database writes start only after the whole walk: group
 * inserts, group updates and stencil updates as one guarded batch, then new stencils one at a
 * time.
 */
package com.fenvaro.cutoutbackgroud.download;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDatabaseHelper;

import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;

import app.download.model.CutoutStencil;
import app.download.model.CutoutStencilGroup;

import parser.ConfigFileParser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Serves as both the worker and its own ConfigFileParser; it keeps no fields, so all state for a
 * run lives in the local lists of parseConfig.
 */
public class CutoutStencilConfigParserWorker extends DownLoadConfigFileWorker implements ConfigFileParser {

    /**
     * Passes the WorkManager context and parameters straight to the base worker; no parser state
     * is set up here.
     */
    public CutoutStencilConfigParserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final ConfigFileParser getUpdateHandler() {
        return this;
    }

    @Override
    public final boolean parseConfig(JSONObject jsonObject, Context context) {
        // The four lists gather every change first, so no table is written while the walk is still
        // issuing lookups by id against it.
        ArrayList<CutoutStencilGroup> needInsert = new ArrayList<>();
        ArrayList<CutoutStencilGroup> needUpdate = new ArrayList<>();
        ArrayList<CutoutStencil> needInsertStencil = new ArrayList<>();
        ArrayList<CutoutStencil> needUpdateStencil = new ArrayList<>();
        // When the helper yields no DAO, nothing is read from the JSON and the method falls
        // through to the final return false.
        BackgroundDatabase downloadDaoImpl = DownloadDatabaseHelper.getInstance(context).getDao();
        if (downloadDaoImpl != null) {
            // A config without this key gives null here and ends in return false with no writes.
            // An empty array instead reaches the writes with four empty lists and returns true.
            JSONArray jArray = jsonObject.getJSONArray("cutoutStencilGroup");
            if (jArray != null) {
                int length = jArray.size();
                for (int i = 0; i < length; i++) {
                    JSONObject groupObject = jArray.getJSONObject(i);
                    // Null slots in the array are skipped and the loop carries on with the next
                    // group.
                    if (groupObject != null) {
                        // The id goes through getInteger and intValue, so it is an int value
                        // widened to long; the stencil ids below are read the same way.
                        long id = groupObject.getInteger("id").intValue();
                        String groupName = groupObject.getString("cutoutStencilGroup");
                        String versionCode = groupObject.getString("versionCode");

                        // A non-null result means the group is already stored. The variable insert
                        // then holds that stored row, which the update branch edits in place.
                        CutoutStencilGroup insert = downloadDaoImpl.getCutoutStencilGroupById(id);

                        // Group fields beyond id, name and versionCode are read only on this path
                        // or on a version change, so an unchanged group needs no more than those
                        // three values.
                        if (insert == null) {
                            // needPay counts as paid only when it equals 1: a value of 1 gives
                            // true, while 0 or 2 both give false.
                            boolean pay = groupObject.getInteger("needPay").intValue() == 1;
                            int position = groupObject.getInteger("position");
                            String thumbPath = groupObject.getString("thumbPath");
                            String storeImg = groupObject.getString("storeImg");
                            String bgColor = groupObject.getString("bgColor");
                            String enName = groupObject.getString("enName");
                            // A new group is built with the fixed string "cutout_stencil" beside
                            // its id and name, and always starts with type 1 and downloaded set to
                            // false.
                            CutoutStencilGroup stickerGroup = new CutoutStencilGroup(id, "cutout_stencil", groupName);
                            stickerGroup.setEnName(enName);
                            stickerGroup.setVersionCode(versionCode);
                            stickerGroup.setNeedPayToUse(pay);
                            stickerGroup.setBgColor(bgColor);
                            stickerGroup.setThumbPath(thumbPath);
                            stickerGroup.setStoreImg(storeImg);
                            stickerGroup.setDownloaded(false);
                            stickerGroup.setCutoutStencilType(1);
                            stickerGroup.setPosition(position);
                            needInsert.add(stickerGroup);
                        } else {
                            // Only a changed versionCode string triggers an update. Stored "3"
                            // against JSON "3" leaves the row alone even if position or colours
                            // differ, while "4" rewrites them. The update keeps the stored name,
                            // needPay and downloaded flag.
                            if (!insert.getVersionCode().equals(versionCode)) {
                                int position = groupObject.getInteger("position");
                                String thumbPath = groupObject.getString("thumbPath");
                                String storeImg = groupObject.getString("storeImg");
                                String bgColor = groupObject.getString("bgColor");
                                String enName = groupObject.getString("enName");
                                insert.setEnName(enName);
                                insert.setVersionCode(versionCode);
                                insert.setThumbPath(thumbPath);
                                insert.setStoreImg(storeImg);
                                insert.setPosition(position);
                                insert.setCutoutStencilType(1);
                                insert.setBgColor(bgColor);
                                needUpdate.add(insert);
                            }
                        }

                        // Stencils are walked for every group entry, whether the group was just
                        // queued for insert, queued for update or left unchanged, since each
                        // stencil carries its own versionCode.
                        JSONArray itemArray = groupObject.getJSONArray("cutoutStencil");
                        if (itemArray != null) {
                            int itemCount = itemArray.size();
                            for (int j = 0; j < itemCount; j++) {
                                JSONObject itemObject = itemArray.getJSONObject(j);
                                // Null stencil slots are skipped the same way as null groups.
                                if (itemObject != null) {
                                    // Each stencil is matched by its own id alone; the lookup does
                                    // not involve the group it sits under.
                                    long effId = itemObject.getInteger("id").intValue();
                                    String effName = itemObject.getString("name");
                                    String versionCode1 = itemObject.getString("versionCode");

                                    // A null result sends the stencil to the insert list with
                                    // every field taken from the JSON. A stored row is only
                                    // touched when its versionCode differs.
                                    CutoutStencil cutoutStencil = downloadDaoImpl.getCutoutStencilById(effId);
                                    if (cutoutStencil == null) {
                                        int position = itemObject.getInteger("position");
                                        String thumbPath = itemObject.getString("thumbPath");
                                        itemObject.getString("downloadPath");
                                        boolean needPayToUse = itemObject.getInteger("needPay").intValue() == 1;
                                        String cutoutGroupName = itemObject.getString("cutoutGroupName");
                                        String cutoutThumbPath = itemObject.getString("cutoutThumbPath");
                                        String cutoutThumbHigh = itemObject.getString("cutoutThumbHigh");
                                        String cutoutCoverPath = itemObject.getString("cutoutCoverPath");
                                        String cutoutBackgroundPath = itemObject.getString("cutoutBackgroundPath");
                                        int cutoutX = itemObject.getInteger("cutoutX");
                                        int cutoutY = itemObject.getInteger("cutoutY");
                                        int cutoutTransparent = itemObject.getInteger("isCutoutTransparent");
                                        int cutoutBackgroundColorTransparent = itemObject.getInteger("isBackgroundColor");
                                        String cutoutBackgroundColor = itemObject.getString("cutoutBackgroundColor");
                                        int cutoutWidth = itemObject.getInteger("cutoutWidth");
                                        int cutoutHeight = itemObject.getInteger("cutoutHeight");
                                        int cutoutScale = itemObject.getInteger("cutoutScale");
                                        String cutoutFilterName = itemObject.getString("cutoutFilterName");
                                        int cutoutStrokePosition = itemObject.getInteger("cutoutStrokePosition");
                                        String cutoutCoverLocalPath = itemObject.getString("cutoutCoverLocalPath");
                                        String cutoutBackgroundLocalPath = itemObject.getString("cutoutBackgroundLocalPath");
                                        String cutoutCoverName = itemObject.getString("cutoutCoverName");
                                        String cutoutBackgroundName = itemObject.getString("cutoutBackgroundName");
                                        String cutoutThumbName = itemObject.getString("cutoutThumbName");
                                        String cutoutThumbLocalPath = itemObject.getString("cutoutThumbLocalPath");
                                        int cutoutCenter = itemObject.getInteger("isCutoutCenter");
                                        int cutoutStrokeColorPosition = itemObject.getInteger("cutoutStrokeColorPosition");
                                        String cutoutStrokeColor = itemObject.getString("cutoutStrokeColor");
                                        int cutoutRotate = itemObject.getInteger("cutoutRotate");
                                        int cutoutShow = itemObject.getInteger("isCutoutShow");
                                        int isHot = itemObject.getInteger("isHot");
                                        // The stencil's groupName comes from the enclosing group's
                                        // "cutoutStencilGroup" value, while the item's own
                                        // cutoutGroupName is stored in a separate field further
                                        // down.
                                        CutoutStencil cutoutStencil1 = new CutoutStencil(effId, "cutout_stencil", effName);
                                        cutoutStencil1.setVersionCode(versionCode1);
                                        cutoutStencil1.setNeedPayToUse(needPayToUse);
                                        cutoutStencil1.setGroupName(groupName);
                                        // the cover image is what gets downloaded
                                        cutoutStencil1.setDownloadPath(cutoutCoverPath);
                                        cutoutStencil1.setThumbPath(thumbPath);
                                        // A new stencil always starts not downloaded and with type
                                        // 1.
                                        cutoutStencil1.setDownloaded(false);
                                        cutoutStencil1.setType(1);
                                        cutoutStencil1.setPosition(position);

                                        cutoutStencil1.setCutoutGroupName(cutoutGroupName);
                                        cutoutStencil1.setCutoutThumbPath(cutoutThumbPath);
                                        cutoutStencil1.setCutoutThumbHigh(cutoutThumbHigh);
                                        cutoutStencil1.setCutoutCoverPath(cutoutCoverPath);
                                        cutoutStencil1.setCutoutBackgroundPath(cutoutBackgroundPath);
                                        cutoutStencil1.setCutoutX(cutoutX);
                                        cutoutStencil1.setCutoutY(cutoutY);
                                        // The JSON carries these flags as integers and only 1
                                        // counts as true: isCutoutTransparent 1 sets transparent
                                        // and 0 clears it. The same rule applies to
                                        // isBackgroundColor, isCutoutCenter, isCutoutShow and
                                        // isHot.
                                        cutoutStencil1.setTransparent(cutoutTransparent == 1);
                                        cutoutStencil1.setBackgroundColorTransparent(cutoutBackgroundColorTransparent == 1);
                                        cutoutStencil1.setCutoutBackgroundColor(cutoutBackgroundColor);
                                        cutoutStencil1.setCutoutWidth(cutoutWidth);
                                        cutoutStencil1.setCutoutHeight(cutoutHeight);
                                        cutoutStencil1.setCutoutScale(cutoutScale);
                                        cutoutStencil1.setCutoutFilterName(cutoutFilterName);
                                        cutoutStencil1.setCutoutStrokePosition(cutoutStrokePosition);
                                        // For a new stencil, the local path and file name fields
                                        // are filled straight from the JSON.
                                        cutoutStencil1.setCutoutCoverLocalPath(cutoutCoverLocalPath);
                                        cutoutStencil1.setCutoutBackgroundLocalPath(cutoutBackgroundLocalPath);
                                        cutoutStencil1.setCutoutCoverName(cutoutCoverName);
                                        cutoutStencil1.setCutoutBackgroundName(cutoutBackgroundName);
                                        cutoutStencil1.setCutoutThumbName(cutoutThumbName);
                                        cutoutStencil1.setCutoutThumbLocalPath(cutoutThumbLocalPath);
                                        cutoutStencil1.setCutoutCenter(cutoutCenter == 1);
                                        cutoutStencil1.setCutoutStrokeColorPosition(cutoutStrokeColorPosition);
                                        cutoutStencil1.setCutoutStrokeColor(cutoutStrokeColor);
                                        cutoutStencil1.setCutoutRotate(cutoutRotate);
                                        cutoutStencil1.setCutoutShow(cutoutShow == 1);
                                        cutoutStencil1.setHot(isHot == 1);
                                        needInsertStencil.add(cutoutStencil1);
                                    } else {
                                        // As with groups, an equal versionCode string means the
                                        // stored stencil is left exactly as it is and nothing is
                                        // queued.
                                        if (!cutoutStencil.getVersionCode().equals(versionCode1)) {
                                            int position = itemObject.getInteger("position");
                                            String thumbPath = itemObject.getString("thumbPath");
                                            itemObject.getString("downloadPath");
                                            boolean needPayToUse = itemObject.getInteger("needPay").intValue() == 1;
                                            String cutoutGroupName = itemObject.getString("cutoutGroupName");
                                            String cutoutThumbPath = itemObject.getString("cutoutThumbPath");
                                            String cutoutThumbHigh = itemObject.getString("cutoutThumbHigh");
                                            String cutoutCoverPath = itemObject.getString("cutoutCoverPath");
                                            String cutoutBackgroundPath = itemObject.getString("cutoutBackgroundPath");
                                            int cutoutX = itemObject.getInteger("cutoutX");
                                            int cutoutY = itemObject.getInteger("cutoutY");
                                            int cutoutTransparent = itemObject.getInteger("isCutoutTransparent");
                                            int cutoutBackgroundColorTransparent = itemObject.getInteger("isBackgroundColor");
                                            String cutoutBackgroundColor = itemObject.getString("cutoutBackgroundColor");
                                            int cutoutWidth = itemObject.getInteger("cutoutWidth");
                                            int cutoutHeight = itemObject.getInteger("cutoutHeight");
                                            int cutoutScale = itemObject.getInteger("cutoutScale");
                                            String cutoutFilterName = itemObject.getString("cutoutFilterName");
                                            int cutoutStrokePosition = itemObject.getInteger("cutoutStrokePosition");
                                            // local paths of an existing stencil are kept
                                            itemObject.getString("cutoutCoverLocalPath");
                                            itemObject.getString("cutoutBackgroundLocalPath");
                                            String cutoutCoverName = itemObject.getString("cutoutCoverName");
                                            String cutoutBackgroundName = itemObject.getString("cutoutBackgroundName");
                                            String cutoutThumbName = itemObject.getString("cutoutThumbName");
                                            itemObject.getString("cutoutThumbLocalPath");
                                            int cutoutCenter = itemObject.getInteger("isCutoutCenter");
                                            int cutoutStrokeColorPosition = itemObject.getInteger("cutoutStrokeColorPosition");
                                            String cutoutStrokeColor = itemObject.getString("cutoutStrokeColor");
                                            int cutoutRotate = itemObject.getInteger("cutoutRotate");
                                            int cutoutShow = itemObject.getInteger("isCutoutShow");
                                            int isHot = itemObject.getInteger("isHot");
                                            // The row from the lookup is edited in place. Its
                                            // name, groupName, type and downloaded flag are not
                                            // set here, so a stencil that was downloaded keeps
                                            // that flag while its download path becomes the new
                                            // cover path.
                                            CutoutStencil cutoutStencil1 = cutoutStencil;
                                            cutoutStencil1.setVersionCode(versionCode1);
                                            cutoutStencil1.setThumbPath(thumbPath);
                                            cutoutStencil1.setDownloadPath(cutoutCoverPath);
                                            cutoutStencil1.setPosition(position);
                                            cutoutStencil1.setNeedPayToUse(needPayToUse);
                                            cutoutStencil1.setCutoutGroupName(cutoutGroupName);
                                            cutoutStencil1.setCutoutThumbPath(cutoutThumbPath);
                                            cutoutStencil1.setCutoutThumbHigh(cutoutThumbHigh);
                                            cutoutStencil1.setCutoutCoverPath(cutoutCoverPath);
                                            cutoutStencil1.setCutoutBackgroundPath(cutoutBackgroundPath);
                                            cutoutStencil1.setCutoutX(cutoutX);
                                            cutoutStencil1.setCutoutY(cutoutY);
                                            cutoutStencil1.setTransparent(cutoutTransparent == 1);
                                            cutoutStencil1.setBackgroundColorTransparent(cutoutBackgroundColorTransparent == 1);
                                            cutoutStencil1.setCutoutBackgroundColor(cutoutBackgroundColor);
                                            cutoutStencil1.setCutoutWidth(cutoutWidth);
                                            cutoutStencil1.setCutoutHeight(cutoutHeight);
                                            cutoutStencil1.setCutoutScale(cutoutScale);
                                            cutoutStencil1.setCutoutFilterName(cutoutFilterName);
                                            cutoutStencil1.setCutoutStrokePosition(cutoutStrokePosition);
                                            cutoutStencil1.setCutoutCoverName(cutoutCoverName);
                                            cutoutStencil1.setCutoutBackgroundName(cutoutBackgroundName);
                                            cutoutStencil1.setCutoutThumbName(cutoutThumbName);
                                            cutoutStencil1.setCutoutCenter(cutoutCenter == 1);
                                            cutoutStencil1.setCutoutStrokeColorPosition(cutoutStrokeColorPosition);
                                            cutoutStencil1.setCutoutStrokeColor(cutoutStrokeColor);
                                            cutoutStencil1.setCutoutRotate(cutoutRotate);
                                            cutoutStencil1.setCutoutShow(cutoutShow == 1);
                                            cutoutStencil1.setHot(isHot == 1);
                                            needUpdateStencil.add(cutoutStencil1);
                                        }
                                    }

                                }

                            }
                        }
                    }
                }
                // The batch runs group inserts, group updates and stencil updates in that order.
                // An exception from any of them prints its trace and returns false before a single
                // new stencil is inserted.
                try {

                    // 插入
                    downloadDaoImpl.insertCutoutStencilGroups(needInsert);
                    // 更新
                    downloadDaoImpl.updateCutoutStencilGroups(needUpdate);
                    // 更新
                    downloadDaoImpl.updateCutoutStencils(needUpdateStencil);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                // New stencils are inserted one at a time, so a failing row does not stop the
                // rest, and its failure does not change the return value.
                for (CutoutStencil cutoutStencil : needInsertStencil) {
                    try {
                        // 插入
                        downloadDaoImpl.insertStencil(cutoutStencil);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // the row may already exist: update it instead
                        CutoutStencil cutoutStencil1 = downloadDaoImpl.getCutoutStencilById
                                (cutoutStencil.getId());
                        // When the lookup finds nothing, the stencil is left out for this run and
                        // the loop goes on.
                        if (cutoutStencil1 != null) {
                            downloadDaoImpl.updateCutoutStencil(cutoutStencil);
                        }
                    }
                }


                // Reached whenever the batch succeeded, even if some single inserts above failed
                // and had no row to fall back to.
                return true;
            }
        }
        // Reached when the DAO is null or the group array is missing; nothing has been written in
        // either case.
        return false;
    }


}
