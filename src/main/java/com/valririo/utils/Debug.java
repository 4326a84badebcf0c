/*
 * Sends developer messages to the Android system log at error level.
 */
package com.valririo.utils;

import android.util.Log;

/**
 * Developer logging for the app's screens.
 */
public class Debug {

    /**
     * Writes the message to the system log at error level, so it shows with the default filter.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
