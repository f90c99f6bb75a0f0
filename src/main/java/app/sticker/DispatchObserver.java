package app.sticker;

import app.cutout.children.CutoutChildrenFragment;

import app.media.MediaItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Kind 0 forwards values to a callback. Other kinds expect a non-null list of MediaItem for a
 * CutoutChildrenFragment.
 */
public final class DispatchObserver implements Observer {
    public final int kind;
    public final Object target;

    public DispatchObserver(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object t) {
        switch (this.kind) {
            case 0:
                je.l_2 callback = (je.l_2) this.target;
                int i = FontFragment.DEFAULT_FLAGS;
                ke.i_2.e(callback, "$tmp0");
                callback.i(t);
                return;
            default:
                CutoutChildrenFragment cutoutChildrenFragment = (CutoutChildrenFragment) this.target;
                List list = (List) t;
                int i2 = CutoutChildrenFragment.NO_FLAGS;
                ke.i_2.e(cutoutChildrenFragment, "this$0");
                ke.i_2.e(list, "it");
                // The placeholder shows only for an empty list, and the adapter contents are
                // replaced either way.
                cutoutChildrenFragment.setNoPhotosVisible(list.isEmpty());
                cutoutChildrenFragment.getAdapter().setItems(list);
                // The title comes from the first item's folder only when no album title was given
                // and the list has items.
                if (cutoutChildrenFragment.albumTitle == null && !list.isEmpty()) {
                    MediaItem mediaItem = (MediaItem) list.get(0);
                    Toolbar toolbar = cutoutChildrenFragment.toolbar;
                    if (toolbar != null) {
                        toolbar.setTitle(mediaItem.folderName);
                        return;
                    } else {
                        // throw null raises NullPointerException if i returns, so a missing
                        // toolbar always ends here.
                        ke.i_2.i("mToolbar");
                        throw null;
                    }
                }
                return;
        }
    }
}
