/*
 * Timer record held as twelve bytes in a fixed order: index, enabled, mode, data1 to data3,
 * cmdtype, hour, minute, second, repeat and count. The byte[] constructor reads this layout and
 * getBytes writes it back in the same order, so the twelve fields survive a round trip. Alongside
 * the bytes it keeps a list of light MACs that addLight extends without duplicates. canMerge
 * checks whether another record has the same schedule and settings.
 */
package com.lannedex.ble.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LeTiming implements Serializable {

    public enum TimingOperator {
        NORMAL,
        ADD,
        MODIFY,
        DELETE,
        ERROR,
        UNKNOWN
    }

    /**
     * isBright compares the mode byte with SWITCH.ordinal(), which is 1, so reordering these
     * constants changes how stored mode bytes are read.
     */
    public enum TimingMode {
        UNKNOWN,

        /**
         * 开关定时
         */
        SWITCH,

        /**
         * 白色灯泡，设置亮度
         */
        BRIGHT,
        /**
         * hsl时钟定时（有色）
         */
        HSL,
        /**
         * 白光定时
         */
        WHITE,

        /**
         * 白光校时
         */
        ADJUST,
    }

    /**
     * Not part of the byte layout and not written by getBytes.
     */
    private List<String> lightMacs = null;

    private byte index;
    private byte enabled;
    private byte mode;
    private byte data1;
    private byte data2;
    private byte data3;
    private byte cmdtype;
    private byte hour;
    private byte minute;
    private byte second;
    private byte repeat;
    private byte count;

    public LeTiming() {
        lightMacs = new ArrayList<>();
    }

    /**
     * Reads the first twelve bytes. A shorter array throws ArrayIndexOutOfBoundsException, and any
     * bytes past the twelfth are ignored.
     */
    public LeTiming(byte[] data) {
        lightMacs = new ArrayList<>();
        int offset = 0;
        index = data[offset++];
        enabled = data[offset++];
        mode = data[offset++];
        data1 = data[offset++];
        data2 = data[offset++];
        data3 = data[offset++];
        cmdtype = data[offset++];
        hour = data[offset++];
        minute = data[offset++];
        second = data[offset++];
        repeat = data[offset++];
        count = data[offset++];
    }

    /**
     * Formats hour and minute as two-digit numbers, so hour 7 and minute 5 give "07:05". second is
     * not shown.
     */
    public String getTime() {
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    /**
     * Returns a new twelve-byte array in the same order the constructor reads; lightMacs is not
     * included.
     */
    public byte[] getBytes() {
        byte data[] = {
                index,
                enabled,
                mode,
                data1,
                data2,
                data3,
                cmdtype,
                hour,
                minute,
                second,
                repeat,
                count
        };
        return data;
    }

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    /**
     * Reads the same field as getEnabled; setState and setEnabled also write the same byte.
     */
    public byte getState() {
        return enabled;
    }

    public void setState(byte state) {
        this.enabled = state;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getEnabled() {
        return enabled;
    }

    public void setEnabled(byte enabled) {
        this.enabled = enabled;
    }

    public byte getData1() {
        return data1;
    }

    public void setData1(byte data1) {
        this.data1 = data1;
    }

    public byte getData2() {
        return data2;
    }

    public void setData2(byte data2) {
        this.data2 = data2;
    }

    public byte getData3() {
        return data3;
    }

    public void setData3(byte data3) {
        this.data3 = data3;
    }

    public byte getCmdtype() {
        return cmdtype;
    }

    public void setCmdtype(byte cmdtype) {
        this.cmdtype = cmdtype;
    }

    public byte getHour() {
        return hour;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public byte getMinute() {
        return minute;
    }

    public void setMinute(byte minute) {
        this.minute = minute;
    }

    public byte getSecond() {
        return second;
    }

    public void setSecond(byte second) {
        this.second = second;
    }

    public byte getRepeat() {
        return repeat;
    }

    public void setRepeat(byte repeat) {
        this.repeat = repeat;
    }

    public byte getCount() {
        return count;
    }

    public void setCount(byte count) {
        this.count = count;
    }

    public List<String> getLightMacs() {
        return lightMacs;
    }

    public void setLightMacs(List<String> lightMacs) {
        this.lightMacs = lightMacs;
    }

    /**
     * True when mode, the three data bytes, hour, minute, repeat and enabled all match, and false
     * for null. index, cmdtype, second, count and the MAC lists are not compared, so two records
     * that differ only in index can merge.
     */
    public boolean canMerge(LeTiming temp) {
        if (temp == null) {
            return false;
        }

        if (this.mode != temp.getMode()) {
            return false;
        }

        if (this.data1 != temp.getData1()) {
            return false;
        }

        if (this.data2 != temp.getData2()) {
            return false;
        }

        if (this.data3 != temp.getData3()) {
            return false;
        }

        if (this.hour != temp.getHour()) {
            return false;
        }

        if (this.minute != temp.getMinute()) {
            return false;
        }

        if (this.repeat != temp.getRepeat()) {
            return false;
        }

        return this.enabled == temp.getState();
    }

    /**
     * Recreates the list if it was set to null. It then adds the light's MAC only when an equal
     * string is not already present.
     */
    public void addLight(LeBleLight temp) {

        if (lightMacs == null) {
            this.lightMacs = new ArrayList<>();
        }

        boolean isExites = false;

        for (String mac : this.lightMacs) {
            if (mac.equals(temp.getMac())) {
                isExites = true;
                break;
            }
        }

        if(!isExites){
            this.lightMacs.add(temp.getMac());
        }
    }

    /**
     * False only when mode is 1 and data1 is 0. For example, mode 1 with data1 5 gives true, and
     * any other mode gives true.
     */
    public boolean isBright() {
        return mode != TimingMode.SWITCH.ordinal() || data1 != 0;
    }

}
