/*
 * Handles a LiveData value by kind. Kind 0 hands the value to a stored Kotlin Function1. Any other
 * kind treats the target as a CutoutChildrenFragment and the value as its media list.
 */
package app.sticker;

import app.cutout.children.CutoutChildrenFragment;

import model.MediaItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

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
                Function1 callback = (Function1) this.target;
                // A null target throws here, before anything is invoked.
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            default:
                CutoutChildrenFragment cutoutChildrenFragment = (CutoutChildrenFragment) this.target;
                List list = (List) t;
                Intrinsics.checkNotNullParameter(cutoutChildrenFragment, "this$0");
                Intrinsics.checkNotNullParameter(list, "it");
                // An empty list still clears the adapter and shows the no-photos state. The
                // toolbar title comes from the first item's album name only when albumTitle is
                // null and the list is non-empty; if mToolbar is still unset at that point, this
                // branch throws instead.
                cutoutChildrenFragment.setNoPhotosVisible(list.isEmpty());
                cutoutChildrenFragment.getAdapter().setItems(list);
                cutoutChildrenFragment.followInDetail();
                if (cutoutChildrenFragment.albumTitle == null && !list.isEmpty()) {
                    MediaItem mediaItem = (MediaItem) list.get(0);
                    Toolbar toolbar = cutoutChildrenFragment.mToolbar;
                    if (toolbar != null) {
                        toolbar.setTitle(mediaItem.getAlbumDisplayName());
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
                        throw null;
                    }
                }
                return;
        }
    }
}
