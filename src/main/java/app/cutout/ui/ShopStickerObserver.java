package app.cutout.ui;

import androidx.lifecycle.Observer;

import app.functions.UnaryFunction;

public final class ShopStickerObserver implements Observer {
    public final int kind;
    public final UnaryFunction callback;

    public ShopStickerObserver(UnaryFunction callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        // Both branches call the callback identically, so kind does not change behavior; null
        // values are forwarded too.
        switch (kind) {
            case 0:
                UnaryFunction unaryFunction = callback;
                unaryFunction.apply(obj);
                break;
            default:
                UnaryFunction unaryFunction1 = callback;
                unaryFunction1.apply(obj);
                break;
        }
    }
}
