/*
 * Stores and fetches string values in a single private SharedPreferences file shared by both
 * methods.
 */
package net.selnevel.gowrap.support;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtils {

    private static final String PREFERENCES_NAME = "net.selnevel.gowrap.preferences";

    private PreferenceUtils() {
    }

    public static String getPreference(Context context, String key) {
        // Returns null when the key has never been set.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setPreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is saved before this method returns.
        editor.commit();
    }

}
