/*
 * Wraps one private SharedPreferences file that is fetched through the application context on
 * every call; put picks the typed setter from the value's class.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvotro.nba.utils.AppController;

/**
 * The app's one preference store. Values keep their type: an int put is read back with getInt.
 */
public class PrefUtils {

    public static SharedPreferences preferences() {
        return AppController.getAppContext().getSharedPreferences("nba_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Stores value by its type; null removes the key, so its readers get their default again.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory values at once, so a get that follows sees the new value.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        // Reading from getAll gives the value in the type it was stored with; a missing key gives
        // the default.
        Object value = preferences().getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }
}
