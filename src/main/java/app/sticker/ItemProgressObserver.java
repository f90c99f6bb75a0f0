/*
 * Follows a WorkManager job that downloads one stencil shown in ShopFragment2. It copies the job's
 * progress and download state into the fragment's item and the adapter's item at the same index.
 * The fragment's progress field is scratch state shared by every observer made for that fragment,
 * so it only holds the last value handled. Updates whose index is past the end of either list are
 * skipped.
 */
package app.sticker;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;

import app.download.model.CutoutStencil;
import app.editor.adapter.StencilShopAdapter;
import androidx.work.WorkInfo;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class ItemProgressObserver implements Observer {
    public final ShopFragment2 owner;
    public final int index;

    public ItemProgressObserver(ShopFragment2 frag, int pos) {
        owner = frag;
        index = pos;
    }

    @Override
    public final void onChanged(Object value) {
        WorkInfo workInfo = (WorkInfo) value;
        if (workInfo == null) return;
        Data outputData = workInfo.getProgress();
        if (outputData == null) return;

        if (owner.items != null && index < owner.items.size()) {
            CutoutStencil stencil = (CutoutStencil) owner.items.get(index);

            // States other than the three below keep the stored progress, which is written back
            // unchanged.
            owner.progress = stencil.progress;

            // Success sets status 0 and downloadState 2. Failure resets to status 1, progress 0
            // and downloadState 0.
            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                owner.progress = 100;
                stencil.setNeedDownload(0);
                stencil.downloadState = 2;
            } else if (workInfo.getState() == WorkInfo.State.RUNNING) {
                // Reads the multi-download progress key, not the single key used for backgrounds.
                // A missing key gives 0.
                int progress = outputData.getInt("key-download-multiple-progress", 0);
                owner.progress = progress;
                stencil.downloadState = 1;
            } else if (workInfo.getState() == WorkInfo.State.FAILED) {
                stencil.setNeedDownload(1);
                stencil.progress = 0;
                stencil.downloadState = 0;
                owner.progress = 0;
                Context ctx = owner.getActivity();
                Toast.makeText(ctx, "Download failed ", Toast.LENGTH_SHORT).show();
            }

            stencil.progress = owner.progress;

            StencilShopAdapter adp = owner.adapter;
            int pos = index;
            if (adp.items != null && pos < adp.items.size()) {
                int progress = stencil.progress;
                ((CutoutStencil) adp.items.get(pos)).progress = progress;
                int state = stencil.downloadState;
                ((CutoutStencil) adp.items.get(pos)).downloadState = state;
                // Passing the view id as a payload means onBindViewHolder receives it in its
                // payload list, so the adapter can redraw only the progress view if it handles
                // payloads.
                adp.notifyItemChanged(pos, R.id.circle_progress);
            }
        }
    }
}
