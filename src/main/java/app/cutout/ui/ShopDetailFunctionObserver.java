/*
 * LiveData observer that forwards every emitted value, null included, to the Kotlin function it
 * was built with, and ignores the function's result.
 */
package app.cutout.ui;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class ShopDetailFunctionObserver implements Observer {
    public final Function1 callback;

    public ShopDetailFunctionObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        Function1 unaryFunction = callback;
        unaryFunction.invoke(obj);
    }
}
