/*
 * Mirrors one background download's WorkManager progress into the main activity's item list and
 * its adapter. Each onChanged call maps the WorkInfo state onto the CutoutStencil at the fixed
 * position, using the activity's retryCount field as a scratch progress value. The same progress
 * and downloadState are then copied into the adapter's own list entry, and only that row is
 * redrawn.
 */
package app.activity.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import belbenor.cutout.paste.MainActivity;


import java.util.ArrayList;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import app.download.model.CutoutStencil;

import adapter.BackgroundAdapter;

public final class DownloadProgressObserver implements Observer {
    public final MainActivity activity;
    /**
     * Index into both mainActivity.items and adapter.dataList; the two lists are expected to hold
     * the same item at this index.
     */
    public final int position;

    public DownloadProgressObserver(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.position = i;
    }

    @Override
    public final void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        int i = this.position;
        WorkInfo workInfo = (WorkInfo) obj;
        if (workInfo != null) {
            Data progressData = workInfo.getProgress();
            if (progressData != null) {
                ArrayList<CutoutStencil> alphaItems = mainActivity.items;
                // The size checks skip the update when the lists have shrunk since the observer
                // was registered, rather than throwing.
                if (alphaItems != null && i < alphaItems.size()) {
                    CutoutStencil item = (CutoutStencil) mainActivity.items.get(i);
                    int progress = item.progress;
                    // Seeds the result with the stored progress, so states other than the three
                    // handled below (enqueued, blocked, cancelled) write the old value back
                    // unchanged.
                    mainActivity.retryCount = progress;
                    WorkInfo.State infoState = workInfo.getState();
                    if (infoState == WorkInfo.State.SUCCEEDED) {
                        mainActivity.retryCount = 100;
                        item.failed = 0;
                        item.downloadState = 2;
                    } else if (infoState == WorkInfo.State.RUNNING) {
                        // Example: a RUNNING update carrying 40 under this key leaves the item at
                        // progress 40 with downloadState 1; a missing key gives 0.
                        mainActivity.retryCount = progressData.getInt("key-download-multiple-progress", 0);
                        item.downloadState = 1;
                    } else if (infoState == WorkInfo.State.FAILED) {
                        item.failed = 1;
                        item.progress = 0;
                        item.downloadState = 0;
                        mainActivity.retryCount = 0;
                        Toast.makeText(mainActivity, "Download failed ", 0).show();
                    }
                    // Runs for every state, so the value chosen above is what the item and the
                    // adapter row both receive.
                    item.progress = mainActivity.retryCount;
                    BackgroundAdapter adapter = mainActivity.adapter;
                    ArrayList adapterItems = adapter.dataList;
                    if (adapterItems != null && i < adapterItems.size()) {
                        ((CutoutStencil) adapter.dataList.get(i)).progress = item.progress;
                        ((CutoutStencil) adapter.dataList.get(i)).downloadState = item.downloadState;
                        // Passing the view id as a payload lets the adapter do a partial rebind of
                        // the progress circle instead of a full rebind of the row.
                        adapter.notifyItemChanged(i, R.id.circle_progress);
                    }
                }
            }
        }
    }
}
