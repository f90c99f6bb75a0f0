package app.solsarex;

import android.content.Context;

/** The context the last save toast was built from. */
public final class ContextHolder {
    public static Context context;

    private ContextHolder() {
    }
}
