/*
 * Robolectric tests for a colour lamp's environments screen. setUp adds lamps through LampsTest
 * and opens the details page of the "Living room" lamp, whose grid holds the environment tiles.
 * Each test drives the UI through the static Screens helpers, then checks the lamp's hue,
 * saturation and level fields and the environments stored by the app's database manager. The photo
 * tests write small single-colour PNGs to the cache directory, and openEdit and picker reach the
 * edit page's colour picker after it has been placed.
 */
package com.lannedex.ble;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.SeekBar;

import com.lannedex.ble.bean.LeEnvironment;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.ui.XFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import static com.lannedex.ble.Screens.app;
import static com.lannedex.ble.Screens.click;
import static com.lannedex.ble.Screens.clickItem;
import static com.lannedex.ble.Screens.drag;
import static com.lannedex.ble.Screens.findText;
import static com.lannedex.ble.Screens.longClickItem;
import static com.lannedex.ble.Screens.menu;
import static com.lannedex.ble.Screens.row;
import static com.lannedex.ble.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Environments of a colour lamp: apply, edit, delete and add. */
public class EnvironmentTest extends ScreenTest {
    /**
     * main is the lamp list, details is the chosen lamp's page, and grid is its environment grid;
     * openDetails sets the last two again each time it runs.
     */
    private XFragmentActivity main;
    private SingleBackActivity details;
    private GridView grid;

    @Before
    public void setUp() {
        main = LampsTest.addLamps(screens, colour);
        // Tests that store environments directly call openDetails again, so the grid is rebuilt
        // from the database.
        openDetails();
    }

    /** the lamp's details, whose first tab is its environments */
    private void openDetails() {
        ExpandableListView lamps = (ExpandableListView) main.findViewById(R.id.expandlist);
        clickItem(lamps, row(lamps, "Living room"));
        details = screens.opened(main);
        grid = (GridView) details.findViewById(R.id.fragment_light_environment_gvw_content);
    }

    private byte[] lampColour() {
        // Gives hue then saturation, the same order as the hueSat results it is compared with
        // through assertArrayEquals.
        return new byte[]{colour.hue, colour.sat};
    }

    private static File photo(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a 400x300 image in one colour; PNG is lossless, so every pixel reads back as
        // exactly that colour.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // try-with-resources closes the stream before anything reads the file.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** the edit page: its picker is placed shortly after it opens */
    private SingleBackActivity openEdit(Activity from) {
        SingleBackActivity edit = screens.opened(from);
        Screens.idleFor(100);
        return edit;
    }

    private ViewGroup picker(Activity edit) {
        // The picker is the first child of the container with the cpicker id.
        return (ViewGroup) ((ViewGroup) edit.findViewById(R.id.fragment_edit_enviroment_cpicker)).getChildAt(0);
    }

    @Test
    public void theListShowsTheBuiltInsAndATapAppliesOne() {
        text(grid, details.getString(R.string.environment_cylr));
        text(grid, details.getString(R.string.environment_lssl));
        text(grid, details.getString(R.string.environment_cnhk));
        clickItem(grid, row(grid, details.getString(R.string.environment_hdzl)));
        assertArrayEquals(hueSat(Color.parseColor("#01A0FA")), lampColour());
        assertEquals(127, colour.level);
    }

    @Test
    public void editSendsTheColourUnderTheFingerAndTheListUsesTheSavedValues() {
        String ocean = details.getString(R.string.environment_hdzl);
        // The first click applies the environment, and the arrow on the same tile then opens its
        // editor.
        clickItem(grid, row(grid, ocean));
        click(row(grid, ocean).findViewById(R.id.adapter_environment_btn_arrow));
        SingleBackActivity edit = openEdit(details);

        Screens.dragPicker(picker(edit), 30, 40);
        // The expected colour is read from pixel (0, 0) of the environment5 image, and it must
        // match both the lamp and the preview swatch's background.
        int grey = BitmapFactory.decodeResource(edit.getResources(), R.drawable.environment5).getPixel(0, 0);
        assertArrayEquals(hueSat(grey), lampColour());
        assertEquals(grey, ((ColorDrawable) edit.findViewById(R.id.fragment_edit_enviroment_cpicker_pre).getBackground()).getColor());
        // Setting the seek bar to 60 must reach the lamp's level right away.
        drag((SeekBar) edit.findViewById(R.id.fragment_edit_enviroment_acsbar), 60);
        assertEquals(60, colour.level);
        menu(edit, R.id.menu_save);
        screens.returnTo(details, edit);

        // Applying another environment and then ocean again shows that the values come from
        // storage, not from the lamp's last state.
        clickItem(grid, row(grid, details.getString(R.string.environment_cylr)));
        clickItem(grid, row(grid, ocean));
        assertArrayEquals(hueSat(grey), lampColour());
        assertEquals(60, colour.level);
        // still a built-in
        LeEnvironment saved = app().getDbManager().getLEEnvironments().get(0);
        assertFalse(saved.isCanDelete());
        assertEquals(grey, saved.getColor());
    }

    @Test
    public void aBuiltInImageFillsThePicker() {
        click(row(grid, details.getString(R.string.environment_hdzl)).findViewById(R.id.adapter_environment_btn_arrow));
        SingleBackActivity edit = openEdit(details);
        // A built-in image makes the picker exactly as tall as its container.
        assertEquals(edit.findViewById(R.id.fragment_edit_enviroment_cpicker).getHeight(), picker(edit).getHeight());
    }

    @Test
    public void thePickerWaitsForAPageLaidOutLate() {
        click(row(grid, details.getString(R.string.environment_hdzl)).findViewById(R.id.adapter_environment_btn_arrow));
        // The edit activity is built by hand from the intent the arrow click started, so it can be
        // created and started, left idle, and only then resumed and made visible, which gives it a
        // late layout.
        ActivityController<SingleBackActivity> edit = Robolectric.buildActivity(SingleBackActivity.class,
                Screens.parcelled(shadowOf(details).getNextStartedActivityForResult().intent)).create().start();
        Screens.idleFor(100);
        edit.resume().visible();
        Screens.idleFor(100);
        assertEquals(320, picker(edit.get()).getWidth());
        // The hand-built activity is torn down here, because it was not opened through screens.
        edit.pause().stop().destroy();
    }

    @Test
    public void onlyTheUsersOwnEnvironmentsCanBeDeleted() {
        LeEnvironment own = new LeEnvironment("Patio");
        own.setResId(R.drawable.environment2);
        // The user environment is stored directly, and reopening the details page makes it appear
        // in the grid.
        app().getDbManager().saveEnvironment(own);
        openDetails();

        // A long click enters delete mode, where the built-in tile's delete button stays GONE.
        longClickItem(grid, row(grid, "Patio"));
        assertEquals(View.GONE, row(grid, details.getString(R.string.environment_hdzl))
                .findViewById(R.id.adapter_environment_btn_delete).getVisibility());
        click(row(grid, "Patio").findViewById(R.id.adapter_environment_btn_delete));
        assertNull(findText(grid, "Patio"));
        // Deleting Patio brings the store back to the four entries it held before.
        assertEquals(4, app().getDbManager().getLEEnvironments().size());
        menu(details, R.id.menu_complete);
        // Pressing complete leaves delete mode, and the complete menu item disappears.
        assertNull(Screens.menuItem(details, R.id.menu_complete));
    }

    @Test
    public void addWithABuiltInImage() {
        click(details.findViewById(R.id.fragment_light_environment_ibt_add));
        SingleBackActivity select = screens.opened(details);
        GridView images = (GridView) select.findViewById(R.id.fragment_select_environment_gvw);
        clickItem(images, images.getChildAt(0));
        SingleBackActivity edit = openEdit(select);

        // a user's environment has a name, and the title renames it
        Screens.rename(edit.tvTitle, "Patio");
        menu(edit, R.id.menu_save);
        screens.returnTo(select, edit);
        // Saving finishes the edit page, then the select page, and returns to details in that
        // order.
        screens.returnTo(details, select);
        text(grid, "Patio");
        List<LeEnvironment> saved = app().getDbManager().getLEEnvironments();
        assertEquals(5, saved.size());
        // The new environment is appended at index 4, after the built-ins, and can be deleted.
        assertEquals(R.drawable.environment1, saved.get(4).getResId());
        assertTrue(saved.get(4).isCanDelete());
    }

    @Test
    public void addWithAnAlbumPhotoCroppedToTheAskedSize() throws IOException {
        File red = photo("red.png", Color.RED);
        click(details.findViewById(R.id.fragment_light_environment_ibt_add));
        SingleBackActivity select = screens.opened(details);

        click(select.findViewById(R.id.fragment_select_environment_btn_album));
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album result is supplied by hand as a file Uri pointing at the red photo.
        shadowOf(select).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
        Screens.idle();

        SingleBackActivity crop = screens.opened(select);
        Screens.idleFor(200);
        click(crop.findViewById(R.id.fragment_image_crop_btn_crop));
        // inJustDecodeBounds reads only the image dimensions from the crop output file, without
        // decoding its pixels.
        String out = shadowOf(crop).getResultIntent().getStringExtra("crop_out_path");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out, size);
        // The output is 480x480 although the source is 400x300, so the crop is scaled to the asked
        // size.
        assertEquals(480, size.outWidth);
        assertEquals(480, size.outHeight);
        screens.returnTo(select, crop);

        SingleBackActivity edit = openEdit(select);
        Screens.dragPicker(picker(edit), 20, 40);
        assertArrayEquals(hueSat(Color.RED), lampColour());
        menu(edit, R.id.menu_save);
        screens.returnTo(select, edit);
        screens.returnTo(details, select);

        // An environment made from an album photo takes the default name environment_new_name.
        text(grid, details.getString(R.string.environment_new_name));
        LeEnvironment saved = app().getDbManager().getLEEnvironments().get(4);
        assertEquals(out, saved.getPhothPath());
        assertArrayEquals(hueSat(Color.RED), hueSat(saved.getColor()));
    }

    @Test
    public void anAlbumPhotoWithoutAFilePathIsCroppedFromItsContent() throws IOException {
        // A content Uri has no file path; the resolver serves the red photo's bytes from
        // registerInputStream instead.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(details.getContentResolver()).registerInputStream(uri, new FileInputStream(photo("red.png", Color.RED)));
        click(details.findViewById(R.id.fragment_light_environment_ibt_add));
        SingleBackActivity select = screens.opened(details);
        click(select.findViewById(R.id.fragment_select_environment_btn_album));
        shadowOf(select).callOnActivityResult(shadowOf(select).getNextStartedActivityForResult().requestCode,
                Activity.RESULT_OK, new Intent().setData(uri));
        Screens.idle();
        // The crop page opened and is not finishing, so it did not give up on a Uri that has no
        // file.
        assertFalse(screens.opened(select).isFinishing());
    }

    @Test
    public void theCameraAsksForItsPermissionAndItsPhotoGoesToTheCrop() throws IOException {
        click(details.findViewById(R.id.fragment_light_environment_ibt_add));
        SingleBackActivity select = screens.opened(details);

        // With CAMERA denied, the permission result marks the first entry denied, and the page
        // must show the permission_denied toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        click(select.findViewById(R.id.fragment_select_environment_btn_camera));
        ShadowActivity.PermissionsRequest request = shadowOf(select).getLastRequestedPermission();
        select.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(select.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(select.findViewById(R.id.fragment_select_environment_btn_camera));
        ShadowActivity.IntentForResult capture = shadowOf(select).getNextStartedActivityForResult();
        // Other activities started by the camera button are skipped until the image-capture intent
        // is found.
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction())) {
            capture = shadowOf(select).getNextStartedActivityForResult();
        }
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The blue photo is written where the capture intent asked the camera to put it: the
        // pictures folder under the last segment of EXTRA_OUTPUT.
        File file = new File(select.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        select = screens.recreate(select); // as when the system needs memory while the camera app is open
        // The result has no data, so the recreated page must find the photo from the output it
        // asked for.
        shadowOf(select).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        Screens.idle();

        SingleBackActivity crop = screens.opened(select);
        Screens.idleFor(200);
        click(crop.findViewById(R.id.fragment_image_crop_btn_cancel));
        assertTrue(crop.isFinishing());
        // Cancelling the crop finishes the page with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void aPhotoThatNoLongerExistsFallsBackToTheBuiltInImage() throws IOException {
        File gone = photo("gone.png", Color.RED);
        LeEnvironment own = new LeEnvironment("Patio");
        own.setPhothPath(gone.getPath());
        app().getDbManager().saveEnvironment(own);
        // Deleting the file after saving leaves the stored path pointing at nothing, so the editor
        // must fall back to the environment1 image, checked through its pixel (0, 0).
        assertTrue(gone.delete());
        openDetails();

        click(row(grid, "Patio").findViewById(R.id.adapter_environment_btn_arrow));
        SingleBackActivity edit = openEdit(details);
        Screens.dragPicker(picker(edit), 20, 40);
        int builtIn = BitmapFactory.decodeResource(edit.getResources(), R.drawable.environment1).getPixel(0, 0);
        assertArrayEquals(hueSat(builtIn), lampColour());
    }
}
