package com.lannedex.ble.bean;

import java.io.Serializable;

/**
 * 颜色页面选择的颜色和亮度，以及要设置的灯
 */
public class EventColorInfo implements Serializable {
    private String[] macs;
    private int color;
    private int level;

    public EventColorInfo(String... macs) {
        this.macs = macs;
    }

    public String[] getMacs() {
        return macs;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
