/*
 * Copies WorkManager progress for one background download into the fragment's backgrounds entry at
 * a fixed position, and into the adapter item at the same position. SUCCEEDED gives 100 and
 * downloadState 2. RUNNING takes the worker's "key-download-progress" value and downloadState 1.
 * FAILED resets progress and state to 0 and shows a toast. Any other state keeps the entry's
 * current progress. The result is then pushed to the adapter as a single-item change.
 */
package app.sticker;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;

import java.util.ArrayList;

import app.download.model.CutoutBackgroundEntity;
import app.editor.adapter.BackgroundShopAdapter;
import androidx.work.WorkInfo;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class DownloadProgressObserver implements Observer {
    public final BackgroundShopFragment fragment;
    /**
     * Index into both backgrounds and adapter.items. Each use is bounds-checked, so an update is
     * dropped when a list has shrunk below it.
     */
    public final int position;

    public DownloadProgressObserver(BackgroundShopFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onChanged(Object observable) {
        WorkInfo workInfoState = (WorkInfo) observable;
        Data outputData = workInfoState.getProgress();
        if (outputData != null) {
            ArrayList arrayList = this.fragment.backgrounds;
            if (arrayList != null && this.position < arrayList.size()) {
                CutoutBackgroundEntity cutoutBackground = (CutoutBackgroundEntity) this.fragment.backgrounds.get(this.position);
                BackgroundShopFragment backgroundShopFragment = this.fragment;
                // Starts from the entry's own value, so an unhandled state such as ENQUEUED leaves
                // a stored 40 at 40.
                backgroundShopFragment.progress = cutoutBackground.progress;
                WorkInfo.State workInfoStatus = workInfoState.getState();
                if (workInfoStatus == WorkInfo.State.SUCCEEDED) {
                    backgroundShopFragment.progress = 100;
                    cutoutBackground.setNeedDownload(0);
                    cutoutBackground.downloadState = 2;
                } else if (workInfoStatus == WorkInfo.State.RUNNING) {
                    // Falls back to 0 when the worker has not yet published the key.
                    backgroundShopFragment.progress = outputData.getInt("key-download-progress", 0);
                    cutoutBackground.downloadState = 1;
                } else if (workInfoStatus == WorkInfo.State.FAILED) {
                    cutoutBackground.setNeedDownload(1);
                    cutoutBackground.progress = 0;
                    cutoutBackground.downloadState = 0;
                    backgroundShopFragment.progress = 0;
                    Toast.makeText(backgroundShopFragment.getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();
                }
                // Writes the computed percentage back so the backgrounds entry and the adapter
                // item agree.
                cutoutBackground.progress = this.fragment.progress;
                BackgroundShopAdapter backgroundAdapter = this.fragment.adapter;
                int position = this.position;
                ArrayList list = backgroundAdapter.items;
                if (list != null && position < list.size()) {
                    int cutoutProgress = cutoutBackground.progress;
                    ((CutoutBackgroundEntity) backgroundAdapter.items.get(position)).progress = cutoutProgress;
                    ((CutoutBackgroundEntity) backgroundAdapter.items.get(position)).downloadState = cutoutBackground.downloadState;
                    // Passes the progress view id as the change payload, so only this item is
                    // rebound instead of the whole list.
                    backgroundAdapter.notifyItemChanged(position, R.id.circle_progress);
                }
            }
        }
    }
}
