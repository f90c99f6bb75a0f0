/*
 * Observer of CutoutBackgroundEntity lists for BackgroundSheetFragment. Each delivery adds to
 * loadCount, resets downloaded backgrounds (type 2) whose local file is gone or whose path is
 * empty, and stores the list hot-first in imageItems. A BackgroundLoadTask runs on the second
 * delivery, or whenever the host has reloadPending or downloading set, and the counter and pending
 * flag are then reset.
 */
package app.sticker;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.download.model.CutoutBackgroundEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SingleItemObserver implements Observer {
    public final BackgroundSheetFragment host;

    public SingleItemObserver(BackgroundSheetFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        if (list != null) {
            BackgroundSheetFragment fragment = this.host;
            // The count rises before the check: the first delivery leaves it at 1 and starts no
            // task, and the second reaches 2, starts the task and resets it to 0.
            fragment.loadCount++;
            for (int i = 0; i < list.size(); i++) {
                CutoutBackgroundEntity backgroundEntity = (CutoutBackgroundEntity) list.get(i);
                if (backgroundEntity.cutoutBackgroundType == 2) {
                    // Only the file's existence is checked; a missing file resets the entity but
                    // keeps its path.
                    if (!TextUtils.isEmpty(backgroundEntity.localPath)) {
                        File backgroundFile = new File(backgroundEntity.localPath);
                        if (!backgroundFile.exists()) {
                            backgroundEntity.cutoutBackgroundType = 1;
                            backgroundEntity.progress = 0;
                            backgroundEntity.downloadState = 0;
                            new Thread(new GroupSaveRunnable(fragment, backgroundEntity)).start();
                        }
                    } else {
                        backgroundEntity.cutoutBackgroundType = 1;
                        backgroundEntity.progress = 0;
                        backgroundEntity.downloadState = 0;
                        new Thread(new GroupPersistRunnable(fragment, backgroundEntity)).start();
                    }
                }
            }

            BackgroundSheetFragment fragmentBg = this.host;
            List<CutoutBackgroundEntity> backgroundEntities = (List<CutoutBackgroundEntity>) list;
            ArrayList filteredPinned = new ArrayList();
            ArrayList filteredClear = new ArrayList();
            ArrayList filteredClearSorted = new ArrayList();

            for (CutoutBackgroundEntity background : backgroundEntities) {
                if (background.isHot) {
                    filteredClearSorted.add(background);
                } else {
                    filteredClear.add(background);
                }
            }

            filteredPinned.clear();
            filteredPinned.addAll(filteredClearSorted);
            filteredPinned.addAll(filteredClear);

            // imageItems is replaced by a new list on each delivery rather than changed in place.
            fragmentBg.imageItems = filteredPinned;
            // downloading is not cleared here, so every delivery restarts the task while it stays
            // set.
            if (host.loadCount == 2 || host.reloadPending || host.downloading) {
                host.reloadPending = false;
                host.loadCount = 0;
                // The freshly ordered list is passed as the task's only argument.
                host.new BackgroundLoadTask().execute(new List[]{this.host.imageItems});
            }
        }
    }
}
