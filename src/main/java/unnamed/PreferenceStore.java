/*
 * Singleton over the private SharedPreferences file "anhaosp". Since prefs is static and set
 * lazily, getInstance must run with a context before any getter or setter. Missing keys read as
 * "", 0 or false, and every put is written through commit().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference store operator
 */
public class PreferenceStore {
    private static PreferenceStore instance = new PreferenceStore();
    private static SharedPreferences prefs;

    private PreferenceStore() {
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        // Only the first context is used; later contexts are ignored.
        if (prefs == null) {
            prefs = context.getSharedPreferences("anhaosp", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit() writes synchronously on the calling thread, and its boolean result is
        // discarded.
        prefs.edit().putString(key, value).commit();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);

    }

    public void putBoolean(String key, boolean b) {
        prefs.edit().putBoolean(key, b).commit();
    }


}
