package app.cutout.ui;

import androidx.lifecycle.Observer;

import app.functions.UnaryFunction;

/**
 * Relays each value, null included, to the callback without checks.
 */
public final class ShopDetailNavObserver implements Observer {
    public final UnaryFunction callback;

    public ShopDetailNavObserver(ShopDetailNavCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        UnaryFunction unaryFunction = callback;
        unaryFunction.apply(obj);
    }
}
