/*
 * Tests of the lamp details screen opened from the main list: which tabs each lamp type gets,
 * renaming, the colour wheel and ring, the brightness bar, the dynamic modes and the manager-wide
 * mode calls. Every test starts with the colour and white lamps already added in setUp. The
 * details helper then opens either a single lamp or a whole group. Each assertion reads the
 * simulated lamp's state to prove that a UI action reached the right device.
 */
package com.lannedex.ble;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.SeekBar;

import com.lannedex.ble.bean.LeBleLight;
import com.lannedex.ble.lamp.Lamp;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.ui.XFragmentActivity;
import com.lannedex.ble.ui.widgets.ColorPickGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.lannedex.ble.Screens.app;
import static com.lannedex.ble.Screens.click;
import static com.lannedex.ble.Screens.clickItem;
import static com.lannedex.ble.Screens.dialog;
import static com.lannedex.ble.Screens.drag;
import static com.lannedex.ble.Screens.findText;
import static com.lannedex.ble.Screens.row;
import static com.lannedex.ble.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Lamp details: tabs, renaming, colour and brightness, dynamic modes. */
public class LightDetailsTest extends ScreenTest {
    /**
     * Set again before each test by setUp; it is the main screen that details() opens pages from.
     */
    private XFragmentActivity main;

    @Before
    public void setUp() {
        main = LampsTest.addLamps(screens, colour, white);
    }

    /** a tap on a lamp, or on a group header, in the main screen's list */
    private SingleBackActivity details(String rowText) {
        // Opens the details page for a row found by its text, which can be either a lamp or a
        // group header.
        ExpandableListView lamps = (ExpandableListView) main.findViewById(R.id.expandlist);
        clickItem(lamps, row(lamps, rowText));
        return screens.opened(main);
    }

    @Test
    public void tabsFollowTheLampType() {
        SingleBackActivity page = details("Living room");
        ViewPager pager = (ViewPager) page.findViewById(R.id.fragment_light_details_pager);
        View tabs = page.findViewById(R.id.fragment_light_details_psts_tab);
        text(tabs, "Environment");
        text(tabs, "Colour");
        click(text(tabs, "Dynamic"));
        // On a colour lamp, Dynamic is the third tab, at pager index 2.
        assertEquals(2, pager.getCurrentItem());

        // The white lamp's page has only Dynamic; Colour and Environment are absent.
        SingleBackActivity whitePage = details("Hall");
        View whiteTabs = whitePage.findViewById(R.id.fragment_light_details_psts_tab);
        text(whiteTabs, "Dynamic");
        assertNull(findText(whiteTabs, "Colour"));
        assertNull(findText(whiteTabs, "Environment"));
    }

    @Test
    public void renameWritesTheLampTheTitleTheListAndTheDatabase() {
        SingleBackActivity page = details("Living room");
        // A tap on the title opens the rename dialog.
        click(page.tvTitle);
        AlertDialog dialog = dialog();
        EditText input = Screens.editText(dialog.getWindow().getDecorView());

        // empty: an error, the dialog stays
        input.setText("  ");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(page.getString(R.string.hit_input), ShadowToast.getTextOfLatestToast());
        // The toast shows the error and the dialog stays open, so the user can correct the name.
        assertTrue(dialog.isShowing());

        // typing past 18 bytes is cut
        input.setText("");
        // Appending one character at a time sends each keystroke through the field's input filter,
        // as real typing would. The ASCII text "Kitchen lamp numbe" is 18 characters, and
        // therefore 18 bytes.
        for (char c : "Kitchen lamp number two".toCharArray()) {
            input.append(String.valueOf(c));
        }
        assertEquals("Kitchen lamp numbe", input.getText().toString().trim());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // One rename must reach the lamp itself, the page title, the database row and the main
        // list.
        assertEquals("Kitchen lamp numbe", colour.name);
        assertEquals("Kitchen lamp numbe", page.tvTitle.getText().toString());
        assertEquals("Kitchen lamp numbe", app().getDbManager().findLight(colour.mac).getName());
        text(main.findViewById(R.id.expandlist), "Kitchen lamp numbe");
    }

    @Test
    public void colourWheelRingAndBrightnessReachTheLamp() {
        SingleBackActivity page = details("Living room");
        click(text(page.findViewById(R.id.fragment_light_details_psts_tab), "Colour"));
        ColorPickGroup group = (ColorPickGroup) page.findViewById(R.id.fragment_light_color_colorpickgroup);

        // drag the picker on the wheel
        ViewGroup wheel = (ViewGroup) ((ViewGroup) group.findViewById(R.id.color_pick_group_color)).getChildAt(0);
        View marker = wheel.getChildAt(0);
        Bitmap image = BitmapFactory.decodeResource(page.getResources(), R.drawable.icon_color_picker);
        // The expected colour is the icon pixel under the marker's centre after the 80, 20 drag.
        // The icon sits centred in the wheel, so half the size difference is subtracted on each
        // axis.
        int underFinger = image.getPixel(marker.getLeft() + marker.getWidth() / 2 + 80 - (wheel.getWidth() - image.getWidth()) / 2,
                marker.getTop() + marker.getHeight() / 2 + 20 - (wheel.getHeight() - image.getHeight()) / 2);
        Screens.dragPicker(wheel, 80, 20);
        int picked = group.getColor();
        assertEquals(underFinger, picked);
        // hueSat converts the picked colour to the hue and saturation bytes that the lamp must
        // hold.
        assertArrayEquals(hueSat(picked), new byte[]{colour.hue, colour.sat});

        // the ring: a tap on the segment below the centre
        int segment = Screens.tapRing(group);
        assertEquals(segment, group.getColor());
        assertArrayEquals(hueSat(segment), new byte[]{colour.hue, colour.sat});
        // the first segment, just above the right of the centre
        View ring = group.findViewById(R.id.color_pick_group_lump);
        int size = Math.min(ring.getWidth(), ring.getHeight());
        // Touches just right of the ring's centre, a third of its size across and a thirtieth up,
        // which must select the first entry of color_lump.
        Screens.touch(ring, android.view.MotionEvent.ACTION_DOWN, ring.getWidth() / 2f + size / 3, ring.getHeight() / 2f - size / 30);
        assertEquals(ring.getResources().getIntArray(R.array.color_lump)[0], group.getColor());

        SeekBar brightness = (SeekBar) page.findViewById(R.id.fragment_light_color_acsb_seek);
        drag(brightness, 77);
        assertEquals(77, colour.level);
        // Dragging brightness to 0 switches the lamp off (state 0) instead of only setting level
        // 0.
        drag(brightness, 0);
        assertEquals(0, colour.state);
    }

    @Test
    public void dynamicModesWriteModeSpeedAndColourSpeed() {
        SingleBackActivity page = details("Living room");
        click(text(page.findViewById(R.id.fragment_light_details_psts_tab), "Dynamic"));
        GridView grid = (GridView) page.findViewById(R.id.fragment_select_dynamic_gv_gridview);
        // The colour lamp offers eight dynamic modes.
        assertEquals(8, grid.getAdapter().getCount());
        clickItem(grid, row(grid, page.getString(R.string.dynamic_1)));
        // dynamic_1: mode 0x83, colour speed 0xFF; speed bar at 255 -> 256 - 255
        assertArrayEquals(new byte[]{(byte) 0x83, 1, (byte) 0xFF}, colour.addedMode);

        drag((SeekBar) page.findViewById(R.id.adapter_light_acsb_seek), 100);
        // With the speed bar at 100, the middle byte is 256 - 100 = 156. The white lamp's mode
        // bytes stay all zero, so the write reached only the colour lamp.
        assertArrayEquals(new byte[]{(byte) 0x83, (byte) 156, (byte) 0xFF}, colour.addedMode);
        assertArrayEquals(new byte[3], white.addedMode);

        // white lamps get only the single-colour modes
        SingleBackActivity whitePage = details(main.getString(R.string.light_group_all_single));
        GridView whiteGrid = (GridView) whitePage.findViewById(R.id.fragment_select_dynamic_gv_gridview);
        assertEquals(2, whiteGrid.getAdapter().getCount());
    }

    @Test
    public void aGroupPageTouchesOnlyItsGroup() {
        SingleBackActivity page = details(main.getString(R.string.light_group_all_colorfull));
        click(text(page.findViewById(R.id.fragment_light_details_psts_tab), "Colour"));
        drag((SeekBar) page.findViewById(R.id.fragment_light_color_acsb_seek), 42);
        assertEquals(42, colour.level);
        // The colour group bar must not touch the white lamp, which keeps its starting level of
        // 128.
        assertEquals(128, white.level);
    }

    @Test
    public void specialModesAndLightModeReachTheLamps() {
        LEBleManager manager = app().getBleManager();
        // setLightMode(2) sends LE_MODES[2] to every lamp.
        manager.setLightMode(2);
        assertArrayEquals(new byte[]{LeBleLight.LE_MODES[2]}, colour.mode);
        assertArrayEquals(new byte[]{LeBleLight.LE_MODES[2]}, white.mode);

        // setSpecialMode(9) writes MODE2 with 5 as its middle byte to the colour lamp.
        manager.setSpecialMode(9);
        assertArrayEquals(new byte[]{LeBleLight.MODE2, 5, 0}, colour.addedMode);
        manager.setSpecialModeChangeTime(100);
        // setSpecialModeChangeTime(100) gives (256 - 100) >> 2 = 156 >> 2 = 39 as the middle byte.
        assertArrayEquals(new byte[]{LeBleLight.MODE2, (byte) ((256 - 100) >> 2), 0}, white.addedMode);
        assertNotNull(colour.addedMode);
    }
}
