/*
 * Wraps a Kotlin one-argument function as a LiveData Observer: each value passed to onChanged is
 * checked for a non-null callback and then handed to the StickerListObserver given to the
 * constructor.
 */
package app.sticker;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver implements Observer {
    public final Function1 callback;

    @Override
    public final void onChanged(Object obj) {
        Intrinsics.checkNotNull(callback, "$tmp0");
        callback.invoke(obj);
    }

    public FunctionObserver(StickerListObserver stickerListObserver) {
        callback = stickerListObserver;
    }
}
