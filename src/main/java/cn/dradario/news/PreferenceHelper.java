/*
 * Wraps the app's default SharedPreferences in static getters and setters. init must run once with
 * a Context before any other method, since prefs is null until then. Each write commits at once,
 * and each get returns a fixed default for an absent key: false, null or 0.
 */
package cn.dradario.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

    private static SharedPreferences prefs;

    /**
     * Calling init again replaces prefs with the default preferences of the new context.
     */
    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * The static synchronized methods lock on the class, so one helper call's commit finishes
     * before the next call starts. Access through getPrefs takes no such lock.
     */
    public static synchronized void putBoolean(String key, boolean value) {
        // commit writes on the calling thread, and its success flag is discarded.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static synchronized boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static synchronized void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static synchronized String getString(String key) {
        return prefs.getString(key, null);
    }

    public static synchronized void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public static synchronized int getInt(String key) {
        // A stored 0 and a missing key both read as 0.
        return prefs.getInt(key, 0);
    }

    public static synchronized void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).commit();
    }

    public static synchronized float getFloat(String key) {
        return prefs.getFloat(key, 0);
    }

    public static synchronized void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public static synchronized long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public static synchronized void remove(String key) {
        prefs.edit().remove(key).commit();
    }

}
