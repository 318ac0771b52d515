/*
 * Creates or edits a single light timer, a LeTiming, and sends it to the BLE manager. initView
 * takes the timing from the fragment arguments, or makes a new one and enters add mode. update
 * then fills the hour and minute wheels, the repeat and on/off radio groups, and the light grid.
 * Each user action writes straight into the shared leTiming: tapping lights, choosing on or off,
 * dragging the brightness bar (which also drives the checked lights live), or picking a color on
 * another screen. After every change the options menu is rebuilt, and the Complete item appears
 * only when checkShowMenu passes. Choosing it copies the wheel and repeat state into leTiming
 * through getLeTiming, sends it with createTiming, and finishes the host with RESULT_OK.
 */
package com.lannedex.ble.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannedex.ble.R;
import com.lannedex.ble.adapter.AdapterTimingLight;
import com.lannedex.ble.bean.EventColorInfo;
import com.lannedex.ble.bean.LeBleLight;
import com.lannedex.ble.bean.LeTiming;
import com.lannedex.ble.bean.SingleBackPage;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.ui.widgets.CGridView;
import com.lannedex.ble.utils.ColorUtils;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class TimingDetailsFragment extends SingleBackFragment implements
        AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {


    @Bind(R.id.fragment_timing_details_gvw) CGridView gridView;
    @Bind(R.id.fragment_timing_details_wvw_hour) WheelView wvwHour;
    @Bind(R.id.fragment_timing_details_wvw_minute) WheelView wvwMinute;
    @Bind(R.id.fragment_timing_details_repeat_once) RadioButton rbtnRepeatOnce;
    @Bind(R.id.fragment_timing_details_rgroup_repeat) RadioGroup timingRgpRepeat;
    @Bind(R.id.fragment_timing_details_rgp_take) RadioGroup timingRgpTake;
    @Bind(R.id.fragment_timing_details_tv_timing_flag) TextView timingFlag;
    @Bind(R.id.fragment_timing_details_llayout_change_root) LinearLayout layoutChangeRoot;
    @Bind(R.id.fragment_timing_details_set_btn_recall_group) LinearLayout setBtnRecallGroup;
    @Bind(R.id.fragment_timing_details_set_btn_call_group) LinearLayout setBtnCallGroup;
    @Bind(R.id.fragment_timing_details_btn_recall_group_tv) TextView reCallGroupTv;
    @Bind(R.id.fragment_timing_details_btn_recall_group_acsb_seek) AppCompatSeekBar seekBarBright;
    @Bind(R.id.fragment_timing_details_set_btn_bright) TextView btnBright;
    @Bind(R.id.fragment_timing_details_set_btn_color) TextView btnColor;

    /**
     * Argument key for the LeTiming to edit. When the argument holds no timing, the screen creates
     * a new one.
     */
    public static final String NEW_TIMING = "new_timing";
    /**
     * True when no timing was passed in. It selects ADD or MODIFY as the command type, and it
     * decides whether update shows the current time and all lights or the stored timing.
     */
    private boolean isAdd;
    /**
     * The single timing object that every handler changes and that Complete sends.
     */
    private LeTiming leTiming;
    private AdapterTimingLight mAdapter;
    /**
     * Request code for the color picker. onActivityResult matches on it.
     */
    public static final int RESULTCODE_ADD_SELECT_COLOR = 97;
    /**
     * Holds the checked macs sent to the picker, then the EventColorInfo the picker returns.
     */
    private EventColorInfo colorInfo;
    /**
     * Set by any seek bar progress change and cleared when the brightness panel opens. It tells
     * the recall handler whether to commit BRIGHT mode, and it also lets checkShowMenu pass.
     */
    private boolean changelevel = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_timing_details;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called, and the invalidateOptionsMenu calls
        // across this class could not show or hide Complete.
        setHasOptionsMenu(true);
    }

    @OnClick({R.id.fragment_timing_details_btn_recall_group_tv,
            R.id.fragment_timing_details_set_btn_bright,
            R.id.fragment_timing_details_set_btn_color})
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.fragment_timing_details_btn_recall_group_tv: {
                setBtnRecallGroup.setVisibility(View.GONE);
                setBtnCallGroup.setVisibility(View.VISIBLE);
                // BRIGHT mode and the slider value are committed only if the slider changed after
                // the panel opened. Closing the panel without moving it keeps the earlier mode and
                // button selection.
                if (changelevel) {
                    btnColor.setSelected(false);
                    btnBright.setSelected(true);
                    leTiming.setMode((byte) LeTiming.TimingMode.BRIGHT.ordinal());
                    leTiming.setData2((byte) seekBarBright.getProgress());
                }
                getActivity().invalidateOptionsMenu();
            }
            break;
            case R.id.fragment_timing_details_set_btn_bright: {
                // With no lights checked, the button does nothing and the panel stays closed.
                if (leTiming.getLightMacs().isEmpty()) {
                    return;
                }
                // Reset so that only slider changes made in this panel session count. Note that
                // the setProgress below can itself raise the flag again through onProgressChanged.
                changelevel = false;
                setBtnRecallGroup.setVisibility(View.VISIBLE);
                setBtnCallGroup.setVisibility(View.GONE);
                if (leTiming.getMode() == (byte) LeTiming.TimingMode.BRIGHT.ordinal()) {
                    seekBarBright.setProgress(leTiming.getData2());
                }
                getActivity().invalidateOptionsMenu();
            }
            break;
            case R.id.fragment_timing_details_set_btn_color: {
                if (leTiming.getLightMacs().isEmpty()) {
                    return;
                }
                // Copies the checked macs into an array and passes it to the color page inside an
                // EventColorInfo. The answer comes back to onActivityResult under
                // RESULTCODE_ADD_SELECT_COLOR.
                String macs[] = new String[leTiming.getLightMacs().size()];
                leTiming.getLightMacs().toArray(macs);
                colorInfo = new EventColorInfo(macs);
                Bundle bundle = new Bundle();
                bundle.putSerializable(LightColorFragment.REQ_RECALL_COLOR_INFO, colorInfo);
                SingleBackActivity.showSimpleBackForResult(this, RESULTCODE_ADD_SELECT_COLOR,
                        SingleBackPage.LIGHT_COLOR, bundle);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULTCODE_ADD_SELECT_COLOR: {
                // A cancelled picker leaves the mode, data and button selection unchanged.
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    colorInfo = (EventColorInfo) data
                            .getSerializableExtra(LightColorFragment.REQ_RECALL_COLOR_INFO);
                    int hsl[] = new int[3];
                    // The returned color is split into three HSL components. They are stored as
                    // data1, data2 and data3 with HSL mode, replacing any brightness value held in
                    // data2.
                    ColorUtils.COLOR2HSL(colorInfo.getColor(), hsl);
                    leTiming.setMode((byte)LeTiming.TimingMode.HSL.ordinal());
                    leTiming.setData1((byte)hsl[0]);
                    leTiming.setData2((byte)hsl[1]);
                    leTiming.setData3((byte)hsl[2]);
                    btnBright.setSelected(false);
                    // Selecting the color button satisfies the turn-on condition in checkShowMenu.
                    // It also makes the on/off listener choose HSL later.
                    btnColor.setSelected(true);
                    getActivity().invalidateOptionsMenu();
                }
            }
            break;
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
            break;
        }
    }

    /**
     * True only when every checked light is RGB. With no lights checked the loop never runs, so
     * the result is true.
     */
    private boolean isRgbLight() {
        for (LeBleLight leBleLight : mAdapter.getCheckLight().values()) {
            if (!leBleLight.isRGBLight()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The arguments Bundle must be present; only the timing inside it may be missing.
        leTiming = (LeTiming) getArguments().getSerializable(NEW_TIMING);
        if (leTiming == null) {
            leTiming = new LeTiming();
            isAdd = true;
        }
        // The 24-hour adapter makes each wheel index equal the hour it shows, for example index 7
        // shows 07. getLeTiming relies on this when it stores the index as the hour. Only the hour
        // wheel is made cyclic here.
        wvwHour.setViewAdapter(new HourAdapter(true));
        wvwHour.setVisibleItems(3);
        wvwHour.setCyclic(true);
        wvwMinute.setViewAdapter(new MinuteAdapter());
        wvwMinute.setVisibleItems(3);
        mAdapter = new AdapterTimingLight();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        //repeat every day or once
        timingRgpRepeat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                getActivity().invalidateOptionsMenu();
            }
        });
        //turn on or turn off
        timingRgpTake.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turn-on shows the change panel and sets HSL mode if the color button is
                // selected, otherwise BRIGHT. Turn-off hides the panel and sets SWITCH mode.
                switch (checkedId) {
                    case R.id.fragment_timing_details_rbt_takeon: {
                        timingFlag.setText(R.string.timing_set_turn_on);
                        layoutChangeRoot.setVisibility(View.VISIBLE);
                        leTiming.setMode((byte) (btnColor.isSelected() ? LeTiming.TimingMode.HSL : LeTiming.TimingMode.BRIGHT).ordinal());
                        getActivity().invalidateOptionsMenu();
                    }
                    break;
                    case R.id.fragment_timing_details_rbt_takeoff: {
                        timingFlag.setText(R.string.timing_set_turn_off);
                        layoutChangeRoot.setVisibility(View.GONE);
                        leTiming.setMode((byte) LeTiming.TimingMode.SWITCH.ordinal());
                        getActivity().invalidateOptionsMenu();
                    }
                    break;
                }
            }
        });
        // The starting state always shows the turn-on text and panel. The listeners are registered
        // first, so a takeoff check made by update can still switch them.
        timingFlag.setText(R.string.timing_set_turn_on);
        layoutChangeRoot.setVisibility(View.VISIBLE);
        seekBarBright.setOnSeekBarChangeListener(this);
        update();
    }

    private LeTiming getLeTiming() {
        // Writes the current screen state into the shared timing and returns that same object. The
        // timing is always marked enabled. Repeat is 1 only for the everyday button, so once or no
        // choice gives 0.
        leTiming.setEnabled((byte) 1);
        leTiming.setHour((byte) wvwHour.getCurrentItem());
        leTiming.setMinute((byte) wvwMinute.getCurrentItem());
        byte repeat = (byte) (timingRgpRepeat.getCheckedRadioButtonId() ==
                R.id.fragment_timing_details_repeat_everyday ? 1 : 0);
        leTiming.setRepeat(repeat);
        if (isAdd) {
            leTiming.setCmdtype((byte) LeTiming.TimingOperator.ADD.ordinal());
        } else {
            leTiming.setCmdtype((byte) LeTiming.TimingOperator.MODIFY.ordinal());
        }
        return leTiming;
    }

    private boolean checkShowMenu() {
        // Complete needs three things: at least one checked light, a repeat choice, and, when
        // turn-on is checked, a moved slider or a selected bright or color button. Example: one
        // light, everyday and turn-on, with neither button selected and the slider untouched,
        // gives false. Turn-off, or no on/off choice, skips the third condition.
        boolean isShow = mAdapter.getCheckLight().size() > 0;
        isShow &= timingRgpRepeat.getCheckedRadioButtonId() != -1;
        if (timingRgpTake.getCheckedRadioButtonId() == R.id.fragment_timing_details_rbt_takeon) {
            isShow &= changelevel || btnColor.isSelected() || btnBright.isSelected();
        }
        return isShow;
    }

    private boolean isOldVersion() {
        // True as soon as one checked light fails enableVersion. With none checked it stays false.
        boolean isOld = false;
        for (LeBleLight leBleLight : mAdapter.getCheckLight().values()) {
            if(!leBleLight.enableVersion()) {
                isOld = true;
                break;
            }
        }

        return isOld;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (checkShowMenu()) {
            // The item is inflated only when the rules pass, so the menu shows the state as of the
            // latest invalidateOptionsMenu.
            inflater.inflate(R.menu.complete, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnOpt = true;
        switch (item.getItemId()) {
            case R.id.menu_complete:
                // getLeTiming must run here rather than earlier, because the wheels and repeat
                // choice are read only at this moment.
                mLEBleManager.createTiming(getLeTiming());
                mBaseActivity.setResult(AppCompatActivity.RESULT_OK);
                mBaseActivity.finish();
                break;
            default:
                returnOpt = super.onOptionsItemSelected(item);
                break;
        }
        return returnOpt;
    }

    private void update() {
        // Add mode starts the wheels at the current hour and minute and lists the lights from
        // getLights(true), none of them checked.
        if (isAdd) {
            Time time = new Time();
            time.setToNow();
            wvwHour.setCurrentItem(time.hour);
            wvwMinute.setCurrentItem(time.minute);
            mAdapter.append2Bottom(mLEBleManager.getLights(true));
        } else {
            wvwHour.setCurrentItem(leTiming.getHour());
            wvwMinute.setCurrentItem(leTiming.getMinute());
            timingRgpRepeat.check(leTiming.getRepeat() == 1 ? R.id.fragment_timing_details_repeat_everyday :
                    R.id.fragment_timing_details_repeat_once);
            int mode_id = R.id.fragment_timing_details_rbt_takeon;
            // The button selection is set before timingRgpTake.check. When the on/off listener
            // runs, it rebuilds the mode from btnColor.isSelected(), and this order makes it give
            // back the stored BRIGHT or HSL mode.
            if(leTiming.getMode() == (byte) LeTiming.TimingMode.BRIGHT.ordinal()) {
                btnBright.setSelected(true);
                btnColor.setSelected(false);
            }
            else {
                if (leTiming.getMode() == (byte) LeTiming.TimingMode.SWITCH.ordinal()) {
                    mode_id = R.id.fragment_timing_details_rbt_takeoff;
                    btnBright.setVisibility(View.GONE);
                    btnColor.setVisibility(View.GONE);
                }
                else if(leTiming.getMode() == (byte) LeTiming.TimingMode.HSL.ordinal()) {
                    btnBright.setSelected(false);
                    btnColor.setSelected(true);
                }
            }
            timingRgpTake.check(mode_id);
            // Collects the stored macs in list order, so that macs[i] can be paired with adapter
            // item i below.
            String[] macs = new String[leTiming.getLightMacs().size()];
            leTiming.getLightMacs().toArray(macs);
            for (int i = 0; i < macs.length; i++) {
                macs[i] = leTiming.getLightMacs().get(i);
            }

            mAdapter.reLoad(mLEBleManager.getLights(macs));

            // Marks every loaded light as checked, keyed by mac. This relies on reLoad keeping the
            // order of the requested macs, so that item i is the light for macs[i].
            ConcurrentHashMap<String, LeBleLight> checkLight = new ConcurrentHashMap<>();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                checkLight.put(macs[i], mAdapter.getItem(i));
            }
            mAdapter.setCheckLight(checkLight);
            mAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped light, then rebuilds the timing's mac list from the whole checked
        // set. The list therefore follows the map's iteration order, not the order of the taps.
        mAdapter.refreshCheck(position);
        leTiming.getLightMacs().clear();
        for (LeBleLight leBleLight : mAdapter.getCheckLight().values()) {
            leTiming.addLight(leBleLight);
        }
        getActivity().invalidateOptionsMenu();
        // The color button is offered only when every checked light is RGB, otherwise only the
        // brightness button. With no lights checked, the color button shows.
        if(isRgbLight()) {
            btnColor.setVisibility(View.VISIBLE);
            btnBright.setVisibility(View.GONE);
        }
        else {
            btnColor.setVisibility(View.GONE);
            btnBright.setVisibility(View.VISIBLE);
        }
        // Any checked light that fails the version check hides the repeat-once option. If lights
        // like that are checked, or none are checked, the repeat choice is cleared. Complete then
        // stays hidden until a repeat option is picked again.
        rbtnRepeatOnce.setVisibility(isOldVersion() ? View.GONE : View.VISIBLE);
        if(mAdapter.getCheckLight().size() == 0 || isOldVersion()) {
            timingRgpRepeat.clearCheck();
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The tag holds the time of the last level sent during a drag, and a send happens only
        // after 250 ms. Example: tag 1000 with now 1200 skips, while now 1260 sends and retags
        // 1260. Before the first touch the tag is null and nothing is sent. After a drag it is 0L,
        // which always passes the check.
        changelevel = true;
        if (seekBar.getTag() instanceof Long) {
            if (System.currentTimeMillis() - (long) seekBar.getTag() >= 250) {
                seekBar.setTag(System.currentTimeMillis());
                for (LeBleLight leBleLight : mAdapter.getCheckLight().values()) {
                    // The manager addresses one current mac at a time, so setCurMac must come
                    // before each command for that light.
                    mLEBleManager.setCurMac(leBleLight.getMac());
                    mLEBleManager.setLightLevel(progress);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stamping the tag here makes changes in the first 250 ms of the drag skip the send.
        // Lights are switched on only if the bar starts above zero.
        seekBar.setTag(System.currentTimeMillis());
        if(seekBar.getProgress() > 0) {
            for (LeBleLight leBleLight : mAdapter.getCheckLight().values()) {
                mLEBleManager.setCurMac(leBleLight.getMac());
                mLEBleManager.setLightState(true);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The tag resets to 0L, and the final level goes to every checked light whatever the
        // throttle state. A level of 0 also switches each light off.
        seekBar.setTag(0l);
        for (LeBleLight leBleLight : mAdapter.getCheckLight().values()) {
            mLEBleManager.setCurMac(leBleLight.getMac());
            mLEBleManager.setLightLevel(seekBar.getProgress());
            if(seekBar.getProgress() <= 0) {
                mLEBleManager.setLightState(false);
            }
        }
    }

    /**
     * Labels wheel items as hours: 24 items 00 to 23 when isHOUR24, otherwise 13 items 0 to 12.
     * The data never changes, so observers are ignored.
     */
    class HourAdapter implements WheelViewAdapter {

        private boolean isHOUR24;

        HourAdapter(boolean isHOUR24) {
            this.isHOUR24 = isHOUR24;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public int getItemsCount() {
            return isHOUR24 ? 24 : 13;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // A recycled item view keeps its holder in its tag, so only new views are inflated and
            // bound.
            ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.adapter_set_timing_hour, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(String.format(Locale.getDefault(), isHOUR24 ? "%02d" : "%d", index));
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.adapter_set_timing_tvw_context) TextView name;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Supplies 60 items labeled 00 to 59, so the minute wheel's index is the minute itself.
     */
    class MinuteAdapter implements WheelViewAdapter {

        public MinuteAdapter() {

        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getItemsCount() {
            return 60;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.adapter_set_timing_minute, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(String.format(Locale.getDefault(), "%02d", index));
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.adapter_set_timing_tvw_context) TextView name;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
