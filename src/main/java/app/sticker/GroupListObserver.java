/*
 * Checks each delivery of the stencil list for a BackgroundSheetFragment. Entries of type 2 whose
 * three local files are not all present go back to type 1, with progress and download state
 * cleared and leftover files removed. Each such change is saved on a new thread. The list is then
 * reordered with isHot entries first and copied into the fragment's stencilItems. The fragment's
 * loadCount, reloadPending and downloading fields decide whether a BackgroundLoadTask reloads
 * imageItems; downloading is also set by the progress observers while a download runs.
 */
package app.sticker;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.download.model.CutoutStencil;

public final class GroupListObserver implements Observer {
    public final BackgroundSheetFragment owner;

    public GroupListObserver(BackgroundSheetFragment bg) {
        owner = bg;
    }

    @Override
    public final void onChanged(Object value) {
        List<CutoutStencil> backgrounds = (List<CutoutStencil>) value;
        if (backgrounds == null) return;
        // Counts non-null deliveries. The reload further down fires when this count reaches 2,
        // then resets it to 0.
        owner.loadCount++;

        for (int i = 0; i < backgrounds.size(); i++) {
            CutoutStencil bg = backgrounds.get(i);
            // Only type 2 entries are checked here, but every entry still goes through the
            // reordering below.
            if (bg.cutoutStencilType != 2) continue;

            // A blank path makes the entry unusable, so every file it does name is deleted, the
            // paths stay as they are, and the row is rewritten with type 1 off the main thread.
            if (TextUtils.isEmpty(bg.cutoutBackgroundLocalPath) || TextUtils.isEmpty(bg.cutoutThumbLocalPath) || TextUtils.isEmpty(bg.cutoutCoverLocalPath)) {
                bg.cutoutStencilType = 1;
                bg.progress = 0;
                bg.downloadState = 0;
                String file = bg.cutoutBackgroundLocalPath;
                if (!TextUtils.isEmpty(file)) new File(file).delete();
                String thumb = bg.cutoutThumbLocalPath;
                if (!TextUtils.isEmpty(thumb)) new File(thumb).delete();
                String extra = bg.cutoutCoverLocalPath;
                if (!TextUtils.isEmpty(extra)) new File(extra).delete();
                new Thread(new ItemPersistRetryRunnable(owner, bg)).start();
                continue;
            }

            // All three paths are set at this point; what remains is whether each file exists.
            File f1 = new File(bg.cutoutBackgroundLocalPath);
            File f2 = new File(bg.cutoutThumbLocalPath);
            File f3 = new File(bg.cutoutCoverLocalPath);

            // Example: the thumb is missing, the background is 10 KB and the cover is 0 bytes. The
            // entry goes back to type 1, the thumb and cover are deleted and their paths blanked,
            // and the background file and path are kept.
            if (!f1.exists() || !f2.exists() || !f3.exists()) {
                bg.cutoutStencilType = 1;
                bg.progress = 0;
                bg.downloadState = 0;
                if (!f1.exists() || f1.length() == 0) {
                    f1.delete();
                    bg.cutoutBackgroundLocalPath = "";
                }
                if (!f2.exists() || f2.length() == 0) {
                    f2.delete();
                    bg.cutoutThumbLocalPath = "";
                }
                if (!f3.exists() || f3.length() == 0) {
                    f3.delete();
                    bg.cutoutCoverLocalPath = "";
                }
                new Thread(new ItemPersistRunnable(owner, bg)).start();
            }
        }

        // Stable partition: pinned first, unpinned after, original order preserved
        List<CutoutStencil> pinned = new java.util.ArrayList<>();
        List<CutoutStencil> unpinned = new java.util.ArrayList<>();
        for (CutoutStencil b : backgrounds) {
            if (b.isHot) pinned.add(b);
            else unpinned.add(b);
        }
        List<CutoutStencil> sorted = new java.util.ArrayList<>();
        sorted.addAll(pinned);
        sorted.addAll(unpinned);

        // stencilItems is cleared and refilled in place, so any holder of that list sees the new
        // order.
        owner.stencilItems.clear();
        owner.stencilItems.addAll(sorted);

        // Both flags are reset before the task runs, so the next reload again needs two deliveries
        // unless reloadPending or downloading is set by then.
        if (owner.loadCount == 2 || owner.reloadPending || owner.downloading) {
            owner.loadCount = 0;
            owner.reloadPending = false;
            owner.new BackgroundLoadTask().execute(new List[]{owner.imageItems});
        }
    }
}
