/*
 * Tests of scenes, covering the flow from selecting lamps to editing, saving, applying, renaming
 * and deleting. Adding a scene opens the lamp selection page and then the edit page. Each lamp row
 * there expands into setting buttons that can open further pages for colour, environment or
 * dynamic mode. Saving needs returnTo through both pages, and applying a scene is checked against
 * the simulated lamps' state. Some tests write scenes straight to the database and restart, so the
 * scene grid loads them.
 */
package com.lannedex.ble;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannedex.ble.bean.LeEnvironment;
import com.lannedex.ble.bean.LeScene;
import com.lannedex.ble.bean.LeSceneInfo;
import com.lannedex.ble.lamp.Lamp;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.ui.XFragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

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

/** Scenes: add, edit, apply, rename and delete. */
public class SceneTest extends ScreenTest {

    /**
     * Switches the main screen to the scene tab and returns its grid.
     */
    private static GridView sceneTab(XFragmentActivity main) {
        click(text(main.findViewById(R.id.activity_main_tabs), main.getString(R.string.tab_main_scene)));
        return (GridView) main.findViewById(R.id.fragment_scene_gvw_content);
    }

    /** add: select the lamps, then the scene's edit page */
    private SingleBackActivity[] addScene(XFragmentActivity main) {
        // Presses add, then Next on the lamp selection page. Both pages are returned so the test
        // can finish them in order later.
        click(main.findViewById(R.id.fragment_scene_ibt_add));
        SingleBackActivity select = screens.opened(main);
        menu(select, R.id.menu_next);
        return new SingleBackActivity[]{select, screens.opened(select)};
    }

    /**
     * A tap expands the lamp's settings; the row is then looked up again because the adapter may
     * have rebuilt it.
     */
    private static View settings(ListView list, String lamp) {
        click(row(list, lamp));
        return row(list, lamp);
    }

    @Test
    public void addALevelAndAColourSceneThenApplyIt() {
        XFragmentActivity main = LampsTest.addLamps(screens, colour, white);
        GridView scenes = sceneTab(main);
        SingleBackActivity[] pages = addScene(main);
        SingleBackActivity edit = pages[1];
        ListView list = (ListView) edit.findViewById(R.id.xlist);
        // Save is hidden until at least one lamp has a setting.
        assertNull(menuItem(edit, R.id.menu_save));

        View hall = settings(list, "Hall");
        // The Hall lamp is set to white type at level 100; the confirm tap then makes Save appear.
        click(hall.findViewById(R.id.adapter_edit_scene_light_set_type_white));
        drag((SeekBar) hall.findViewById(R.id.adapter_edit_scene_light_set_btn_recall_group_acsb_seek), 100);
        click(hall.findViewById(R.id.adapter_edit_scene_light_set_btn_recall_group_tv));
        assertNotNull(menuItem(edit, R.id.menu_save));

        click(settings(list, "Living room").findViewById(R.id.adapter_edit_scene_light_set_color));
        SingleBackActivity colourPage = screens.opened(edit);
        int segment = Screens.tapRing(colourPage.findViewById(R.id.fragment_light_color_colorpickgroup));
        drag((SeekBar) colourPage.findViewById(R.id.fragment_light_color_acsb_seek), 150);
        // Completing the colour page writes the choice back, and the row then shows the colour
        // label followed by a comma.
        menu(colourPage, R.id.menu_complete);
        screens.returnTo(edit, colourPage);
        text(list, edit.getString(R.string.tab_light_color) + ",");

        Screens.rename(edit.tvTitle, "Evening");
        menu(edit, R.id.menu_save);
        // Save finishes the edit page; the selection page must finish too before main resumes.
        screens.returnTo(pages[0], edit);
        screens.returnTo(main, pages[0]);

        List<LeScene> saved = app().getDbManager().getLeScenes();
        assertEquals(1, saved.size());
        assertEquals("Evening", saved.get(0).getSceneName());
        assertEquals(2, saved.get(0).getSceneInfos().size());

        // Hue and saturation are set to 0 first, so the values checked afterwards can only have
        // come from applying the scene.
        colour.hue = 0;
        colour.sat = 0;
        clickItem(scenes, row(scenes, "Evening"));
        assertEquals(100, white.level);
        assertArrayEquals(hueSat(segment), new byte[]{colour.hue, colour.sat});
    }

    @Test
    public void environmentDynamicAndOffComeFromTheirPages() {
        Lamp desk = new Lamp("AA:00:00:00:00:03", "Desk", Lamp.RGBW, 5);
        XFragmentActivity main = LampsTest.addLamps(screens, colour, white, desk);
        GridView scenes = sceneTab(main);
        SingleBackActivity[] pages = addScene(main);
        SingleBackActivity edit = pages[1];
        ListView list = (ListView) edit.findViewById(R.id.xlist);

        click(settings(list, "Living room").findViewById(R.id.adapter_edit_scene_light_set_environment));
        SingleBackActivity environments = screens.opened(edit);
        GridView grid = (GridView) environments.findViewById(R.id.fragment_light_environment_gvw_content);
        String sunset = edit.getString(R.string.environment_cylr);
        // Picking an environment closes its page and puts its name in the lamp's row.
        clickItem(grid, row(grid, sunset));
        screens.returnTo(edit, environments);
        text(list, sunset);

        click(settings(list, "Desk").findViewById(R.id.adapter_edit_scene_light_set_dynamic));
        SingleBackActivity dynamics = screens.opened(edit);
        GridView modes = (GridView) dynamics.findViewById(R.id.fragment_select_dynamic_gv_gridview);
        String mode = edit.getString(R.string.dynamic_2);
        clickItem(modes, row(modes, mode));
        // Completing the dynamic page after choosing a mode closes it and shows the mode's name in
        // the row.
        menu(dynamics, R.id.menu_complete);
        screens.returnTo(edit, dynamics);
        text(list, mode);

        // The Hall lamp is set to off for this scene.
        click(settings(list, "Hall").findViewById(R.id.adapter_edit_scene_light_set_close));
        menu(edit, R.id.menu_save);
        screens.returnTo(pages[0], edit);
        screens.returnTo(main, pages[0]);

        // Hall is switched on first, so that applying the scene visibly turns it off.
        white.state = 1;
        // The scene was never renamed, so it is listed under the default title_add_scene name.
        clickItem(scenes, row(scenes, edit.getString(R.string.title_add_scene)));
        // Applying the scene gives Living room the environment's colour #FFA314 at level 127, and
        // gives Desk the mode bytes 0x83, 1, 0.
        assertArrayEquals(hueSat(Color.parseColor("#FFA314")), new byte[]{colour.hue, colour.sat});
        assertEquals(127, colour.level);
        assertArrayEquals(new byte[]{(byte) 0x83, 1, 0}, desk.addedMode);
        assertEquals(0, white.state);
    }

    @Test
    public void aSceneWhoseEnvironmentWasDeletedStillOpensAndApplies() {
        LampsTest.addLamps(screens, colour);
        LeEnvironment patio = new LeEnvironment("Patio");
        app().getDbManager().saveEnvironment(patio);
        LeScene scene = new LeScene("Morning");
        scene.setSceneImgResId(R.drawable.scene1);
        LeSceneInfo info = new LeSceneInfo(colour.mac, "Living room", Lamp.RGBW);
        info.setEnvironmentId(patio.getId());
        scene.getSceneInfos().add(info);
        app().getDbManager().saveScene(scene);
        // The environment is deleted after the scene that points to it has been saved, so the
        // scene keeps a dangling environment id.
        app().getDbManager().deleteEnvironment(patio);
        // A restart reloads the scene from the database into the grid.
        screens.destroyAll();
        XFragmentActivity main = screens.start();
        GridView scenes = sceneTab(main);

        // Applying the scene and opening its edit page must both work despite the missing
        // environment.
        clickItem(scenes, row(scenes, "Morning"));
        click(row(scenes, "Morning").findViewById(R.id.adapter_scene_btn_arrow));
        text(screens.opened(main).findViewById(R.id.xlist), "Living room");
    }

    @Test
    public void completingTheDynamicPageBeforeChoosingAModeKeepsItOpen() {
        XFragmentActivity main = LampsTest.addLamps(screens, colour);
        sceneTab(main);
        SingleBackActivity edit = addScene(main)[1];
        click(settings((ListView) edit.findViewById(R.id.xlist), "Living room").findViewById(R.id.adapter_edit_scene_light_set_dynamic));
        SingleBackActivity dynamics = screens.opened(edit);
        menu(dynamics, R.id.menu_complete);
        // Complete with no mode chosen must leave the dynamic page open.
        assertFalse(dynamics.isFinishing());
    }

    @Test
    public void selectingNoLampIsAnError() {
        XFragmentActivity main = LampsTest.addLamps(screens, colour);
        sceneTab(main);
        click(main.findViewById(R.id.fragment_scene_ibt_add));
        SingleBackActivity select = screens.opened(main);
        ListView list = (ListView) select.findViewById(R.id.xlist);
        // Lamps start out selected, so this tap deselects the only lamp and Next then reports the
        // error.
        click(row(list, "Living room"));
        menu(select, R.id.menu_next);
        assertEquals(select.getString(R.string.scene_select_light_is_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(!select.isFinishing());
    }

    @Test
    public void withoutLampsThereIsNothingToSelect() {
        // With no saved lamps, the selection page shows its no-lights tip and offers no Next item.
        XFragmentActivity main = screens.start();
        sceneTab(main);
        click(main.findViewById(R.id.fragment_scene_ibt_add));
        SingleBackActivity select = screens.opened(main);
        assertEquals(select.getString(R.string.scene_select_no_lights),
                ((TextView) select.findViewById(R.id.fragemnt_scene_select_light_tip)).getText().toString());
        assertNull(menuItem(select, R.id.menu_next));
    }

    @Test
    public void editAnExistingSceneUpdatesItAndDeleteRemovesIt() {
        XFragmentActivity main = LampsTest.addLamps(screens, white);
        LeScene scene = new LeScene("Morning");
        scene.setSceneImgResId(R.drawable.scene1);
        // A scene with Hall at level 50 is saved straight to the database; the restart then loads
        // it.
        LeSceneInfo info = new LeSceneInfo(white.mac, "Hall", Lamp.BRIGHTNESS);
        info.setLevel(50);
        scene.getSceneInfos().add(info);
        app().getDbManager().saveScene(scene);
        screens.destroyAll();
        main = screens.start();
        GridView scenes = sceneTab(main);

        // The arrow opens the existing scene for editing instead of applying it.
        click(row(scenes, "Morning").findViewById(R.id.adapter_scene_btn_arrow));
        SingleBackActivity edit = screens.opened(main);
        Screens.rename(edit.tvTitle, "Sunrise");
        menu(edit, R.id.menu_save);
        screens.returnTo(main, edit);
        text(scenes, "Sunrise");
        List<LeScene> saved = app().getDbManager().getLeScenes();
        assertEquals(1, saved.size());
        assertEquals("Sunrise", saved.get(0).getSceneName());
        // Renaming must update the stored scene in place, keeping one scene and Hall's level 50.
        assertEquals(50, saved.get(0).getSceneInfos().get(0).getLevel());

        // A long press switches the main screen into delete mode, which its title shows.
        longClickItem(scenes, row(scenes, "Sunrise"));
        assertEquals(main.getString(R.string.title_delete_scene), main.tvTitle.getText().toString());
        click(row(scenes, "Sunrise").findViewById(R.id.adapter_scene_btn_delete));
        assertNull(findText(scenes, "Sunrise"));
        assertTrue(app().getDbManager().getLeScenes().isEmpty());
        // After the last scene is deleted, the complete menu item is no longer offered.
        assertNull(menuItem(main, R.id.menu_complete));
    }
}
