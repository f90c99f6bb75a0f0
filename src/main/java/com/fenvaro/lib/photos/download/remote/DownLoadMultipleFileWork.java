/*
 * Runs as a one-off WorkManager job keyed by a stencil id. enqueueDownload passes only the id.
 * processDownload reloads the stencil row, fetches up to three files in a fixed order into files
 * made by createNamedDownloadFile, and writes the outcome back to the same row through
 * insertCutoutStencil. Each remote path is tried against the secondary root first, then the
 * primary root. State and progress go out through setProgressAsync, which a caller sees in the
 * WorkInfo LiveData that enqueue returns.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import java.io.File;

import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDatabaseHelper;
import app.download.model.CutoutStencil;
import app.storage.StorageDirs;
import okhttp3.OkHttpClient;

/**
 * Worker that downloads the several files of one stencil (its cover, background and thumbnail), each
 * from the CDN first and the primary second, publishing the share done under
 * "key-download-multiple-progress". It then records the local paths in the stencil's row.
 */
public class DownLoadMultipleFileWork extends BaseDownLoadWork {

    public DownLoadMultipleFileWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Delegates to enqueueDownload with the same arguments.
     */
    public static LiveData<WorkInfo> enqueue(@NonNull Context context, @NonNull CutoutStencil stencil) {
        return enqueueDownload(context, stencil);
    }

    /** Enqueues the download of the stencil's files, tagged with its downloadPath, once a network is there. */
    public static LiveData<WorkInfo> enqueueDownload(@NonNull Context context, @NonNull CutoutStencil stencil) {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // Only the stencil id travels as input, so the worker rereads the row and acts on whatever
        // the database holds when it runs.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownLoadMultipleFileWork.class)
                .setConstraints(constraints)
                .setInputData(new Data.Builder().putLong("id", stencil.id).build())
                .addTag(stencil.downloadPath)
                .build();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context.getApplicationContext());
        workManager.enqueue(request);
        // The LiveData follows this one request by its id, carrying its state and the progress
        // data the worker publishes.
        return workManager.getWorkInfoByIdLiveData(request.getId());
    }

    @NonNull
    @Override
    public final Result processDownload(@NonNull OkHttpClient client, @NonNull Context appContext) {
        BackgroundDatabase dao = DownloadDatabaseHelper.getInstance(appContext).getDao();
        // A missing id reads as -1. A null dao, or no row for the id, ends the work as a failure
        // before any download starts, so dao is non-null past this check.
        CutoutStencil stencil = dao == null ? null : dao.getCutoutStencilById(getInputData().getLong("id", -1));
        if (stencil == null) {
            return Result.failure();
        }
        // The three arrays are index-aligned: slot 0 is the cover, 1 the background and 2 the
        // thumbnail, and the assignments after the loop rely on this order.
        String[] remotePaths = {stencil.cutoutCoverPath, stencil.cutoutBackgroundPath, stencil.cutoutThumbPath};
        String[] names = {stencil.cutoutCoverName, stencil.cutoutBackgroundName, stencil.cutoutThumbName};
        String[] localPaths = new String[remotePaths.length];
        for (int i = 0; i < remotePaths.length; i++) {
            // An empty remote path skips its slot: its local path stays null, yet progress still
            // advances for it.
            if (!TextUtils.isEmpty(remotePaths[i])) {
                // Without a stored name, the file takes the last segment of the remote path; for
                // example "a/b/cover.png" gives "cover.png".
                String name = TextUtils.isEmpty(names[i]) ? new File(remotePaths[i]).getName() : names[i];
                File file = createNamedDownloadFile(appContext, stencil, name);
                // Short-circuit: a null file counts as a failure, and the primary root is tried
                // only when the secondary one fails.
                boolean done = file != null
                        && (downloadFileWithProgress(client, file, StorageDirs.secondaryRoot() + remotePaths[i])
                        || downloadFileWithProgress(client, file, StorageDirs.primaryRoot() + remotePaths[i]));
                if (!done) {
                    // On any failure the row is rewritten with type 1, progress 0 and state 0, and
                    // state 3 is published. Slots fetched before the failure are not recorded in
                    // the row.
                    stencil.cutoutStencilType = 1;
                    stencil.progress = 0;
                    stencil.downloadState = 0;
                    dao.insertCutoutStencil(stencil);
                    setProgressAsync(new Data.Builder().putInt("key-download-state", 3).build());
                    return Result.failure();
                }
                localPaths[i] = file.getPath();
            }
            // With three slots, (i + 1) * 100 / 3 in integer division publishes 33, 66, then 100.
            setProgressAsync(new Data.Builder()
                    .putInt("key-download-state", 2)
                    .putInt("key-download-multiple-progress", (i + 1) * 100 / remotePaths.length)
                    .build());
        }
        stencil.cutoutCoverLocalPath = localPaths[0];
        stencil.cutoutBackgroundLocalPath = localPaths[1];
        stencil.cutoutThumbLocalPath = localPaths[2];
        // The stencil's main local path is the cover's, which is null when the cover slot was
        // empty.
        stencil.localPath = localPaths[0];
        stencil.downloaded = true;
        stencil.cutoutStencilType = 2;
        stencil.progress = 100;
        stencil.downloadState = 2;
        dao.insertCutoutStencil(stencil);
        return Result.success();
    }
}
