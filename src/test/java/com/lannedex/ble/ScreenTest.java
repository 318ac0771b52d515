package com.lannedex.ble;

import android.graphics.Color;

import com.lannedex.ble.lamp.Lamp;
import com.lannedex.ble.utils.ColorUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the screen tests share: the device, a colour lamp and a white lamp (not yet in range). */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected Screens screens;
    protected Lamp colour;
    protected Lamp white;

    @Before
    public void setUpScreens() {
        screens = new Screens();
        colour = new Lamp("AA:00:00:00:00:01", "Living room", Lamp.RGBW, 5);
        white = new Lamp("AA:00:00:00:00:02", "Hall", Lamp.BRIGHTNESS, 5);
    }

    @After
    public void tearDownScreens() {
        screens.destroyAll();
    }

    /** the hue and sat bytes that LeBleLight.setLightColor writes for a colour */
    protected static byte[] hueSat(int color) {
        int[] hsl = new int[3];
        ColorUtils.RGB2HSL(Color.red(color), Color.green(color), Color.blue(color), hsl);
        return new byte[]{(byte) hsl[0], (byte) hsl[1]};
    }
}
