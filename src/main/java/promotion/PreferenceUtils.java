package promotion;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads of the app's promotion settings, kept in the preferences file "music_share_date" that the
 * screens write them to.
 */
public final class PreferenceUtils {
    public static final String FILE = "music_share_date";

    private PreferenceUtils() {
    }

    /** The stored value of the key, read as the type of the default, or the default when it is not set. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        return preferences.getString(key, (String) defaultValue);
    }
}
