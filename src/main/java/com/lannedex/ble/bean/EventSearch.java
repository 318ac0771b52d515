/*
 * Wraps a single LeBleLight, given at construction, in a public field.
 */
package com.lannedex.ble.bean;

public class EventSearch {
    public EventSearch(LeBleLight light) {
        this.leBleLight = light;
    }

    public LeBleLight leBleLight;
}
