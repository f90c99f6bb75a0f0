/*
 * Base class for download workers. doWork builds a fresh OkHttpClient and hands it, with the
 * application context, to the subclass's processDownload. The static helpers build target files
 * under the storage root and reject any path whose canonical form leaves that root. They also
 * stream an HTTP body into a file. downloadFileWithProgress also publishes the percentage through
 * setProgressAsync. successfulBody returns null for an unsuccessful status, so both download
 * methods return false without opening the file.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import files.FileHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.storage.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.download.model.BaseSticker;
import app.download.model.CutoutStencil;

public abstract class BaseDownLoadWork extends Worker {

    public BaseDownLoadWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }
    @Override
    public final Result doWork() {
        // A new client is built for each run, so no connection state is shared between runs.
        OkHttpClient client = new OkHttpClient.Builder().build();
        return processDownload(client, getApplicationContext());
    }

    public abstract Result processDownload(OkHttpClient client, Context context);

    /**
     * The target is root/downloadType[/groupName]/fileName. Returns null when there is no root, when any
     * level resolves outside the root, or on IOException. An existing file at the target is
     * deleted; the target itself is not created.
     */
    public static File createDownloadFile(Context context, BaseSticker sticker){
        String root = StorageDirs.getRootPath(context);
        File result = null;
        if (root != null){
            String separator = File.separator;
            File rootFolder = new File(root);
            // downloadType is joined to the path as is, so the canonical-path check below rejects
            // any value whose segments resolve outside the root.
            File groupFolder = new File(root + separator + sticker.downloadType);
            if (!isInsideRoot(rootFolder, groupFolder)){
                return null;
            }
            if (!groupFolder.exists()){
                // mkdir creates one level only, so the folder is created only if the root already
                // exists.
                groupFolder.mkdir();
            }
            if (sticker.groupName != null){
                // File(parent, child) treats a child with a leading separator as relative, giving
                // root/type/group/name.
                File folder = new File(groupFolder,separator+sticker.groupName);
                if (!isInsideRoot(rootFolder, folder)){
                    return null;
                }
                if (!folder.exists()){
                    folder.mkdir();
                }
                result = new File(folder,separator+sticker.fileName);
            }else {
                result = new File(groupFolder,separator+sticker.fileName);
            }
            if (!isInsideRoot(rootFolder, result)){
                return null;
            }
            try {
                // An earlier copy at the target is removed before the new download.
                if (result.exists()){
                    FileHelper.delete(result);
                }
                groupFolder.createNewFile();
            } catch (IOException e) {
                result = null;
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Works like createDownloadFile but takes the file name from the argument and the type and
     * group from the stencil.
     */
    public static File createNamedDownloadFile(Context context, CutoutStencil stencil, String fileName){
        String root = StorageDirs.getRootPath(context);
        File result = null;
        if (root != null){
            String separator = File.separator;
            File rootFolder = new File(root);
            File groupFolder = new File(root + separator + stencil.downloadType);
            if (!isInsideRoot(rootFolder, groupFolder)){
                return null;
            }
            if (!groupFolder.exists()){
                groupFolder.mkdir();
            }
            if (stencil.groupName != null){
                File folder = new File(groupFolder,separator+stencil.groupName);
                if (!isInsideRoot(rootFolder, folder)){
                    return null;
                }
                if (!folder.exists()){
                    folder.mkdir();
                }
                result = new File(folder,separator + fileName);
            }else {
                result = new File(groupFolder,separator + fileName);
            }
            if (!isInsideRoot(rootFolder, result)){
                return null;
            }
            try {
                if (result.exists()){
                    FileHelper.delete(result);
                }
                groupFolder.createNewFile();
            } catch (IOException e) {
                result = null;
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Canonical paths resolve "..", "." and symbolic links before the comparison.
     */
    private static boolean isInsideRoot(File root, File file){
        try {
            String rootPath = root.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator stops a sibling such as /data/rootX from matching /data/root.
            // The root itself counts as inside.
            String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            return path.equals(rootPath) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public final boolean downloadFileWithProgress(OkHttpClient client, File file, String url){
        Map<String, Object> progress = new HashMap<>();
        Request request = new Request.Builder().url(url).build();
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            long total;
            ResponseBody response = successfulBody(client, request);
            if (response == null) return false;
            total = response.contentLength();
            inputStream = response.source().inputStream();
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            int current = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                current += len;
                // The long multiply keeps the product from overflowing, e.g. 1024 of 2048 bytes
                // gives 50. An unknown length (-1) keeps progress at 0.
                int currentProgress = total > 0 ? (int) (current * 100L / total) : 0;
                // Progress is keyed by the file's name, with state 2 and an int percentage.
                progress.put("key-download-group-name",file.getName());
                progress.put("key-download-state",2);
                progress.put("key-download-progress",currentProgress);
                Data data = new Data(progress);
                Data.toByteArrayInternal(data);
                setProgressAsync(data);
            }
            return true;
        } catch (IOException e) {
            Log.e("BaseDownLoadWork","downloadFile e="+e.getMessage());
            // After a failed transfer the partial file is deleted; on success it is kept.
            file.delete();
            return false;
        }finally {
            // Close errors are only printed and do not change the returned result.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The answer's body, or null (the answer closed) when the server answers with an error status. */
    private static ResponseBody successfulBody(OkHttpClient client, Request request) throws IOException {
        Response raw = client.newCall(request).execute();
        if (!raw.isSuccessful()) {
            raw.close();
            return null;
        }
        return raw.body();
    }

    /**
     * Same stream-to-file copy without progress reporting; it is static, so it can be used outside
     * a worker.
     */
    public static boolean downloadFile(OkHttpClient client, File file, String url){
        Request request = new Request.Builder().url(url).build();
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            ResponseBody response = successfulBody(client, request);
            if (response == null) return false;
            inputStream = response.source().inputStream();
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            Log.e("BaseDownLoadWork","downloadFile e="+e.getMessage());
            file.delete();
            return false;
        }finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
