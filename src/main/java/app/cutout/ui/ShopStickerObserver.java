/*
 * LiveData observer that forwards every emitted value to its Kotlin function. Both switch branches
 * make the same invoke call, so the kind passed at construction has no effect on the outcome.
 */
package app.cutout.ui;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class ShopStickerObserver implements Observer {
    public final int kind;
    public final Function1 callback;

    public ShopStickerObserver(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                Function1 unaryFunction = callback;
                unaryFunction.invoke(obj);
                break;
            default:
                Function1 unaryFunction1 = callback;
                unaryFunction1.invoke(obj);
                break;
        }
    }
}
