/*
 * LiveData observer that hands every emitted value, null included, to its Kotlin function and
 * discards the returned value.
 */
package app.cutout.ui;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class ShopDetailObserver implements Observer {
    public final Function1 callback;

    public ShopDetailObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        Function1 unaryFunction = callback;
        unaryFunction.invoke(obj);
    }
}
