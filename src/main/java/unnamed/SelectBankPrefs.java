/*
 * Reads and writes string and int values in one private SharedPreferences file named
 * selectBankInfo.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SelectBankPrefs {
	private static final String PREFS_NAME = "selectBankInfo";

	public static void putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Activity.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored before this returns.
		settings.edit().putString(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Activity.MODE_PRIVATE);
		settings.edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Activity.MODE_PRIVATE);
		// Returns defaultValue when the key is absent.
		return settings.getString(key, defaultValue);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Activity.MODE_PRIVATE);
		// A key stored as a string and read here as an int throws ClassCastException.
		return settings.getInt(key, defaultValue);
	}
}
