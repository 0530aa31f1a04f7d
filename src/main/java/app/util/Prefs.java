/*
 * Reads and writes the SDK's string, int and long values in the app-private "ad_sdk" preferences
 * file. Each call fetches the file from the context.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values kept in one SharedPreferences file.
 */
public final class Prefs {
    public static final String NAME = "ad_sdk";

    private Prefs() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each getter returns defValue when the key is absent. A key stored under a different type
     * makes SharedPreferences throw ClassCastException.
     */
    public static String get(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int get(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long get(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
