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
}
