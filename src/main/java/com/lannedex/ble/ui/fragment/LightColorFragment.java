/*
 * Lets the user set a light's color and brightness and, when opened with an EventColorInfo, hand
 * the choice back to the calling activity. Picker and slider callbacks send commands through
 * mLEBleManager at once. When colorInfo lists MACs, each MAC is made current with setCurMac before
 * the command, since the light calls take no address. Otherwise the command goes to whichever
 * light is already current. Slider drags are throttled through the seek bar's tag, which holds the
 * time of the last send, and the completion menu writes the picked color and the last released
 * slider level into colorInfo.
 */
package com.lannedex.ble.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SeekBar;

import butterknife.Bind;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.EventColorInfo;
import com.lannedex.ble.ui.widgets.ColorPickGroup;

public class LightColorFragment extends SingleBackFragment implements ColorPickGroup.OnColorPickGroupListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Key for the EventColorInfo, used both as argument and as result extra; if it is absent the
     * page only controls lights live and shows no completion item.
     */
    public static final String REQ_RECALL_COLOR_INFO = "req_recall_color_info";
    public static final int TAB_RES_ID = R.string.tab_light_color;

    @Bind(R.id.fragment_light_color_colorpickgroup)
    ColorPickGroup colorPickGroup;
    @Bind(R.id.fragment_light_color_acsb_seek)
    AppCompatSeekBar fragmentLightColorAcsbSeek;
    /**
     * Null unless supplied as an argument; when present, its MAC list picks the lights to command
     * and it carries the result back.
     */
    private EventColorInfo colorInfo;
    /**
     * Slider level stored at the end of each drag and read by the completion action; 0 until a
     * drag has ended.
     */
    private int progress;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_light_color;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the completion item can appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        colorInfo = (EventColorInfo) getArguments().getSerializable(REQ_RECALL_COLOR_INFO);
        colorPickGroup.setListener(this);
        fragmentLightColorAcsbSeek.setOnSeekBarChangeListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // colorPickGroup is null until the view is bound, and this hint can arrive before that, so
        // the redraw happens only once it exists and the page is shown.
        if (colorPickGroup != null && isVisibleToUser) {
            colorPickGroup.invalidate();
        }
        if (isVisibleToUser && mAppContext!= null && mAppContext.isTip(8)) {
            TipsFragment dialog = TipsFragment.getInstance(8);
            dialog.show(getChildFragmentManager(), String.valueOf(8));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With no colorInfo there is nothing to return, so no completion item is offered.
        if (colorInfo != null)
            inflater.inflate(R.menu.complete, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()){
            case R.id.menu_complete:
                consumed =true;
                // colorInfo is non-null here because the item is only inflated when it is; the
                // Intent returns it under the same key it arrived with.
                colorInfo.setColor(colorPickGroup.getColor());
                colorInfo.setLevel(progress);
                Intent i = new Intent();
                i.putExtra(REQ_RECALL_COLOR_INFO, colorInfo);
                mBaseActivity.setResult(Activity.RESULT_OK, i);
                mBaseActivity.finish();
                break;
        }
        return consumed;
    }

    @Override
    public void onColorListener(int rgba) {
        // A null colorInfo or MAC list falls back to the light already made current elsewhere.
        if (colorInfo != null && colorInfo.getMacs() != null) {
            for (String mac : colorInfo.getMacs()) {
                mLEBleManager.setCurMac(mac);
                mLEBleManager.setLightColor(rgba);
            }
        } else {
            mLEBleManager.setLightColor(rgba);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The tag is null before the first touch, so changes not preceded by onStartTrackingTouch
        // send nothing.
        if (seekBar.getTag() instanceof Long) {
            // Throttle: with a touch at 1000 ms, a change at 1100 ms is dropped (100 < 250), and
            // one at 1300 ms is sent and restarts the window at 1300.
            if (System.currentTimeMillis() - ((Long)seekBar.getTag()) < 250) {
                return;
            }
            if (colorInfo != null && colorInfo.getMacs() != null) {
                for (String mac : colorInfo.getMacs()) {
                    mLEBleManager.setCurMac(mac);
                    mLEBleManager.setLightLevel(seekBar.getProgress());
                    // A level of 0 also switches the light off, on top of setting the level.
                    if (seekBar.getProgress() <= 0) {
                        mLEBleManager.setLightState(false);
                    }
                }
            } else {
                mLEBleManager.setLightLevel(seekBar.getProgress());
                if (seekBar.getProgress() <= 0) {
                    mLEBleManager.setLightState(false);
                }
            }
            // Restarts the throttle window from this send.
            seekBar.setTag(System.currentTimeMillis());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Starts the throttle window, so changes in the first 250 ms are held back.
        seekBar.setTag(System.currentTimeMillis());
        // A drag that starts above 0 switches the lights on; one starting at 0 leaves their state
        // as it is.
        if (seekBar.getProgress() > 0) {
            if (colorInfo != null && colorInfo.getMacs() != null) {
                for (String mac : colorInfo.getMacs()) {
                    mLEBleManager.setCurMac(mac);
                    mLEBleManager.setLightState(true);
                }
            } else {
                mLEBleManager.setLightState(true);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only a finished drag updates the level later returned by the completion action.
        progress = seekBar.getProgress();
        // 0L keeps the tag a Long but far in the past, so the next change passes the 250 ms check.
        seekBar.setTag(0L);
        // The final position is always sent, even if the last change was dropped by the throttle.
        if (colorInfo != null && colorInfo.getMacs() != null) {
            for (String mac : colorInfo.getMacs()) {
                mLEBleManager.setCurMac(mac);
                mLEBleManager.setLightLevel(seekBar.getProgress());
                if (seekBar.getProgress() <= 0) {
                    mLEBleManager.setLightState(false);
                }
            }
        } else {
            mLEBleManager.setLightLevel(seekBar.getProgress());
            if (seekBar.getProgress() <= 0) {
                mLEBleManager.setLightState(false);
            }
        }
    }
}
