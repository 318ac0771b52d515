/*
 * Checks the app's first screen. With permissions granted, the launcher path reaches the main
 * screen, and its title, three tab labels and empty lamp-list text are printed and asserted. With
 * location and storage permissions denied, either by the permission result or by cancelling the
 * rationale dialog, the start screen shows the permission_denied toast and finishes.
 */
package com.lannedex.ble;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannedex.ble.lamp.Lamp;
import com.lannedex.ble.ui.XFragmentActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher opens the main screen. Also README's start command: it prints that screen. */
public class StartTest extends ScreenTest {

    @Test
    public void startsOnTheMainScreenWithTheLampsInRange() {
        // Both lamps are in range but neither has been added, so the lamp list still shows its
        // empty text.
        Lamp.putInRange(colour, white);

        XFragmentActivity main = screens.start();
        screens.idle();
        List<String> tabs = new ArrayList<>();
        // The tab container's first child is the strip that holds one TextView per tab, so its
        // children give the tab labels in order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.activity_main_tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        TextView empty = (TextView) main.findViewById(R.id.fragment_light_search_empty);
        // These printed lines are what the start command shows; the assertions below check the
        // same values.
        System.out.println("Title: " + main.tvTitle.getText());
        System.out.println("Tabs: " + String.join(" | ", tabs));
        System.out.println("Lamp list: " + empty.getText());

        assertEquals("iLuxLight", main.tvTitle.getText().toString());
        assertEquals(Arrays.asList("Lamps", "Scenes", "Timing"), tabs);
        assertTrue(empty.isShown());
    }

    @Test
    public void deniedPermissionsTellTheUserAndClose() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.denyPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE");
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();

        // The result is delivered directly, with request code 0 and one denied entry, as the
        // system would after the user refuses.
        start.onRequestPermissionsResult(0, new String[]{"android.permission.ACCESS_COARSE_LOCATION"},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
        // Drains every started intent: any that was sent must carry no component, so the main
        // screen was never opened.
        Intent next;
        while ((next = shadowOf(start).getNextStartedActivity()) != null) {
            assertNull("the main screen opened", next.getComponent());
        }
    }

    @Test
    public void theRationaleDialogCancelledTellsTheUserAndCloses() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.denyPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE");
        // With a rationale due for location, the start screen shows a dialog, and its negative
        // button stands for the user's refusal.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale("android.permission.ACCESS_COARSE_LOCATION", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();

        Screens.click(Screens.dialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
    }
}
