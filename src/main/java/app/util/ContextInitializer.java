package app.util;

import android.content.Context;

/** Keeps the application context of the last screen part attached, for helpers that have no context of their own. */
public final class ContextInitializer {
    public static Context context;

    private ContextInitializer() {
    }

    public static void initialize(Context context) {
        ContextInitializer.context = context.getApplicationContext();
    }
}
