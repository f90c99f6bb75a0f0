/*
 * Forwards every LiveData value, null included, to the wrapped UnaryFunction after reading
 * CutoutStencilsCallable.initFlag. A null function fails the Kotlin null check before apply runs.
 */
package app.sticker;

import androidx.lifecycle.Observer;

import app.functions.UnaryFunction;
import kotlin.jvm.internal.Intrinsics;

public final class ObserverWrapperA implements Observer {
    public final UnaryFunction function;

    public ObserverWrapperA(UnaryFunction function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = CutoutStencilsCallable.initFlag;
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.apply(obj);
    }
}
