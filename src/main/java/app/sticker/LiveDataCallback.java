/*
 * Adapts a FontListCallback to a LiveData Observer, passing each emitted value, null included,
 * straight to it as a Function1.
 */
package app.sticker;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataCallback implements Observer {
    public final Function1 callback;

    public LiveDataCallback(FontListCallback function) {
        this.callback = function;
    }

    @Override
    public final void onChanged(Object it) {
        Function1 callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(it);
    }
}
