/*
 * Keeps a one-way closed flag in the store from DaoFactory, which is fetched on first use by
 * either method: setClosed writes a non-empty value, and isClosed is true once any non-empty value
 * is stored.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class ClosePrefs {
	private static DaoFactory prefs = null;
	private static final String KEY_CLOSE = "close";

	public static boolean isClosed(Context con) {
		if (prefs == null)
			prefs = DaoFactory.getInstance(con);
		boolean isClosed = !TextUtils.isEmpty(prefs.getString(KEY_CLOSE));
		return isClosed;
	}

	public static void setClosed(Context con) {
		if (prefs == null)
			prefs = DaoFactory.getInstance(con);
		prefs.putString(KEY_CLOSE, "yes");
	}
}
