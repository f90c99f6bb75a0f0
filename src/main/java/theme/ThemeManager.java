package theme;

import android.content.Context;
import android.content.res.Configuration;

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

    /** 1 is dark; with no stored choice (-1) the night mode of the screen last bound decides. */
    public boolean isDarkMode() {
        if (theme != -1) {
            return theme == 1;
        }
        Context context = contextRef != null ? contextRef.get() : null;
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The shared manager, made on first use from the stored choice, bound to this context. */
    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            ThemeManager manager = new ThemeManager();
            manager.prefsHolder = PreferencesHolder.getInstance(context);
            manager.theme = manager.prefsHolder.preferences.getInt("key_theme", -1);
            instance = manager;
        }
        instance.contextRef = new WeakReference<>(context);
        return instance;
    }

    public static ThemeManager forContext(Context context) {
        return getInstance(context);
    }

    public boolean isDarkTheme() {
        return isDarkMode();
    }
}
