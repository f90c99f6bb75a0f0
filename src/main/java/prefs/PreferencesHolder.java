package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, opened once.
 */
public final class PreferencesHolder {
    public static final Holder instance = new Holder();

    public final SharedPreferences preferences;

    private PreferencesHolder(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static final class Holder {
        private PreferencesHolder holder;

        public synchronized PreferencesHolder get(Context context) {
            if (holder == null) {
                holder = new PreferencesHolder(context.getApplicationContext());
            }
            return holder;
        }
    }
}
