package app.sticker;

import androidx.lifecycle.Observer;

public final class LiveDataCallback implements Observer {
    public final je.l_2 callback;

    public LiveDataCallback(FontListCallback function) {
        this.callback = function;
    }

    @Override
    public final void onChanged(Object it) {
        je.l_2 callback = this.callback;
        int i = FontFragment.DEFAULT_FLAGS;
        ke.i_2.e(callback, "$tmp0");
        // Every value, null included, goes straight to the stored callback.
        callback.i(it);
    }
}
