/*
 * Fetches a JSON config, trying the CDN address first and the plain address second. The version
 * fields are checked against SharedPreferences and the local database version, and a subclass's
 * parser then applies the config. enqueue packs the addresses and type into the input data and
 * schedules unique one-time work, keyed by path, that needs a network connection. doWork reports
 * success in every case; exceptions are printed and the next address is tried.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import app.download.dao.DownloadDatabaseHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import parser.ConfigFileParser;

public abstract class DownLoadConfigFileWorker extends Worker {

  public DownLoadConfigFileWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
  }
  @Override
  public final Result doWork() {
    Data workData = getInputData();
    // These keys match the ones written by enqueue.
    String downloadPath = workData.getString("downloadPath");
    String downloadPathCdn = workData.getString("downloadPathCdn");
    String downloadType = workData.getString("downloadType");
    OkHttpClient client = new OkHttpClient.Builder().build();
    if (downloadType != null){
      // Pass 0 uses the CDN address and pass 1 the plain one; a missing address skips that pass.
      for (int i = 0; i <= 1; i++){
        Request request = null;
        if (i == 0 && downloadPathCdn != null){
          request = new Request.Builder().url(downloadPathCdn).build();
        }else if (i > 0 && downloadPath != null){
          request = new Request.Builder().url(downloadPath).build();
        }
        if (request != null){
          try {
            ResponseBody response = client.newCall(request).execute().body();
            if (response != null){
              Context context = getApplicationContext();
              DownloadDatabaseHelper.getInstance(context);
              String packageName = context.getPackageName();
              SharedPreferences sp = context.getSharedPreferences(packageName,0);

              // The version key is per type, e.g. "sticker" gives "stickerversionCode"; the
              // default when none is stored is "0".
              String versionCodeKeyName = downloadType+"versionCode";
              String currentVersionCode = sp.getString(versionCodeKeyName,"0");
              JSONObject jsonObject = JSON.parseObject(response.string());
              String newVersionCode = jsonObject.getString("versionCode");
              Integer sqlLiteCode = TypeUtils.castToInt(jsonObject.get("sqlLiteVersionCode"));
              int sqlLiteVersionCode = sqlLiteCode == null? 0 : sqlLiteCode;
              boolean needUpdate = true;
              // The update is blocked only when the remote database version exceeds the local one
              // and the local version is at most noUpdateSqlLiteVersionCode. E.g. local 3, remote
              // 5 and noUpdate 4 block it; noUpdate 2 lets it proceed. Missing fields count as 0.
              if (sqlLiteVersionCode > DownloadDatabaseHelper.version){
                Integer noUpdateCode = TypeUtils.castToInt(jsonObject.get("noUpdateSqlLiteVersionCode"));
                int noUpdateSqlLiteCode =  noUpdateCode == null? 0 : noUpdateCode;
                if (DownloadDatabaseHelper.version <= noUpdateSqlLiteCode){
                  needUpdate = false;
                }
              }
              // Stores the inverse, so "needUpdate" holds true when the update is blocked.
              sp.edit().putBoolean("needUpdate", !needUpdate).apply();

              // A blocked update returns at once, so the second address is not tried.
              if (!needUpdate)return new Result.Success();
              // The new version is saved only after the parser reports success, so a failed parse
              // is retried on a later run.
              if (!currentVersionCode.equals(newVersionCode)){
                ConfigFileParser parser = getUpdateHandler();
                if (parser != null && parser.parseConfig(jsonObject,context)){
                  sp.edit().putString(versionCodeKeyName, newVersionCode).apply();
                }
              }
            }
            // a completed request skips the remaining address
            i++;
          }catch (Exception e){
            // Any exception, including a JSON parse failure, ends up here, and the loop moves on
            // to the next address.
            e.printStackTrace();
          }
        }
      }
    }

    return new Result.Success();
  }
  public abstract ConfigFileParser getUpdateHandler();

  public static void enqueue(Context context, String path, String pathCdn, String type, Class<? extends DownLoadConfigFileWorker> configFileParserClass){
    // Uses the application context so that the scheduling does not keep an Activity reference.
    context = context.getApplicationContext();
    Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
    Map<String, Object> data = new HashMap<>();
    data.put("downloadPath",path);
    data.put("downloadPathCdn",pathCdn);
    data.put("downloadType",type);
    Data inputData = new Data(data);
    Data.toByteArrayInternal(inputData);
    OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(configFileParserClass)
            .setConstraints(constraints);
    requestBuilder.setInputData(inputData);
    OneTimeWorkRequest workRequest = requestBuilder.build();
    WorkManagerImpl instanceMg = WorkManagerImpl.getInstance(context);
    // With KEEP, a request is dropped while work under the same path is already pending or
    // running.
    instanceMg.enqueueUniqueWork(path, ExistingWorkPolicy.KEEP, Collections.singletonList(workRequest));
  }
}
