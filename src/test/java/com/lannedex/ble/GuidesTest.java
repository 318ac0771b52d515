/*
 * Tests, run under Robolectric, for the localised guide images, the firmware list's version
 * wording, the one-time tip dialogs and the custom widgets read from XML attributes. Each test
 * drives real activities through the shared screens helper from ScreenTest and checks the
 * resulting views, dialogs or drawn canvas. The tip checks depend on the order of screens visited,
 * because each tip appears on the first visit to its screen. A restart through destroyAll and
 * start then proves that already-shown tips stay hidden.
 */
package com.lannedex.ble;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannedex.ble.lamp.Lamp;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.ui.XFragmentActivity;
import com.lannedex.ble.ui.widgets.LinkView;
import com.lannedex.ble.ui.widgets.LoadingDialog;
import com.lannedex.ble.ui.widgets.MoreItemWidget;
import com.lannedex.ble.ui.widgets.SwitchWidget;
import com.lannedex.ble.ui.widgets.UpdateItemWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.lannedex.ble.Screens.click;
import static com.lannedex.ble.Screens.clickItem;
import static com.lannedex.ble.Screens.findText;
import static com.lannedex.ble.Screens.menu;
import static com.lannedex.ble.Screens.row;
import static com.lannedex.ble.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guides, the firmware list, the tips and the reusable widgets. */
public class GuidesTest extends ScreenTest {

    /** the guide for scenes, as the device language picks it */
    private int sceneGuideImage() {
        // Opens the guide list from the main menu and taps the third title of the operator string
        // array. It returns the resource id that the guide's zoom image was inflated from, so each
        // caller can compare it against a locale-specific drawable.
        XFragmentActivity main = screens.start();
        menu(main, R.id.menu_introductions);
        SingleBackActivity guides = screens.opened(main);
        ListView list = (ListView) guides.findViewById(R.id.xlist);
        String[] titles = guides.getResources().getStringArray(R.array.operator);
        // The guide list must hold exactly four entries, so titles[2] names a real row.
        assertEquals(4, list.getAdapter().getCount());
        clickItem(list, row(list, titles[2]));
        SingleBackActivity guide = screens.opened(guides);
        ImageView image = (ImageView) guide.findViewById(R.id.fragment_image_zoom_img);
        // The Robolectric drawable shadow records the resource id the drawable came from, which is
        // the only way to tell the English and German images apart.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aGuideShowsItsImage() {
        // With no qualifier, Robolectric runs in its default English configuration, so the English
        // scene image is expected.
        assertEquals(R.drawable.operator_scene_en, sceneGuideImage());
    }

    @Test
    @Config(qualifiers = "de")
    public void aGuideShowsTheGermanImageOnAGermanDevice() {
        // The "de" qualifier switches the resource configuration, so the same code path must
        // resolve the German drawable.
        assertEquals(R.drawable.operator_scene_de, sceneGuideImage());
    }

    @Test
    public void theFirmwareListWordsEachLampsVersion() {
        // The versions 0, 3 and 5 cover all three wordings checked below: no support at 0, a plain
        // "V3", and the newest-version text at 5.
        Lamp none = new Lamp("AA:00:00:00:00:01", "Old", Lamp.RGBW, 0);
        Lamp three = new Lamp("AA:00:00:00:00:02", "Three", Lamp.RGBW, 3);
        Lamp newest = new Lamp("AA:00:00:00:00:03", "New", Lamp.BRIGHTNESS, 5);
        XFragmentActivity main = LampsTest.addLamps(screens, none, three, newest);
        menu(main, R.id.menu_firmware_update);
        SingleBackActivity page = screens.opened(main);
        ListView list = (ListView) page.findViewById(R.id.xlist);
        text(row(list, "Old"), page.getString(R.string.firmware_nonsupport));
        text(row(list, "Three"), "V3");
        text(row(list, "New"), page.getString(R.string.firmware_newest_version));
    }

    /** the tip dialog that shows text, or null */
    private static Dialog tip(int textId) {
        // getShownDialogs includes dialogs that have since been dismissed, so isShowing filters
        // them out. A dialog is chosen only if its window contains the given text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(),
                    dialog.getContext().getString(textId)) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void eachTipShowsOnceAndATapClosesIt() {
        // Adding the first lamp brings up the tips_1 dialog on the main screen.
        XFragmentActivity main = LampsTest.addLamps(screens, colour);
        Dialog lamps = tip(R.string.tips_1);
        assertNotNull(lamps);
        // A tap anywhere on the tip's root view must close it.
        click(lamps.findViewById(R.id.fragment_tips_root));
        assertFalse(lamps.isShowing());

        // The first visit to the scene tab shows tips_4.
        click(text(main.findViewById(R.id.activity_main_tabs), main.getString(R.string.tab_main_scene)));
        assertNotNull(tip(R.string.tips_4));

        android.widget.ExpandableListView list = (android.widget.ExpandableListView) main.findViewById(R.id.expandlist);
        click(text(main.findViewById(R.id.activity_main_tabs), main.getString(R.string.tab_main_light)));
        // Opening the colour lamp's details leads to two further tips, one for each tab visited.
        clickItem(list, row(list, "Living room"));
        SingleBackActivity details = screens.opened(main);
        click(text(details.findViewById(R.id.fragment_light_details_psts_tab), "Colour"));
        assertNotNull(tip(R.string.tips_8));
        click(text(details.findViewById(R.id.fragment_light_details_psts_tab), "Environment"));
        assertNotNull(tip(R.string.tips_2));

        // Every dialog is dismissed so that, after the restart, tip() can only find a tip that is
        // shown again.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // After destroying all screens and starting the main screen fresh, neither tips_1 nor
        // tips_4 may return. The record that they were already shown must therefore outlive the
        // activities.
        screens.destroyAll();
        XFragmentActivity again = screens.start();
        click(text(again.findViewById(R.id.activity_main_tabs), again.getString(R.string.tab_main_scene)));
        assertNull(tip(R.string.tips_1));
        assertNull(tip(R.string.tips_4));
    }

    @Test
    public void theWidgetsInflateWithTheirAttributes() {
        XFragmentActivity main = screens.start();
        // With sw_isSwitch set, the widget shows its title, enables its switch and hides the
        // expand arrow as INVISIBLE.
        SwitchWidget switchWidget = new SwitchWidget(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sw_isSwitch, "true")
                .addAttribute(R.attr.sw_title, "Auto on")
                .build());
        assertEquals("Auto on", ((TextView) switchWidget.findViewById(R.id.switch_widget_title)).getText().toString());
        assertTrue(switchWidget.getSwitchCompat().isEnabled());
        assertEquals(android.view.View.INVISIBLE, switchWidget.findViewById(R.id.switch_widget_expand).getVisibility());
        // A SwitchWidget built with no attributes shows the expand arrow instead.
        SwitchWidget expandWidget = new SwitchWidget(main, Robolectric.buildAttributeSet().build());
        assertEquals(android.view.View.VISIBLE, expandWidget.findViewById(R.id.switch_widget_expand).getVisibility());

        MoreItemWidget more = new MoreItemWidget(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mi_itemName, "Firmware")
                .addAttribute(R.attr.mi_showVersion, "true")
                .build());
        assertEquals("Firmware", ((TextView) more.findViewById(R.id.more_item_widget_light_name)).getText().toString());
        // setVersion("5") is shown as "V5", and it also makes the version text visible because
        // mi_showVersion is true.
        more.setVersion("5");
        TextView version = (TextView) more.findViewById(R.id.more_item_widget_light_version);
        assertEquals("V5", version.getText().toString());
        assertEquals(android.view.View.VISIBLE, version.getVisibility());

        // The remaining widgets are only inflated and exercised: the update item must contain its
        // name view, and startWaiting followed by clear must run without throwing.
        assertNotNull(new UpdateItemWidget(main, Robolectric.buildAttributeSet().build())
                .findViewById(R.id.update_item_widget_light_name));
        LinkView link = new LinkView(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.colorful, "true")
                .addAttribute(R.attr.lv_CircleDuration, "100")
                .build());
        link.startWaiting();
        link.clear();

        // The loading dialog shows the text set before show(), and dismiss() closes it.
        LoadingDialog loading = new LoadingDialog(main);
        loading.setLoadText("Connecting");
        loading.show();
        assertTrue(loading.isShowing());
        text(loading.getWindow().getDecorView(), "Connecting");
        loading.dismiss();
        assertFalse(loading.isShowing());
    }

    /**
     * Builds a SwitchWidget with the side summary text "On" and with the sw_showHSummer flag
     * passed in as "true" or "false".
     */
    private static SwitchWidget sideSummary(XFragmentActivity main, String show) {
        return new SwitchWidget(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sw_showHSummer, show).addAttribute(R.attr.sw_hSummer, "On").build());
    }

    @Test
    public void theSideSummaryShowsOnlyWhenEnabledAndTakesNewText() {
        XFragmentActivity main = screens.start();
        TextView shown = (TextView) sideSummary(main, "true").findViewById(R.id.switch_widget_h_summer);
        assertEquals(android.view.View.VISIBLE, shown.getVisibility());
        assertEquals("On", shown.getText().toString());
        ((SwitchWidget) shown.getParent()).sethSummer("Off");
        assertEquals("Off", shown.getText().toString());

        TextView hidden = (TextView) sideSummary(main, "false").findViewById(R.id.switch_widget_h_summer);
        assertEquals(android.view.View.GONE, hidden.getVisibility());
        ((SwitchWidget) hidden.getParent()).sethSummer("Off");
        assertEquals(android.view.View.GONE, hidden.getVisibility());
    }

    @Test
    public void aTapOnTheExpandButtonReachesTheListener() {
        SwitchWidget widget = new SwitchWidget(screens.start(), Robolectric.buildAttributeSet().build());
        // A one-element array lets the anonymous listener record the clicked view, because a
        // captured local must be final.
        final android.view.View[] expanded = new android.view.View[1];
        widget.setCttListener(new SwitchWidget.OnClickWidgetListener() {
            public void onContentViewClick(android.view.View v) {
            }

            public void onExpandClick(android.view.View v) {
                expanded[0] = v;
            }

            public void onCheckedChanged(android.view.View mainView, android.widget.CompoundButton buttonView, boolean isChecked) {
            }
        });
        click(widget.findViewById(R.id.switch_widget_expand));
        // The listener must receive the expand view itself, not the widget.
        assertEquals(widget.findViewById(R.id.switch_widget_expand), expanded[0]);
    }

    @Test
    public void theWaitingArcDrawsInItsWaitingColour() {
        LinkView link = new LinkView(screens.start(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.colorful, "false").addAttribute(R.attr.lv_WaitingColor, "#FF00FF00").build());
        // A 40 by 40 layout gives the view an area to draw into; without it, draw would have no
        // size to work with.
        link.layout(0, 0, 40, 40);
        link.startWaiting();
        // Idling 50 ms lets the waiting animation advance, so an arc path is drawn.
        Screens.idleFor(50);
        Canvas canvas = new Canvas();
        link.draw(canvas);
        // The first path drawn must use lv_WaitingColor; "#FF00FF00" is opaque green, which equals
        // Color.GREEN.
        assertEquals(Color.GREEN, shadowOf(canvas).getDrawnPathPaint(0).getColor());
    }
}
