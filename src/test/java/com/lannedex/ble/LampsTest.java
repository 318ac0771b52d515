/*
 * Tests of lamp discovery and control against simulated Lamp devices. The devices are put in
 * range, made to advertise and awaited through Screens, and the app's BLE manager and database are
 * then checked. The shared addLamps helper runs a full search and return to the main screen, and
 * the other test classes reuse it as their setup. The restart tests call app().onCreate() after
 * destroyAll to simulate a fresh launch that has to reload the saved lamps.
 */
package com.lannedex.ble;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannedex.ble.bean.LeBleLight;
import com.lannedex.ble.lamp.Lamp;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.ui.XFragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static com.lannedex.ble.Screens.app;
import static com.lannedex.ble.Screens.click;
import static com.lannedex.ble.Screens.drag;
import static com.lannedex.ble.Screens.findText;
import static com.lannedex.ble.Screens.row;
import static com.lannedex.ble.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lamps: searching and adding them, the restart, switching and dimming, a lamp that drops off. */
public class LampsTest extends ScreenTest {

    /** search from the main screen, keep the found lamps; the main screen groups them */
    static XFragmentActivity addLamps(Screens screens, Lamp... lamps) {
        // Runs a full search round: it marks the lamps as reachable, opens the search page from
        // the main screen, advertises and waits until every lamp is connected. Pressing back then
        // returns to the main screen, which by then lists the kept lamps.
        Lamp.putInRange(lamps);
        XFragmentActivity main = screens.start();
        click(main.findViewById(R.id.fragment_light_ibt_search));
        SingleBackActivity search = screens.opened(main);
        Lamp.advertiseAll();
        // waitConnected blocks until the given lamps report a connection, so the back press never
        // happens mid-connect.
        Screens.waitConnected(lamps);
        search.onBackPressed();
        // returnTo resumes main after the search page finishes, which lets the main screen refresh
        // its grouped list.
        screens.returnTo(main, search);
        return main;
    }

    @Test
    public void searchFindsTheLampsAndTheMainScreenKeepsThemInGroups() {
        Lamp.putInRange(colour, white);
        XFragmentActivity main = screens.start();
        click(main.findViewById(R.id.fragment_light_ibt_search));
        SingleBackActivity search = screens.opened(main);
        TextView tip = (TextView) search.findViewById(R.id.fragment_search_tv_tip);
        // Right after the search page opens, the tip reads "searching".
        assertEquals(search.getString(R.string.search_tips_searching), tip.getText().toString());

        Lamp.advertiseAll();
        Screens.waitConnected(colour, white);
        ListView list = (ListView) search.findViewById(R.id.fragment_search_refreshlayout);
        // Every lamp found starts out checked, so it is kept unless the user unchecks it.
        assertTrue(((CheckBox) row(list, "Living room").findViewById(R.id.adapter_search_light_cbk_select)).isChecked());
        assertTrue(((CheckBox) row(list, "Hall").findViewById(R.id.adapter_search_light_cbk_select)).isChecked());

        // Once SEARCH_TIME has passed, plus one second of margin, the scan must stop and the tip
        // must switch to the check prompt.
        Screens.idleFor(LEBleManager.SEARCH_TIME + 1000);
        assertEquals(search.getString(R.string.search_tips_search_check), tip.getText().toString());
        assertFalse(app().getBleManager().isScan());

        // pulling the list down scans again
        Screens.touch(list, MotionEvent.ACTION_DOWN, 50, 5);
        Screens.touch(list, MotionEvent.ACTION_MOVE, 50, 105);
        Screens.touch(list, MotionEvent.ACTION_MOVE, 50, 205);
        Screens.touch(list, MotionEvent.ACTION_UP, 50, 205);
        assertEquals(search.getString(R.string.search_tips_searching), tip.getText().toString());
        assertTrue(app().getBleManager().isScan());

        // unchecking a lamp disconnects it and leaves it out
        click(row(list, "Hall").findViewById(R.id.adapter_search_light_cbk_select));
        // Unchecking disconnects the Hall lamp at once, before the page is left.
        assertFalse(white.isConnected());
        search.onBackPressed();
        screens.returnTo(main, search);

        // Only the still-checked lamp is saved to the database.
        assertEquals(1, app().getDbManager().getLights().size());
        ExpandableListView lamps = (ExpandableListView) main.findViewById(R.id.expandlist);
        // The colour group header and the Living room lamp appear; no single-colour group is built
        // once its only lamp is gone.
        text(lamps, main.getString(R.string.light_group_all_colorfull));
        text(lamps, "Living room");
        assertNull(findText(lamps, "Hall"));
        assertNull(findText(lamps, main.getString(R.string.light_group_all_single)));
    }

    @Test
    public void uncheckingTheLastLampEmptiesTheMainList() {
        XFragmentActivity main = addLamps(screens, colour);
        click(main.findViewById(R.id.fragment_light_ibt_search));
        SingleBackActivity search = screens.opened(main);
        ListView list = (ListView) search.findViewById(R.id.fragment_search_refreshlayout);
        // Unchecking the one saved lamp and leaving the page must leave no groups at all.
        click(row(list, "Living room").findViewById(R.id.adapter_search_light_cbk_select));
        search.onBackPressed();
        screens.returnTo(main, search);
        assertEquals(0, ((ExpandableListView) main.findViewById(R.id.expandlist)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aSearchWithoutLampsSaysSo() {
        Activity main = screens.start();
        click(main.findViewById(R.id.fragment_light_ibt_search));
        SingleBackActivity search = screens.opened(main);
        // When no lamp advertises, the search runs out its time and the tip reports that nothing
        // was found.
        Screens.idleFor(LEBleManager.SEARCH_TIME + 1000);
        assertEquals(search.getString(R.string.search_tips_search_no_data),
                ((TextView) search.findViewById(R.id.fragment_search_tv_tip)).getText().toString());
    }

    @Test
    public void aRestartListsTheSavedLampsAndConnectsThemAgain() {
        addLamps(screens, colour, white);
        screens.destroyAll();

        // Takes a snapshot of the "Timer-" threads before the restart, so any thread created
        // afterwards can be detected.
        Set<Thread> timers = linkTimers();
        // Calling onCreate on the application simulates a fresh launch that reloads the saved
        // lamps from the database.
        app().onCreate();
        Lamp.putInRange(colour, white);
        XFragmentActivity main = screens.start();
        ExpandableListView lamps = (ExpandableListView) main.findViewById(R.id.expandlist);
        text(lamps, "Living room");
        text(lamps, "Hall");
        // Starting with saved lamps triggers a search on its own, without the search button.
        assertTrue(app().getBleManager().isSearch());
        // the saved lamps start no link timer before they connect
        assertTrue(timers.containsAll(linkTimers()));

        // Once the saved lamps advertise, they must reconnect.
        Lamp.advertiseAll();
        Screens.waitConnected(colour, white);
    }

    @Test
    public void switchesAndBarsReachTheRightLamps() {
        XFragmentActivity main = addLamps(screens, colour, white);
        ExpandableListView lamps = (ExpandableListView) main.findViewById(R.id.expandlist);

        // findViewById returns the first group switch in the list; as the assertions show, it
        // turns on both lamps.
        click(main.findViewById(R.id.adapter_light_group_ibt_select));
        assertEquals(1, colour.state);
        assertEquals(1, white.state);
        // The matching group bar sets the level of both lamps to 200.
        drag((SeekBar) main.findViewById(R.id.adapter_light_group_acsb_seek), 200);
        assertEquals(200, colour.level);
        assertEquals(200, white.level);

        // the white group's switch and bar leave the colour lamp alone
        View whiteGroup = row(lamps, main.getString(R.string.light_group_all_single));
        click(whiteGroup.findViewById(R.id.adapter_light_group_ibt_select));
        assertEquals(0, white.state);
        assertEquals(1, colour.state);
        // The white group is switched back on, and its row is looked up again because the list may
        // rebuild its rows after a change.
        click(whiteGroup.findViewById(R.id.adapter_light_group_ibt_select));
        whiteGroup = row(lamps, main.getString(R.string.light_group_all_single));
        drag((SeekBar) whiteGroup.findViewById(R.id.adapter_light_group_acsb_seek), 90);
        assertEquals(90, white.level);
        assertEquals(200, colour.level);

        // one lamp's switch and bar
        View livingRoom = row(lamps, "Living room");
        click(livingRoom.findViewById(R.id.adapter_light_ibt_select));
        assertEquals(0, colour.state);
        // Each step looks up the Living room row again rather than reusing livingRoom, in case the
        // adapter has recycled it.
        click(row(lamps, "Living room").findViewById(R.id.adapter_light_ibt_select));
        drag((SeekBar) row(lamps, "Living room").findViewById(R.id.adapter_light_acsb_seek), 30);
        assertEquals(30, colour.level);
        assertEquals(90, white.level);
    }

    @Test
    public void aLampThatDropsOffIsNamedInTheBanner() {
        XFragmentActivity main = addLamps(screens, colour, white);
        // Taking Hall off the air must show the banner with its name, and must move it into the
        // manager's disconnected list while Living room stays in the connected list.
        white.offAir();
        Screens.idle();
        TextView banner = (TextView) main.findViewById(R.id.snack_bar);
        assertTrue(banner.isShown());
        assertEquals("Hall " + main.getString(R.string.light_disconnect), banner.getText().toString());
        LEBleManager manager = app().getBleManager();
        assertEquals(Collections.singletonList(manager.getLight(white.mac)), manager.getLights(false));
        assertEquals(Collections.singletonList(manager.getLight(colour.mac)), manager.getLights(true));
    }

    @Test
    public void theAutoSearchConnectsASavedLampThatDroppedOffAndStops() {
        addLamps(screens, colour, white);
        // Keeps the first link so the test can check that reconnecting closed it instead of
        // leaking it.
        BluetoothGatt firstLink = app().getBleManager().getLight(white.mac).getBluetoothGatt();
        white.offAir();

        app().getBleManager().startAutoSearch();
        white.advertise();
        Screens.waitConnected(white);
        assertTrue(shadowOf(firstLink).isClosed());
        // After SEARCH_TIME the auto search must end on its own.
        Screens.idleFor(LEBleManager.SEARCH_TIME + 1000);
        assertFalse(app().getBleManager().isSearch());
    }

    @Test
    public void aSavedLampWhoseLinkTimedOutLinksWhenItAdvertisesAgain() {
        addLamps(screens, colour);
        screens.destroyAll();
        app().onCreate();
        colour.name = ""; // a lamp that answers no name: its link times out
        Lamp.putInRange(colour);
        screens.start();
        colour.advertise();
        LeBleLight light = app().getBleManager().getLight(colour.mac);
        // Polls every 50 ms, at most 100 times (about 5 s), until the lamp's link reaches TIMEOUT.
        for (int i = 0; i < 100 && light.getConnectType() != LeBleLight.LinkType.TIMEOUT; i++) {
            Screens.sleep(50);
        }
        assertEquals(LeBleLight.LinkType.TIMEOUT, light.getConnectType());

        // With its name restored, the same lamp advertising again must link, even though its last
        // attempt timed out.
        colour.name = "Living room";
        colour.advertise();
        Screens.waitConnected(colour);
    }

    @Test
    public void aSearchOnADeviceWithoutBluetoothLeSaysSo() {
        // Switching off the FEATURE_BLUETOOTH_LE system feature in the package manager shadow
        // makes a search report the missing support as a toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        app().getBleManager().startLeSearch();
        assertEquals(app().getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
    }

    /** the timer threads that LeBleLight links lamps on */
    private static Set<Thread> linkTimers() {
        // java.util.Timer names its threads "Timer-" plus a number, so the name prefix picks out
        // the timer threads among all live threads.
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void aSearchTakesAtMostCountMaxLamps() {
        // One lamp more than COUNT_MAX, each with a distinct MAC and name, tests the cap.
        Lamp[] lamps = new Lamp[LEBleManager.COUNT_MAX + 1];
        for (int i = 0; i < lamps.length; i++) {
            lamps[i] = new Lamp("AA:00:00:00:01:0" + i, "Lamp " + i, Lamp.RGBW, 5);
        }
        Lamp.putInRange(lamps);
        Activity main = screens.start();
        click(main.findViewById(R.id.fragment_light_ibt_search));
        SingleBackActivity search = screens.opened(main);
        Lamp.advertiseAll();
        Screens.idle();
        // The manager keeps exactly COUNT_MAX devices, and the extra lamp is never connected.
        assertEquals(LEBleManager.COUNT_MAX, app().getBleManager().getDevices().size());
        assertFalse(lamps[LEBleManager.COUNT_MAX].isConnected());
        ListView list = (ListView) search.findViewById(R.id.fragment_search_refreshlayout);
        // Header views are subtracted so that only lamp rows are counted.
        assertEquals(LEBleManager.COUNT_MAX, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }
}
