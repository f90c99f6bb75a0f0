/*
 * Adapts a Kotlin Function1 to a LiveData Observer. Each emitted value, null included, goes
 * straight to the function, and checkNotNullParameter throws first if the function reference is
 * null.
 */
package app.sticker;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver2 implements Observer {
    public final Function1 function;

    public FunctionObserver2(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        Function1 function = this.function;
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }
}
