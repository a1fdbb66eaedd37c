/*
 * Static access to one private SharedPreferences file named after the package plus
 * "_business_preferences". init must be called first to store the context; getPreferences opens
 * the file on first use under the class lock and reuses it afterwards. Writes use apply, which
 * saves in the background.
 */
package free.music.offline.business.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	private static Context context;
	private static SharedPreferences preferences;

	public static void init(Context context) {
		// Stores the application context rather than the caller's, so an Activity passed in is not
		// retained.
		PreferenceUtils.context = context.getApplicationContext();
	}

	public synchronized static SharedPreferences getPreferences() {
		if (preferences == null) {
			preferences = context.getSharedPreferences(context.getPackageName() + "_business_preferences",
					Context.MODE_PRIVATE);
		}
		return preferences;
	}

	public static boolean getBoolean2(String key, boolean def) {
		return getPreferences().getBoolean(key, def);
	}

	public static void putBoolean2(String key, boolean def) {
		getPreferences().edit().putBoolean(key, def).apply();
	}

	public static int getInt2(String key, int def) {
		return getPreferences().getInt(key, def);
	}

	public static void putInt2(String key, int def) {
		getPreferences().edit().putInt(key, def).apply();
	}
}
