package com.lannedex.ble;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.lannedex.ble.lamp.Lamp;
import com.lannedex.ble.ui.XFragmentActivity;
import com.lannedex.ble.ui.widgets.PagerSlidingTabStrip;

import org.junit.Test;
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
        Lamp.putInRange(colour, white);

        XFragmentActivity main = screens.start();
        screens.idle();
        StringBuilder tabs = new StringBuilder();
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) main.findViewById(R.id.activity_main_tabs);
        collectTexts(strip, tabs);
        TextView empty = (TextView) main.findViewById(R.id.fragment_light_search_empty);
        System.out.println("Title: " + main.tvTitle.getText());
        System.out.println("Tabs: " + tabs.toString().trim());
        System.out.println("Lamp list: " + (empty.isShown() ? empty.getText() : "lamps"));

        assertEquals("iLuxLight", main.tvTitle.getText().toString());
        assertEquals("Lamps | Scenes | Timing |", tabs.toString().trim());
        assertTrue(empty.isShown());
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    @Test
    public void deniedPermissionsTellTheUserAndClose() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.denyPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE");
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();

        start.onRequestPermissionsResult(0, new String[]{"android.permission.ACCESS_COARSE_LOCATION"},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
        Intent next;
        while ((next = shadowOf(start).getNextStartedActivity()) != null) {
            assertNull("the main screen opened", next.getComponent());
        }
    }

    @Test
    public void theRationaleDialogCancelledTellsTheUserAndCloses() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.denyPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale("android.permission.ACCESS_COARSE_LOCATION", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();

        Screens.click(Screens.dialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
    }
}
