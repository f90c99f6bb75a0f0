package app.activity.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;

import belbenor.cutout.paste.MainActivity;

import d2.n_2;

import java.util.ArrayList;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import app.download.model.CutoutStencil;

import adapters.CutoutAdapter;

public final class DownloadProgressObserver implements Observer {
    public final MainActivity activity;
    public final int position;

    public DownloadProgressObserver(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.position = i;
    }

    @Override
    public final void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        int i = this.position;
        n_2 workInfo = (n_2) obj;
        if (workInfo != null) {
            Data progressData = workInfo.e;
            if (progressData != null) {
                ArrayList<CutoutStencil> alphaItems = mainActivity.items;
                // The position was fixed when the observer was made, so it is checked against the
                // current list; an out-of-range position drops the update.
                if (alphaItems != null && i < alphaItems.size()) {
                    CutoutStencil item = (CutoutStencil) mainActivity.items.get(i);
                    int progress = item.progress;
                    // retryCount holds the new progress. It starts from the item's stored
                    // progress, so any state other than the three below keeps progress unchanged.
                    mainActivity.retryCount = progress;
                    n_2.a_2 infoState = workInfo.b;
                    if (infoState == n_2.a_2.SUCCEEDED) {
                        mainActivity.retryCount = 100;
                        item.failed = 0;
                        // Status values set here are 2 on success, 1 while running and 0 on
                        // failure.
                        item.status = 2;
                    } else if (infoState == n_2.a_2.RUNNING) {
                        mainActivity.retryCount = progressData.b("key-download-multiple-progress");
                        item.status = 1;
                    } else if (infoState == n_2.a_2.FAILED) {
                        item.failed = 1;
                        item.progress = 0;
                        item.status = 0;
                        mainActivity.retryCount = 0;
                        Toast.makeText(mainActivity, "Download failed ", 0).show();
                    }
                    item.progress = mainActivity.retryCount;
                    CutoutAdapter adapter = mainActivity.adapter;
                    ArrayList adapterItems = adapter.items;
                    // The adapter's list is checked on its own because its size can differ from
                    // items. Only the circle_progress view of that row is refreshed.
                    if (adapterItems != null && i < adapterItems.size()) {
                        ((CutoutStencil) adapter.items.get(i)).progress = item.progress;
                        ((CutoutStencil) adapter.items.get(i)).status = item.status;
                        adapter.p(i, R.id.circle_progress);
                    }
                }
            }
        }
    }
}
