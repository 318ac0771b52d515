/*
 * Scan event value that can only be made through its static factories, because both constructors
 * are private. Start and end events carry only the message code and leave light null, while
 * getFoundScan also attaches the light that was found.
 */
package com.lannedex.ble.bean;

public class EventScan {

    public static final int SCAN_START = 1;
    public static final int SCAN_END = 0;
    public static final int SCAN_FOUND = 2;

    public int scanMsg;
    public LeBleLight light;

    private EventScan(int scanMsg, LeBleLight light) {
        this.scanMsg = scanMsg;
        this.light = light;
    }

    private EventScan(int scanMsg) {
        this.scanMsg = scanMsg;
    }

    public static EventScan getStartScan() {
        return new EventScan(SCAN_START);
    }

    public static EventScan getStopScan() {
        return new EventScan(SCAN_END);
    }

    public static EventScan getFoundScan(LeBleLight light) {
        return new EventScan(SCAN_FOUND, light);
    }
}
