package app.sticker;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;

import java.util.List;

import app.download.model.CutoutStencil;
import app.editor.adapter.BackgroundGroupAdapter;
import app.model.BackgroundGroup;
import app.model.BackgroundItem;
import app.work.WorkInfoState;

/**
 * Follows a stencil download in the background sheet. Progress goes into the BackgroundItem and
 * into the adapter's group entry, marking this stencil as the adapter's current download.
 */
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
        WorkInfoState workInfo = (WorkInfoState) value;
        if (workInfo == null) return;
        Data outputData = workInfo.outputData;
        if (outputData == null) return;

        // No bounds check here: index must be valid for items, or get throws.
        BackgroundItem backgroundItem = (BackgroundItem) items.get(index);
        CutoutStencil stencil = backgroundItem.stencil;

        owner.progress = stencil.progress;

        if (workInfo.state == WorkInfoState.WorkInfoStatus.SUCCEEDED) {
            owner.progress = 100;
            stencil.status = 0;
            stencil.progressState = 2;
        } else if (workInfo.state == WorkInfoState.WorkInfoStatus.RUNNING) {
            // Set while running and cleared only on failure. While true, GroupListObserver reloads
            // images on every list delivery.
            owner.downloading = true;
            int progress = outputData.b("key-download-multiple-progress");
            owner.progress = progress;
            stencil.progressState = 1;
        } else if (workInfo.state == WorkInfoState.WorkInfoStatus.FAILED) {
            owner.downloading = false;
            stencil.status = 1;
            stencil.progress = 0;
            stencil.progressState = 0;
            owner.progress = 0;
            Context ctx = owner.getActivity();
            Toast.makeText(ctx, "Download failed ", Toast.LENGTH_SHORT).show();
        }

        stencil.progress = owner.progress;

        BackgroundGroupAdapter adp = owner.adapter;
        int pos = index;
        int group = groupIndex;
        // reset internal progress tracking
        adp.progress = null;
        // Stencil and background progress exclude each other. This path clears the adapter's
        // progress and sets stateProgress; GroupProgressObserver does the reverse.
        if (adp.items != null && group < adp.items.size()) {
            adp.stateProgress = stencil;
            adp.progressItem = pos;
            adp.progressGroup = group;
            int progress = stencil.progress;
            ((BackgroundGroup) adp.items.get(group)).stencilItems.get(pos).stencil.progress = progress;
            int state = stencil.progressState;
            ((BackgroundGroup) adp.items.get(group)).stencilItems.get(pos).stencil.progressState = state;
            adp.notifyGroupChanged(group);
        }
    }
}
