package app.sticker;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a LiveData Observer to a UnaryFunction and passes every value it receives to the
 * callback.
 */
public final class FunctionObserver implements Observer {
    public final Function1 $callback;

    @Override
    public final void onChanged(Object obj) {
        Function1 tmp0 = $callback;
        int DEFAULT_POSITION = StickerFragment.DEFAULT_POSITION;
        // Throws if the callback is missing.
        Intrinsics.checkNotNull(tmp0, "$tmp0");
        tmp0.invoke(obj);
    }

    public FunctionObserver(StickerListObserver stickerListObserver) {
        $callback = stickerListObserver;
    }
}
