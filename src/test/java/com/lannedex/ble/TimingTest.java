/*
 * Exercises the Timing tab through its screens. Lamps are added through LampsTest.addLamps, timers
 * are made or changed on the details page opened from the tab, and each saved timer is checked as
 * the byte record kept in the Lamp's timers map under id 1. Records put in that map before the
 * lamps are added appear as list rows keyed by their time, with a lamp count and repeat text.
 */
package com.lannedex.ble;

import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lannedex.ble.bean.LeBleLight;
import com.lannedex.ble.bean.LeTiming;
import com.lannedex.ble.lamp.Lamp;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.ui.XFragmentActivity;
import com.lannedex.ble.utils.ColorUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import kankan.wheel.widget.WheelView;

import static com.lannedex.ble.Screens.app;
import static com.lannedex.ble.Screens.click;
import static com.lannedex.ble.Screens.clickItem;
import static com.lannedex.ble.Screens.drag;
import static com.lannedex.ble.Screens.findText;
import static com.lannedex.ble.Screens.longClickItem;
import static com.lannedex.ble.Screens.menu;
import static com.lannedex.ble.Screens.menuItem;
import static com.lannedex.ble.Screens.row;
import static com.lannedex.ble.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Timers in the lamps: add, list, switch, edit and delete. */
public class TimingTest extends ScreenTest {
    /**
     * Mode bytes as a record stores them in its third byte: the ordinal of the app's timing mode.
     */
    private static final byte BRIGHT = (byte) LeTiming.TimingMode.BRIGHT.ordinal();
    private static final byte SWITCH = (byte) LeTiming.TimingMode.SWITCH.ordinal();

    private static ListView timingTab(XFragmentActivity main) {
        click(text(main.findViewById(R.id.activity_main_tabs), main.getString(R.string.tab_main_timing)));
        return (ListView) main.findViewById(R.id.fragment_time_listview);
    }

    /** a drag of a wheel up by rows */
    private static void dragWheel(WheelView wheel, int rows) {
        // The first child's height counts as one row, so the finger moves rows rows plus one pixel
        // upward from the centre; the test below expects two rows up to add 2 to the hour.
        int rowHeight = wheel.getChildAt(0).getHeight();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x, y - rows * rowHeight - 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y - rows * rowHeight - 1, 0));
        Screens.idle();
    }

    /**
     * A tap on the grid cell showing the lamp's name toggles that lamp, as the Desk test shows.
     */
    private static void tick(SingleBackActivity page, String lamp) {
        GridView lamps = (GridView) page.findViewById(R.id.fragment_timing_details_gvw);
        clickItem(lamps, row(lamps, lamp));
    }

    /** a ticked lamp's name is selected, which fills its circle */
    private static boolean ticked(SingleBackActivity page, String lamp) {
        GridView lamps = (GridView) page.findViewById(R.id.fragment_timing_details_gvw);
        return row(lamps, lamp).findViewById(R.id.adapter_timing_light_tv).isSelected();
    }

    @Test
    public void addABrightnessTimerToTheTickedLamps() {
        XFragmentActivity main = LampsTest.addLamps(screens, colour, white);
        ListView list = timingTab(main);
        click(main.findViewById(R.id.fragment_time_ibt_add));
        SingleBackActivity page = screens.opened(main);

        WheelView hours = (WheelView) page.findViewById(R.id.fragment_timing_details_wvw_hour);
        WheelView minutes = (WheelView) page.findViewById(R.id.fragment_timing_details_wvw_minute);
        // A new timer starts at the current time, so the hour wheel is checked against the clock
        // and the minute is read back rather than fixed.
        Time now = new Time();
        now.setToNow();
        assertEquals(now.hour, hours.getCurrentItem());
        int minute = minutes.getCurrentItem();
        dragWheel(hours, 2);
        // The hour wraps past midnight: at 23, two rows up give (23 + 2) % 24 = 1.
        int hour = (now.hour + 2) % 24;
        assertEquals(hour, hours.getCurrentItem());

        tick(page, "Living room");
        tick(page, "Hall");
        // Hall is a BRIGHTNESS lamp; with it ticked, the colour button is gone.
        assertEquals(View.GONE, page.findViewById(R.id.fragment_timing_details_set_btn_color).getVisibility());
        click(page.findViewById(R.id.fragment_timing_details_repeat_everyday));
        // The complete item is absent until a mode is set; menu() below asserts that it exists by
        // then.
        assertNull(menuItem(page, R.id.menu_complete));
        click(page.findViewById(R.id.fragment_timing_details_set_btn_bright));
        drag((SeekBar) page.findViewById(R.id.fragment_timing_details_btn_recall_group_acsb_seek), 180);
        click(page.findViewById(R.id.fragment_timing_details_btn_recall_group_tv));
        menu(page, R.id.menu_complete);
        assertTrue(page.isFinishing());

        // Timer 1 as both lamps must store it: byte 1 set, BRIGHT mode, 180 in byte 4, the hour
        // and minute in bytes 7 and 8, and 1 in byte 10 for every day.
        byte[] expected = {1, 1, BRIGHT, 0, (byte) 180, 0, 0, (byte) hour, (byte) minute, 0, 1, 0};
        assertArrayEquals(expected, colour.timers.get(1));
        assertArrayEquals(expected, white.timers.get(1));
        View timer = row(list, String.format("%02d:%02d", hour, minute));
        text(timer, main.getString(R.string.light_on));
        // The summary reads "2" plus the count label, because two lamps hold this timer.
        text(timer, "2" + main.getString(R.string.timing_count) + ", " + main.getString(R.string.timing_repeat));
    }

    @Test
    public void aColourTimerTakesItsColourFromTheColourPageAndOldLampsCannotRunOnce() {
        // One version below LeBleLight.MIN_VER.
        Lamp old = new Lamp("AA:00:00:00:00:03", "Desk", Lamp.RGBW, LeBleLight.MIN_VER - 1);
        XFragmentActivity main = LampsTest.addLamps(screens, colour, old);
        timingTab(main);
        click(main.findViewById(R.id.fragment_time_ibt_add));
        SingleBackActivity page = screens.opened(main);

        tick(page, "Desk");
        // While Desk is ticked the once option is hidden; unticking it and ticking Living room
        // brings it back.
        assertEquals(View.GONE, page.findViewById(R.id.fragment_timing_details_repeat_once).getVisibility());
        assertTrue(ticked(page, "Desk"));
        tick(page, "Desk");
        assertFalse(ticked(page, "Desk"));
        tick(page, "Living room");
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_timing_details_repeat_once).getVisibility());
        click(page.findViewById(R.id.fragment_timing_details_repeat_once));
        click(page.findViewById(R.id.fragment_timing_details_set_btn_color));
        SingleBackActivity colourPage = screens.opened(page);
        // tapRing returns the colour of the segment it tapped, which the record's HSL bytes must
        // match.
        int segment = Screens.tapRing(colourPage.findViewById(R.id.fragment_light_color_colorpickgroup));
        menu(colourPage, R.id.menu_complete);
        // The closed colour page's result goes back to the details page before that page
        // completes.
        screens.returnTo(page, colourPage);
        menu(page, R.id.menu_complete);

        int[] hsl = new int[3];
        // Bytes 3 to 5 must hold the segment's three HSL values under HSL mode, and byte 10 is 0
        // for once.
        ColorUtils.COLOR2HSL(segment, hsl);
        byte[] record = colour.timers.get(1);
        assertEquals(LeTiming.TimingMode.HSL.ordinal(), record[2]);
        assertArrayEquals(new byte[]{(byte) hsl[0], (byte) hsl[1], (byte) hsl[2]}, new byte[]{record[3], record[4], record[5]});
        assertEquals(0, record[10]);
        // Desk was unticked, so no timer reaches it.
        assertTrue(old.timers.isEmpty());
    }

    @Test
    public void storedTimersAreListedSwitchedEditedAndDeleted() {
        // Timer 1, set, SWITCH mode with 0 in byte 4, 22:15 every day; identical bytes in both
        // lamps make one row that counts two lamps.
        byte[] stored = {1, 1, SWITCH, 0, 0, 0, 0, 22, 15, 0, 1, 0};
        colour.timers.put(1, stored.clone());
        white.timers.put(1, stored.clone());
        XFragmentActivity main = LampsTest.addLamps(screens, colour, white);
        ListView list = timingTab(main);
        View timer = row(list, "22:15");
        text(timer, main.getString(R.string.light_off));
        text(timer, "2" + main.getString(R.string.timing_count) + ", " + main.getString(R.string.timing_repeat));
        assertEquals(1, list.getAdapter().getCount());

        // the switch turns the timer off in both lamps
        click(timer.findViewById(R.id.adapter_timing_cbk_select));
        // Switching off writes 0 to byte 1 of the record in each lamp.
        assertEquals(0, colour.timers.get(1)[1]);
        assertEquals(0, white.timers.get(1)[1]);

        // edit: the page shows the timer; every day becomes once
        clickItem(list, row(list, "22:15"));
        SingleBackActivity page = screens.opened(main);
        assertEquals(22, ((WheelView) page.findViewById(R.id.fragment_timing_details_wvw_hour)).getCurrentItem());
        // takeoff is checked because the SWITCH record has 0 in byte 4, which the row shows as
        // light_off.
        assertTrue(((android.widget.RadioButton) page.findViewById(R.id.fragment_timing_details_rbt_takeoff)).isChecked());
        click(page.findViewById(R.id.fragment_timing_details_repeat_once));
        menu(page, R.id.menu_complete);
        assertEquals(0, colour.timers.get(1)[10]);
        assertEquals(0, white.timers.get(1)[10]);
        // Editing rewrites timer 1 in place rather than adding a record.
        assertEquals(1, colour.timers.size());

        // delete
        longClickItem(list, row(list, "22:15"));
        // A long press puts the list into delete mode, with its own title and a complete item.
        assertEquals(main.getString(R.string.title_delete_timing), main.tvTitle.getText().toString());
        assertNotNull(menuItem(main, R.id.menu_complete));
        // The row's delete button removes the timer from both lamps and drops the row.
        click(row(list, "22:15").findViewById(R.id.adapter_timing_ibt_del));
        assertTrue(colour.timers.isEmpty());
        assertTrue(white.timers.isEmpty());
        assertNull(findText(list, "22:15"));
    }

    @Test
    public void turningOffAndOnAgainKeepsTheTimersBrightness() {
        colour.timers.put(1, new byte[]{1, 1, BRIGHT, 0, 90, 0, 0, 7, 30, 0, 1, 0});
        XFragmentActivity main = LampsTest.addLamps(screens, colour);
        ListView list = timingTab(main);
        clickItem(list, row(list, "07:30"));
        SingleBackActivity page = screens.opened(main);
        // Going to off and back to on must keep the stored brightness of 90 in byte 4.
        click(page.findViewById(R.id.fragment_timing_details_rbt_takeoff));
        click(page.findViewById(R.id.fragment_timing_details_rbt_takeon));
        menu(page, R.id.menu_complete);
        assertArrayEquals(new byte[]{1, 1, BRIGHT, 0, 90}, java.util.Arrays.copyOf(colour.timers.get(1), 5));
    }

    @Test
    public void invalidTimerNotificationsAreIgnored() {
        XFragmentActivity main = LampsTest.addLamps(screens, colour);
        ListView list = timingTab(main);
        // Three records on fae6 that the app must drop: one with id 0, one with 5 in byte 6, and
        // one only three bytes long.
        colour.notifyApp("fae6", new byte[]{0, 1, SWITCH, 0, 0, 0, 0, 8, 0, 0, 1, 0});
        colour.notifyApp("fae6", new byte[]{2, 1, SWITCH, 0, 0, 0, 5, 9, 0, 0, 1, 0});
        colour.notifyApp("fae6", new byte[]{3, 1, SWITCH});
        Screens.idle();
        // The app's own light is checked as well as the list, so the records were neither stored
        // nor shown.
        assertTrue(app().getBleManager().getLight(colour.mac).getTimers().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void addingWithNoLampOnlineIsAnError() {
        // No lamp is added, so the add button finds none online and shows the tips_no_light_online
        // toast.
        XFragmentActivity main = screens.start();
        timingTab(main);
        click(main.findViewById(R.id.fragment_time_ibt_add));
        assertEquals(main.getString(R.string.tips_no_light_online), ShadowToast.getTextOfLatestToast());
    }
}
