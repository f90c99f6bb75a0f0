/*
 * Follows a WorkManager job that downloads one stencil in a BackgroundSheetFragment. It mirrors
 * the result into that BackgroundItem's stencil and into the sheet adapter's copy at groupIndex
 * and index. The job state picks the progress: 100 on success, the multi-download key while
 * running, 0 on failure, or the stored value for other states. It works like GroupProgressObserver
 * on the stencil side, setting the adapter's stateProgress rather than its progress field.
 */
package app.sticker;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;

import java.util.List;

import app.download.model.CutoutStencil;
import app.editor.adapter.BackgroundAdapter2;
import androidx.work.WorkInfo;
import model.BackgroundGroup;
import model.BackgroundItem;

public final class StencilProgressObserver implements Observer {
    public final BackgroundSheetFragment owner;
    public final List items;
    public final int index;
    public final int groupIndex;

    public StencilProgressObserver(BackgroundSheetFragment bg, List list, int pos, int groupIdx) {
        owner = bg;
        items = list;
        index = pos;
        groupIndex = groupIdx;
    }

    @Override
    public final void onChanged(Object value) {
        WorkInfo workInfo = (WorkInfo) value;
        if (workInfo == null) return;
        Data outputData = workInfo.getProgress();
        if (outputData == null) return;

        // Requires index to be within items and the item at that index to hold a non-null stencil.
        BackgroundItem backgroundItem = (BackgroundItem) items.get(index);
        CutoutStencil stencil = backgroundItem.stencil;

        owner.progress = stencil.progress;

        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
            owner.downloading = false;
            owner.progress = 100;
            // On success the stencil becomes type 0 with downloadState 2 and progress 100.
            stencil.cutoutStencilType = 0;
            stencil.downloadState = 2;
        } else if (workInfo.getState() == WorkInfo.State.RUNNING) {
            // Set while running and cleared on success or failure. While true, GroupListObserver reloads
            // images on every list delivery.
            owner.downloading = true;
            int progress = outputData.getInt("key-download-multiple-progress", 0);
            owner.progress = progress;
            stencil.downloadState = 1;
        } else if (workInfo.getState() == WorkInfo.State.FAILED) {
            owner.downloading = false;
            // On failure the stencil goes back to type 1 with progress and state cleared, and a
            // toast is shown on the fragment's activity.
            stencil.cutoutStencilType = 1;
            stencil.progress = 0;
            stencil.downloadState = 0;
            owner.progress = 0;
            Context ctx = owner.getActivity();
            Toast.makeText(ctx, "Download failed ", Toast.LENGTH_SHORT).show();
        }

        stencil.progress = owner.progress;

        BackgroundAdapter2 adp = owner.adapter;
        int pos = index;
        int group = groupIndex;
        // reset internal progress tracking
        adp.progress = null;
        if (adp.items != null && group < adp.items.size()) {
            // The adapter records which stencil, item and group are in progress, and then the
            // whole group row is redrawn.
            adp.stateProgress = stencil;
            adp.progressItem = pos;
            adp.progressGroup = group;
            int progress = stencil.progress;
            ((BackgroundGroup) adp.items.get(group)).items.get(pos).stencil.progress = progress;
            int state = stencil.downloadState;
            ((BackgroundGroup) adp.items.get(group)).items.get(pos).stencil.downloadState = state;
            adp.notifyItemChanged(group);
        }
    }
}
