package app.cutout.ui;

import androidx.lifecycle.Observer;

import app.functions.UnaryFunction;

/**
 * Passes each value, null included, straight to the callback without filtering.
 */
public final class ShopDetailFunctionObserver implements Observer {
    public final UnaryFunction callback;

    public ShopDetailFunctionObserver(ShopDetailFunctionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        UnaryFunction unaryFunction = callback;
        unaryFunction.apply(obj);
    }
}
