package app.sticker;

import androidx.lifecycle.Observer;

import app.functions.UnaryFunction;
import kotlin.jvm.internal.Intrinsics;

/**
 * Passes every LiveData value to the wrapped function. The parameter check throws if the function
 * is null.
 */
public final class FunctionObserver2 implements Observer {
    public final UnaryFunction function;

    public FunctionObserver2(KotlinFunction function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        UnaryFunction function = this.function;
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.apply(value);
    }
}
