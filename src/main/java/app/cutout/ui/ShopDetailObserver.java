package app.cutout.ui;

import androidx.lifecycle.Observer;

import app.functions.UnaryFunction;

/**
 * Passes every value, null included, unchanged to the callback.
 */
public final class ShopDetailObserver implements Observer {
    public final UnaryFunction callback;

    public ShopDetailObserver(ShopDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        UnaryFunction unaryFunction = callback;
        unaryFunction.apply(obj);
    }
}
