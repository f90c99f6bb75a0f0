/*
 * Keeps the local Font table in step with the font list of a downloaded config. The worker hands
 * itself to its base class as the parser through getUpdateHandler, and parseConfig does the work
 * against the DAO from DownloadDatabaseHelper. It reads the "font" array entry by entry, looks
 * each id up, and writes only entries that are new or whose versionCode differs. The result tells
 * the caller whether the whole array was applied.
 */
package com.fenvaro.cutoutbackgroud.download;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDatabaseHelper;
import app.download.model.Font;
import parser.ConfigFileParser;

/**
 * Worker that syncs the downloaded font config (font/font.json) into the Font table. Fonts are
 * matched by id: an unknown id is inserted as not downloaded, a known id with another versionCode
 * is refreshed and must be downloaded again, an equal versionCode leaves the row as it is.
 */
public class FontConfigParserWorker extends DownLoadConfigFileWorker implements ConfigFileParser {
    public FontConfigParserWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final ConfigFileParser getUpdateHandler() {
        return this;
    }

    @Override
    public final boolean parseConfig(JSONObject root, Context context) {
        // A missing DAO or a root with no "font" array returns false before anything is written.
        BackgroundDatabase dao = DownloadDatabaseHelper.getInstance(context).getDao();
        JSONArray fonts = root.getJSONArray("font");
        if (dao == null || fonts == null) {
            return false;
        }
        try {
            for (int i = 0; i < fonts.size(); i++) {
                JSONObject item = fonts.getJSONObject(i);
                // fastjson's getLongValue yields 0 for an absent id, so such entries are all
                // looked up and stored under id 0.
                long id = item.getLongValue("id");
                String versionCode = item.getString("versionCode");
                Font font = dao.getFontById(id);
                boolean isNew = font == null;
                // An unchanged versionCode skips the entry entirely, keeping the stored row and
                // its downloaded state.
                if (!isNew && versionCode.equals(font.versionCode)) {
                    continue;
                }
                if (isNew) {
                    // The display name is set only here, so later config changes to "name" do not
                    // reach an existing row.
                    font = new Font(id, "font", item.getString("name"));
                }
                // From here new and changed rows are filled alike. Setting downloaded to false
                // means a changed font is fetched again, not kept in its old form.
                font.versionCode = versionCode;
                font.groupName = item.getString("groupName");
                font.downloadPath = item.getString("downloadPath");
                font.thumbPath = item.getString("thumbPath");
                font.fontName = item.getString("fontName");
                font.position = item.getIntValue("position");
                font.shopPosition = item.getIntValue("shopPosition");
                font.needPay = item.getIntValue("needPay") == 1;
                font.isHot = item.getIntValue("isHot") == 1;
                // Every font from this config is stored with fontType 1.
                font.fontType = 1;
                font.downloaded = false;
                if (isNew) {
                    // A new row goes through insertNewFont and a changed one through insertFont,
                    // so any difference between the two DAO calls applies here.
                    dao.insertNewFont(font);
                } else {
                    dao.insertFont(font);
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop and returns false, but rows written for earlier entries
            // stay in the table.
            Log.e("FontConfigParserWorker", "configFileParser e=" + e.getMessage());
            return false;
        }
        return true;
    }
}
