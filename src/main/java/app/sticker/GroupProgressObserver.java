/*
 * Follows a WorkManager job that downloads one background in a BackgroundSheetFragment and mirrors
 * its state into that item and into the sheet's adapter. Each WorkInfo update picks a progress
 * value from the job state and stores it on the entity, the fragment and the adapter's copy at
 * groupIndex and index. It then redraws the whole group row. Only SUCCEEDED, RUNNING and FAILED
 * change the entity's state; any other state writes back the stored progress. The downloading flag
 * set here is read by GroupListObserver when it decides on image reloads.
 */
package app.sticker;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;

import java.util.List;

import app.download.model.CutoutBackgroundEntity;
import app.editor.adapter.BackgroundAdapter2;
import androidx.work.WorkInfo;
import model.BackgroundGroup;
import model.BackgroundItem;

public final class GroupProgressObserver implements Observer {
    public final BackgroundSheetFragment owner;
    public final List items;
    public final int index;
    public final int groupIndex;

    public GroupProgressObserver(BackgroundSheetFragment bg, List list, int pos, int groupIdx) {
        owner = bg;
        items = list;
        index = pos;
        groupIndex = groupIdx;
    }

    @Override
    public final void onChanged(Object value) {
        WorkInfo workInfo = (WorkInfo) value;
        Data outputData = workInfo.getProgress();
        if (outputData == null) return;
        // A missing list or an index past its end drops the update instead of throwing.
        if (items == null || index >= items.size()) return;

        BackgroundItem backgroundItem = (BackgroundItem) items.get(index);
        CutoutBackgroundEntity bg = backgroundItem.background;
        if (bg == null) return;

        // Starts from the stored progress, so states not handled below, such as ENQUEUED, write
        // back the same value.
        owner.progress = bg.progress;

        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
            owner.downloading = false;
            owner.progress = 100;
            bg.cutoutBackgroundType = 0;
            bg.downloadState = 2;
        } else if (workInfo.getState() == WorkInfo.State.RUNNING) {
            owner.downloading = true;
            // Example: a payload of 40 leaves the entity at progress 40 with downloadState 1. A
            // payload without the key gives 0.
            int progress = outputData.getInt("key-download-progress", 0);
            owner.progress = progress;
            bg.downloadState = 1;
        } else if (workInfo.getState() == WorkInfo.State.FAILED) {
            owner.downloading = false;
            bg.cutoutBackgroundType = 1;
            bg.progress = 0;
            bg.downloadState = 0;
            owner.progress = 0;
            Context ctx = owner.getActivity();
            Toast.makeText(ctx, "Download failed ", Toast.LENGTH_SHORT).show();
        }

        bg.progress = owner.progress;

        BackgroundAdapter2 adp = owner.adapter;
        int pos = index;
        int group = groupIndex;
        // StencilProgressObserver does the reverse, setting stateProgress and clearing progress,
        // so the adapter tracks one kind of download at a time.
        adp.stateProgress = null;
        if (adp.items != null && group < adp.items.size()) {
            adp.progressGroup = group;
            adp.progress = bg;
            adp.progressItem = pos;
            int progress = bg.progress;
            ((BackgroundGroup) adp.items.get(group)).items.get(pos).background.progress = progress;
            int state = bg.downloadState;
            ((BackgroundGroup) adp.items.get(group)).items.get(pos).background.downloadState = state;
            // Notifies the group position, not the item position, because the group row holds the
            // item list.
            adp.notifyItemChanged(group);
        }
    }
}
