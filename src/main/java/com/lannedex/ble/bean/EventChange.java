/*
 * Holds a public tag string next to three string constants that name kinds of light change.
 */
package com.lannedex.ble.bean;

public class EventChange {

    public static final String LIGHT_COLOR_WHITE = "light_color_white";
    public static final String LIGHT_COLOR_FULL = "light_color_full";
    public static final String LIGHT_DETAILS = "light_details";
    public String tag;
    private int hue;
    private int sat;
    private int level;
}
