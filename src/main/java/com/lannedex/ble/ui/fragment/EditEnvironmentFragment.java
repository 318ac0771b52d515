/*
 * Screen for editing one saved lighting environment: the user renames it, picks a light color from
 * its picture and sets brightness, with each change sent live to the lamp through mLEBleManager.
 * initView reads the environment and shape flag from the arguments, chooses a user photo or a
 * built-in drawable, and then, after a short delay, fits that image to the measured container and
 * adds a ColorPicker over it. Picker callbacks and the seek bar change the light immediately and
 * update the in-memory environment. Only the Save menu item writes it to the database and finishes
 * with RESULT_OK.
 */
package com.lannedex.ble.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.LeEnvironment;
import com.lannedex.ble.ui.widgets.ColorPicker;
import com.lannedex.ble.utils.LogUtils;

import java.io.File;
import java.util.Locale;

public class EditEnvironmentFragment extends SingleBackFragment implements ColorPicker.ColorPickerListener {

    /**
     * Argument key for the serializable LeEnvironment being edited; a missing value closes the
     * screen.
     */
    public static final String ARGU_TAG_ENVIRONMENT = "argu_tag_environment";
    /**
     * Argument key for the boolean passed to ColorPicker.setBitmap along with the image; absent
     * means false.
     */
    public static final String ARGU_TAG_ENVIRONMENT_CIRCLE = "argu_tag_environment_circle";
    private String imgPath = null;
    /**
     * Placeholder until initView; it is replaced by the environment's resource id, and 0 there
     * means "use the stored photo path".
     */
    private int imgRes = R.drawable.icon_color_picker;
    private boolean isCircle = false;

    @Bind(R.id.fragment_edit_enviroment_cpicker)
    RelativeLayout colorPickerRoot;
    @Bind(R.id.fragment_edit_enviroment_cpicker_pre)
    View colorPre;
    @Bind(R.id.fragment_edit_enviroment_acsbar)
    AppCompatSeekBar seekBar;

    private LeEnvironment leEnvironment = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The environment is required; without it the host activity is finished and no views or
        // listeners are set up.
        leEnvironment = (LeEnvironment) getArguments().getSerializable(ARGU_TAG_ENVIRONMENT);
        if (leEnvironment == null) {
            mBaseActivity.finish();
            return;
        }
        // The title is editable; an edit reported with tag -1 renames the environment in memory
        // only, and the name is stored with everything else on Save.
        modifyTitle(leEnvironment.getName(), R.drawable.icon_edit, true,
                new ModifyListener() {
                    @Override
                    public void onModify(String text, int tag) {
                        switch (tag) {
                            case -1:
                                leEnvironment.setName(text);
                                break;
                            default:
                                break;
                        }
                    }
                });
        isCircle = getArguments().getBoolean(ARGU_TAG_ENVIRONMENT_CIRCLE);
        imgRes = leEnvironment.getResId();
        // A resource id of 0 selects the photo path; if that path is empty or the file is missing,
        // the built-in environment1 drawable is used and the path is cleared so the later branch
        // is not taken.
        if (imgRes == 0) {
            imgPath = leEnvironment.getPhothPath();
            if (TextUtils.isEmpty(imgPath) || !new File(imgPath).exists()) {
                imgRes = R.drawable.environment1;
                imgPath = null;
            }
        }

        final ColorPicker colorPicker = new ColorPicker(getContext());
        colorPicker.setListener(this);
        // Deferred by 50 ms so the container has been laid out and getMeasuredWidth/Height return
        // real sizes; the activity check skips the work if the fragment was detached in the
        // meantime.
        colorPickerRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null)
                    return;
                Bitmap bitmap = null;
                final int ORIGIN_PAD = 0;
                int height = colorPickerRoot.getMeasuredHeight();
                int width = colorPickerRoot.getMeasuredWidth();
                // User photo: decode bounds only first, then choose a power-of-two inSampleSize so
                // the decoded image is not far larger than the container.
                if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {//为用户照片
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imgPath, opts);
                    LogUtils.i(String.format(Locale.getDefault(), "photo[%d, %d]", opts.outWidth, opts.outHeight));
                    int widthRatio = 1;
                    int heightRatio = 1;
                    //计算压缩的比率
                    while (width * widthRatio * 2 < opts.outWidth) {
                        widthRatio *= 2;
                    }
                    while (height * heightRatio * 2 < opts.outHeight) {
                        heightRatio *= 2;
                    }

                    //压缩比率
                    int inSampleSize = Math.max(widthRatio, heightRatio);
     /*压缩比率赋值*/
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = inSampleSize;
                    bitmap = BitmapFactory.decodeFile(imgPath, opts);
                    // Sampling may still leave the bitmap wider than the container, so it is
                    // scaled down to exactly the container width with height kept in proportion;
                    // ORIGIN_PAD is 0 here.
                    if (bitmap.getWidth() > width + ORIGIN_PAD) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width + ORIGIN_PAD, bitmap.getHeight() * (width + ORIGIN_PAD) / bitmap.getWidth(), true);
                    }
                } else if (imgRes > 0) {//为内置图片
                    // Built-in image: center-crop it to the container's aspect ratio, then scale
                    // to the exact container size.
                    bitmap = ((BitmapDrawable) getResources().getDrawable(imgRes)).getBitmap();

                    float bitmapRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                    float screenRatio = (float) width / (float) height;
                    int cutW;
                    int cutH;
                    float originX;
                    float originY;
                    //按控件宽高比居中裁剪
                    if (bitmapRatio > screenRatio) {
                        cutH = bitmap.getHeight();
                        cutW = (int) (cutH * screenRatio);
                        originX = (bitmap.getWidth() - cutW) / 2;
                        originY = 0;
                    } else {
                        cutW = bitmap.getWidth();
                        cutH = (int) (cutW / screenRatio);
                        originX = 0;
                        originY = (bitmap.getHeight() - cutH) / 2;
                    }
                    bitmap = Bitmap.createBitmap(bitmap, (int) originX, (int) originY, cutW, cutH, null, true);
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                // The picker takes the bitmap's final size, so the color it reports matches the
                // image pixel under the touch.
                colorPicker.setBitmap(bitmap, isCircle);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(bitmap.getWidth() + ORIGIN_PAD,
                        bitmap.getHeight() + ORIGIN_PAD);
                colorPicker.setLayoutParams(layoutParams);
                // Adding the picker on the UI thread and bringing it to front keeps it above the
                // other children of the container.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        colorPickerRoot.addView(colorPicker);
                        colorPicker.bringToFront();
                        colorPicker.requestFocus();
                    }
                });
            }
        }, 50L);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Throttle: a user drag only sends a level when the tag holds a Long at least
                    // 250 ms old; e.g. a move 100 ms after touch start is ignored, and the tag is
                    // reset to now after each send.
                    if (!(seekBar.getTag() instanceof Long) || System.currentTimeMillis() - (long) seekBar.getTag() < 250)
                        return;//节制设置频率
                    mLEBleManager.setLightLevel(progress);
                    seekBar.setTag(System.currentTimeMillis());//记录上次触发UI的时间
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stamping the start time makes the first 250 ms of a drag send nothing; a
                // non-zero level also switches the light on.
                seekBar.setTag(System.currentTimeMillis());
                if (seekBar.getProgress() > 0)
                    mLEBleManager.setLightState(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Tag 0L disarms the throttle so later user changes pass at once; the final level
                // is always sent, after turning the light off when it is 0.
                seekBar.setTag(0L);
                if (seekBar.getProgress() <= 0)
                    mLEBleManager.setLightState(false);
                mLEBleManager.setLightLevel(seekBar.getProgress());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_environment;
    }

    @Override
    public void pickerStart(int color) {

    }

    /**
     * During a drag the preview swatch, the lamp and the in-memory environment all follow the
     * picked color.
     */
    @Override
    public void pickerMove(int color) {
        colorPre.setBackgroundColor(color);
        mLEBleManager.setLightColor(color);
        leEnvironment.setColor(color);
    }

    /**
     * On release the lamp and environment get the final color; the preview keeps the last color
     * set by pickerMove.
     */
    @Override
    public void pickerStop(int color) {
        mLEBleManager.setLightColor(color);
        leEnvironment.setColor(color);
    }

    //菜单
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save, menu);
    }

    /**
     * Save copies the current seek bar level into the environment, persists it with dbManager, and
     * closes the activity with RESULT_OK; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case R.id.menu_save:
                leEnvironment.setLevel(seekBar.getProgress());
                dbManager.saveEnvironment(leEnvironment);
                mBaseActivity.setResult(Activity.RESULT_OK);
                mBaseActivity.finish();
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }
}
