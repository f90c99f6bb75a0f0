/*
 * LiveData observer that passes every emitted value, null included, straight to its Kotlin
 * function and drops the result.
 */
package app.cutout.ui;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class ShopDetailNavObserver implements Observer {
    public final Function1 callback;

    public ShopDetailNavObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        Function1 unaryFunction = callback;
        unaryFunction.invoke(obj);
    }
}
