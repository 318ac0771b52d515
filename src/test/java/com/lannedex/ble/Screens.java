package com.lannedex.ble;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannedex.ble.bean.LeBleLight;
import com.lannedex.ble.lamp.Lamp;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.ui.XFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: drives the app's screens as a user would, and waits for the lamp stand-ins. */
public class Screens {
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();

    /** a device with Bluetooth LE, Bluetooth on and the permissions granted; no lamp in range yet */
    public Screens() {
        Lamp.clearRange();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /** the launcher starts StartActivity, which opens the main screen */
    public XFragmentActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        Activity start = launch(StartActivity.class, launcher);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull("StartActivity opened no screen", next);
        return launch(XFragmentActivity.class, next);
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** the page that the screen opened last */
    public SingleBackActivity opened(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no page was opened", started);
        SingleBackActivity page = launch(SingleBackActivity.class, parcelled(started.intent));
        requestCodes.put(page, started.requestCode);
        return page;
    }

    /** a closed page hands its result to the screen that opened it */
    public void returnTo(Activity from, SingleBackActivity page) {
        assertTrue("the page did not close", page.isFinishing());
        shadowOf(from).callOnActivityResult(requestCodes.get(page), shadowOf(page).getResultCode(),
                parcelled(shadowOf(page).getResultIntent()));
        idle();
    }

    /** the system destroys a page in the background and makes it again from its saved state */
    public SingleBackActivity recreate(Activity page) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == page) {
                controller.recreate();
                idle();
                return (SingleBackActivity) controller.get();
            }
        }
        throw new AssertionError("no such page");
    }

    /** an intent as another activity gets it: through a Parcel, so its extras are copies */
    public static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    public void destroyAll() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app
            }
        }
        controllers.clear();
        Lamp.clearRange();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** waits until the app holds each lamp as connected (the app reads them on a timer thread) */
    public static void waitConnected(Lamp... lamps) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            idle();
            boolean all = true;
            for (Lamp lamp : lamps) {
                LeBleLight light = app().getBleManager().getLight(lamp.mac);
                all &= light != null && light.isConnect();
            }
            if (all) {
                idle();
                return;
            }
            sleep(50);
        }
        fail("lamps did not connect");
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** a user's drag of a seek bar to progress */
    public static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        idle();
    }

    /** the row of a list or grid that shows text */
    public static View row(AdapterView<?> list, String text) {
        View view = text(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** a tap on a row of a list or grid (its item click) */
    public static void clickItem(AdapterView<?> list, View row) {
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    public static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    /** a drag of a ColorPicker's marker by dx, dy */
    public static void dragPicker(ViewGroup picker, float dx, float dy) {
        View marker = picker.getChildAt(0);
        float x = marker.getLeft() + marker.getWidth() / 2f;
        float y = marker.getTop() + marker.getHeight() / 2f;
        touch(picker, android.view.MotionEvent.ACTION_DOWN, x, y);
        sleep(300); // the picker reports a move only after its delay
        touch(picker, android.view.MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(picker, android.view.MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** switches a ColorPickGroup to its colour ring and taps the segment below the centre (color_lump[3]) */
    public static int tapRing(View group) {
        click(group.findViewById(R.id.color_pick_group_ibt_right));
        idleFor(100);
        View ring = group.findViewById(R.id.color_pick_group_lump);
        int size = Math.min(ring.getWidth(), ring.getHeight());
        touch(ring, android.view.MotionEvent.ACTION_DOWN, ring.getWidth() / 2f, ring.getHeight() / 2f + size / 2 - size / 6);
        return ring.getResources().getIntArray(R.array.color_lump)[3];
    }

    /** types a name into the name dialog that a tap on the title opens, and confirms it */
    public static void rename(TextView title, String name) {
        click(title);
        android.support.v7.app.AlertDialog dialog = dialog();
        editText(dialog.getWindow().getDecorView()).setText(name);
        click(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    public static android.widget.EditText editText(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the dialog shown last, with its input field */
    public static android.support.v7.app.AlertDialog dialog() {
        return (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** the toolbar's menu item, or null when the screen does not show it */
    public static MenuItem menuItem(Activity activity, int itemId) {
        idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(itemId);
    }

    /** a tap on a menu item of the toolbar */
    public static void menu(Activity activity, int itemId) {
        assertNotNull("the menu has no such item", menuItem(activity, itemId));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    public static void longClickItem(AdapterView<?> list, View row) {
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** the first visible TextView (or subclass) whose text is exactly text */
    public static TextView text(View root, String text) {
        TextView found = findText(root, text);
        assertNotNull("no view shows '" + text + "'", found);
        return found;
    }

    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
