/*
 * Keeps one PreferencesHolder around the default SharedPreferences, built by the nested Holder on
 * the first get and returned afterwards. getInstance, forContext and preferenceHolder all reach
 * that same Holder.
 */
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

    /** The names the gallery's index uses: PreferencesHolder.preferenceHolder[context], getInstance(context). */
    public static final Holder preferenceHolder = instance;

    public static PreferencesHolder getInstance(Context context) {
        return instance.get(context);
    }

    public static PreferencesHolder forContext(Context context) {
        return instance.get(context);
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    /**
     * Private, so Holder.get is the only way to build one.
     */
    private PreferencesHolder(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static final class Holder {
        private PreferencesHolder holder;

        /**
         * Synchronized so two threads making the first call build only one holder.
         */
        public synchronized PreferencesHolder get(Context context) {
            if (holder == null) {
                // Takes the application context so no activity is kept alive; contexts passed on
                // later calls are ignored.
                holder = new PreferencesHolder(context.getApplicationContext());
            }
            return holder;
        }
    }
}
