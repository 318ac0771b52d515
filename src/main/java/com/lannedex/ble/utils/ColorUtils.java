/*
 * Converts colours between an ARGB int, separate RGB channels, an HSL triple scaled to 0-255, and
 * a "#rrggbb" hex string. COLOR2HSL splits the int into channels and passes them to RGB2HSL.
 * RGB2HSL writes into a caller-provided array of at least three ints. Alpha is ignored throughout.
 */
package com.lannedex.ble.utils;

import android.graphics.Color;

public class ColorUtils {
    public static void COLOR2HSL(int color, int[] HSL) {

        int r, g, b;

        r = Color.red(color);
        g = Color.green(color);
        b = Color.blue(color);

        RGB2HSL(r, g, b, HSL);
    }

    /**
     * Example: pure red (255,0,0) gives cmax 1, cmin 0, hue 0, l 0.5 and s 1, so HSL becomes
     * {0,255,127}.
     */
    public static void RGB2HSL(int r, int g, int b, int[] HSL) {
        float h, s, l;

        float R = r / 255.0f;
        float G = g / 255.0f;
        float B = b / 255.0f;
        float cmax = Math.max(Math.max(R, G), B);
        float cmin = Math.min(Math.min(R, G), B);

        h = 0.0f;
        l = (float) ((cmax + cmin) / 2.0);

        if (cmax == cmin) {
            h = 0.0f;
        } else if (cmax == R && G >= B) {
            h = 0.0f + 60 * (G - B) / (cmax - cmin);
        } else if (cmax == R && G < B) {
            h = 360.0f + 60 * (G - B) / (cmax - cmin);
        } else if (cmax == G) {
            h = 120.0f + 60 * (B - R) / (cmax - cmin);
        } else if (cmax == B) {
            h = 240.0f + 60 * (R - G) / (cmax - cmin);
        }

        if (l == 0 || cmax == cmin) {
            s = 0.0f;
        } else if ((0 < l) && (l <= 0.5)) {
            s = (cmax - cmin) / (cmax + cmin);
        } else if (l > 0.5) {
            s = (cmax - cmin) / (2.0f - (cmax + cmin));
        } else {
            s = 0.0f;
        }

        if (h > 360)
            h = 360.0f;
        if (h < 0)
            h = 0.0f;

        // Hue is scaled to 0..1 here and then to 0-255 below, so 0 and 360 degrees map to 0 and
        // 255.
        h = h / 360;

        if (s > 1)
            s = 1.0f;
        if (s < 0)
            s = 0.0f;

        if (l > 1)
            l = 1.0f;
        if (l < 0)
            l = 0.0f;

        // The int cast truncates, so 0.5*255 = 127.5 becomes 127.
        HSL[0] = (int) (h * 255);
        HSL[1] = (int) (s * 255);
        HSL[2] = (int) (l * 255);
    }

    public static String Color2String(int color) {
        // Each channel is zero-padded to two lowercase hex digits, so a red value of 10 gives
        // "0a".
        String R = Integer.toHexString(Color.red(color));
        if (R.length() < 2)
            R = "0" + R;

        String B = Integer.toHexString(Color.blue(color));
        if (B.length() < 2)
            B = "0" + B;

        String G = Integer.toHexString(Color.green(color));
        if (G.length() < 2)
            G = "0" + G;

        // The channels are built in a different order but joined as red, green, blue.
        return "#" + R + G + B;
    }
}
