/*
 * Stores the app's key/value settings in one private SharedPreferences file and owns a single
 * analytics tracker, both reached through static methods. All of them except removePrefValue use
 * the context that init stores, so init must run before any of them is called. Text and number
 * values go through separate getters and setters, and each getter has a default for a missing key.
 */
package com.valririo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's stored values (login, logging and fingerprint settings) in one SharedPreferences
 * file, and its analytics tracker. The Application class hands over the context with init.
 */
public class PreferenceManager {

    /**
     * Changing this name opens a different, empty file, which loses every stored login and
     * setting.
     */
    private static final String PREF_FILE_NAME = "valririo_prefs";
    /**
     * The app names no Analytics property, so hits carry this placeholder id.
     */
    private static final String ANALYTICS_TRACKING_ID = "UA-00000000-0";

    /**
     * Left null until init runs; any getter called before then throws NullPointerException inside
     * getPreferences.
     */
    private static Context mContext;
    /**
     * Created lazily by getDefaultTracker and kept for the life of the process.
     */
    private static Tracker mTracker;

    /**
     * Called once from App.onCreate, before any screen reads a value.
     */
    public static void init(Context context) {
        mContext = context;
    }

    /**
     * The app's preference file, opened through the given context.
     */
    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app's own user id.
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stored text, or "" when nothing is stored.
     */
    public static String getValue(String key) {
        // A key must always be stored through the same type; getString on a key written with
        // putValueInt throws ClassCastException.
        return getPreferences(mContext).getString(key, "");
    }

    /**
     * Stores text under the key.
     */
    public static void putValue(String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getValue straight afterwards already sees the new value.
        getPreferences(mContext).edit().putString(key, value).apply();
    }

    /**
     * Stored number, or 0 when nothing is stored (SignInActivity reads 0 as "not asked yet").
     */
    public static int getValueInt(String key) {
        // The rule from getValue holds here too: use getInt only on keys written with putValueInt.
        return getPreferences(mContext).getInt(key, 0);
    }

    /**
     * Stores a number under the key.
     */
    public static void putValueInt(String key, int value) {
        getPreferences(mContext).edit().putInt(key, value).apply();
    }

    /**
     * Removes one stored value; the caller passes its own context.
     */
    public static void removePrefValue(Context context, String key) {
        // Removing a key makes getValue return "" and getValueInt return 0 for it again.
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * The one tracker every screen sends its screen views through, made on first use.
     */
    public static synchronized Tracker getDefaultTracker() {
        // The method is synchronized and creates the tracker only while it is null, so concurrent
        // first callers still end up sharing one tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(mContext).newTracker(ANALYTICS_TRACKING_ID);
        }
        return mTracker;
    }
}
