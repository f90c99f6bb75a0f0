package app.sticker;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.download.model.CutoutStencil;

/**
 * Observes the stored stencil list for the background sheet. It resets entries marked downloaded
 * whose files are gone, puts pinned entries first and starts image loading when due.
 */
public final class GroupListObserver implements Observer {
    public final BackgroundSheetFragment owner;

    public GroupListObserver(BackgroundSheetFragment bg) {
        owner = bg;
    }

    @Override
    public final void onChanged(Object value) {
        List<CutoutStencil> backgrounds = (List<CutoutStencil>) value;
        if (backgrounds == null) return;
        // Counts list deliveries. Image loading starts at the second delivery, or sooner if a
        // reload or download is flagged.
        owner.loadCount++;

        for (int i = 0; i < backgrounds.size(); i++) {
            CutoutStencil bg = backgrounds.get(i);
            // Only entries with status 2 have their files checked.
            if (bg.status != 2) continue;

            // With any path empty, the entry goes back to status 1 with progress cleared. Every
            // file it still names is deleted, then the entry is saved on a new thread.
            if (TextUtils.isEmpty(bg.filePath) || TextUtils.isEmpty(bg.thumbPath) || TextUtils.isEmpty(bg.extraPath)) {
                bg.status = 1;
                bg.progress = 0;
                bg.progressState = 0;
                String file = bg.filePath;
                if (!TextUtils.isEmpty(file)) new File(file).delete();
                String thumb = bg.thumbPath;
                if (!TextUtils.isEmpty(thumb)) new File(thumb).delete();
                String extra = bg.extraPath;
                if (!TextUtils.isEmpty(extra)) new File(extra).delete();
                new Thread(new ItemPersistRetryRunnable(owner, bg)).start();
                continue;
            }

            File f1 = new File(bg.filePath);
            File f2 = new File(bg.thumbPath);
            File f3 = new File(bg.extraPath);

            // All paths are set but a file is missing. Only paths whose file is missing or zero
            // length are cleared, so intact files keep their path.
            if (!f1.exists() || !f2.exists() || !f3.exists()) {
                bg.status = 1;
                bg.progress = 0;
                bg.progressState = 0;
                if (!f1.exists() || f1.length() == 0) {
                    f1.delete();
                    bg.filePath = "";
                }
                if (!f2.exists() || f2.length() == 0) {
                    f2.delete();
                    bg.thumbPath = "";
                }
                if (!f3.exists() || f3.length() == 0) {
                    f3.delete();
                    bg.extraPath = "";
                }
                new Thread(new ItemPersistRunnable(owner, bg)).start();
            }
        }

        // Stable partition: pinned first, unpinned after, original order preserved
        List<CutoutStencil> pinned = new java.util.ArrayList<>();
        List<CutoutStencil> unpinned = new java.util.ArrayList<>();
        for (CutoutStencil b : backgrounds) {
            if (b.pinned) pinned.add(b);
            else unpinned.add(b);
        }
        List<CutoutStencil> sorted = new java.util.ArrayList<>();
        sorted.addAll(pinned);
        sorted.addAll(unpinned);

        // The same list object is kept and only its contents are replaced.
        owner.backgroundItems.clear();
        owner.backgroundItems.addAll(sorted);

        // Both flags are cleared here; downloading is left as it is.
        if (owner.loadCount == 2 || owner.reloadPending || owner.downloading) {
            owner.loadCount = 0;
            owner.reloadPending = false;
            owner.new ImageLoadTask().execute(new List[]{owner.imageItems});
        }
    }
}
