/*
 * Static wrappers that show a Toast with short, long or a given duration, optionally at a given
 * gravity. Each does nothing when the message is null.
 */
package com.lannedex.ble.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(Context mContext, CharSequence msg) {
        if (msg != null) Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context mContext, CharSequence msg) {
        if (msg != null) Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * TOAST_STYLE is passed as the Toast duration, such as Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showToast(Context mContext, CharSequence msg, int TOAST_STYLE) {
        if (msg != null) {
            Toast.makeText(mContext, msg, TOAST_STYLE).show();
        }
    }

    public static void showToast(Context mContext, CharSequence msg, int gravity, int TOAST_STYLE) {
        if (msg != null) {
            Toast mToast = Toast.makeText(mContext, msg, TOAST_STYLE);
            // Zero x and y offsets place the toast right at the position the gravity picks.
            mToast.setGravity(gravity, 0, 0);
            mToast.show();
        }
    }

}
