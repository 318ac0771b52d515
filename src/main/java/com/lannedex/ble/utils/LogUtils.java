/*
 * Wraps android.util.Log so each message is logged at the named level under one fixed tag, and
 * callers pass only the text.
 */
package com.lannedex.ble.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "iLuxLight";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
