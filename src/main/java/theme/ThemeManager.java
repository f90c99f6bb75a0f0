package theme;

import android.content.Context;

import java.lang.ref.WeakReference;

import prefs.PreferencesHolder;

/**
 * The stored theme choice ("key_theme"; 1 is dark) and the screen it was last bound to.
 */
public final class ThemeManager {
    public static ThemeManager instance;

    public int theme;
    public PreferencesHolder prefsHolder;
    public WeakReference<Context> contextRef;

    /** The shared manager bound to this screen; made on first use from the stored theme. */
    public static ThemeManager forContext(Context context) {
        if (instance == null) {
            ThemeManager manager = new ThemeManager();
            manager.prefsHolder = PreferencesHolder.getInstance(context);
            manager.theme = manager.prefsHolder.preferences.getInt("key_theme", -1);
            instance = manager;
        }
        instance.contextRef = new WeakReference<>(context);
        return instance;
    }

    public static ThemeManager getInstance(Context context) {
        return forContext(context);
    }

    public boolean isDarkTheme() {
        return theme == 1;
    }
}
