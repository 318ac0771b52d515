/*
 * Shows discovered lights grouped in an expandable list and controls them through the shared BLE
 * manager. loadDatas pulls groups from the manager, expands all of them and switches between the
 * list and an empty message. It runs at view creation, after the search page returns, on search
 * events and when a scan finds a device. A master switch turns all lights on or off, and a master
 * seek bar sends a level to the manager, limited in rate while dragging, and copies it into each
 * group. After most reloads, showTips lists lights whose link is disconnected in a snack bar text.
 */
package com.lannedex.ble.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannedex.ble.LEBleManager;
import com.lannedex.ble.R;
import com.lannedex.ble.adapter.AdapterLightGroups;
import com.lannedex.ble.bean.EventScan;
import com.lannedex.ble.bean.EventSearch;
import com.lannedex.ble.bean.LeBleLight;
import com.lannedex.ble.bean.LeBleLightGroup;
import com.lannedex.ble.bean.SingleBackPage;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.ui.widgets.XExpandableListView;

import java.util.Locale;

public class LightFragment extends XFragment implements SeekBar.OnSeekBarChangeListener {

    @Bind(R.id.snack_bar)
    TextView tvSnackBar;
    @Bind(R.id.fragment_light_ibt_search)
    ImageButton ibtSearch;
    @Bind(R.id.expandlist)
    public XExpandableListView expandableListView;
    @Bind(R.id.fragment_light_category)
    LinearLayout layoutCategory;
    @Bind(R.id.fragment_light_search_empty)
    TextView tvEmpty;
    @Bind(R.id.fragment_light_scrollview_root)
    ScrollView scrollView;
    @Bind(R.id.adapter_light_group_acsb_seek)
    AppCompatSeekBar ibtAllSeekBar;
    private AdapterLightGroups lightGroups;
    /**
     * Set to false at view creation and to true when the search page is opened.
     */
    private boolean stopCall;
    /**
     * While true, loadDatas makes no changes.
     */
    public boolean isSmoot = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_light, container, false);
        // Fields must be bound before the listener and adapter lines below read them.
        ButterKnife.bind(this, view);
        stopCall = false;
        ibtAllSeekBar.setOnSeekBarChangeListener(this);

        lightGroups = new AdapterLightGroups(mLEBleManager);
        expandableListView.setAdapter(lightGroups);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                LeBleLightGroup light = lightGroups.getGroup(groupPosition);
                // A group click opens details for the whole group, passing a type constant instead
                // of a MAC; returning true consumes the click, so the list does not collapse the
                // group.
                gotoLightDetails(light.getGroupType() == LeBleLightGroup.GroupType.COLOR_LIGHT ?
                        LEBleManager.LIGHT_COLOR_FULL : LEBleManager.LIGHT_COLOR_WHITE);
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                LeBleLight light = lightGroups.getChild(groupPosition, childPosition);
                // A child click passes that light's MAC to the same details page.
                gotoLightDetails(light.getMac());
                return false;
            }
        });

        loadDatas();

        // A scan is started only when the manager already returned at least one group.
        if (lightGroups.getGroupCount() > 0) {
            mLEBleManager.startLeSearch();
        }
        return view;
    }

    /**
     * typeOrMac goes under one key, so the details page receives either a group type constant or a
     * single MAC.
     */
    private void gotoLightDetails(String typeOrMac) {
        Bundle b = new Bundle();
        b.putSerializable(LightDetailsFragment.LIGHT_DETAILS, typeOrMac);
        SingleBackActivity.showSimpleBack(getContext(), SingleBackPage.LIGHT_DETAILS, b);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAppContext.isTip(1)) {
            TipsFragment fragment = TipsFragment.getInstance(1);
            fragment.show(getChildFragmentManager(), String.valueOf(1));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.fragment_light_ibt_search)
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.fragment_light_ibt_search:
                tvEmpty.setVisibility(View.GONE);
                // The manager is stopped before the search page opens; its results come back
                // through onActivityResult with REQUESTCODE_SEARCH.
                stopCall = true;
                mLEBleManager.stop();
                SingleBackActivity.showSimpleBackForResult(this, SearchFragment.REQUESTCODE_SEARCH, SingleBackPage.SEARCH, null);
                break;
        }
    }

    private void expandAll() {
        for (int i = 0; i < lightGroups.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    public void loadDatas() {
        if (!isSmoot) {
            lightGroups.reLoad(mLEBleManager.getDevicesByGroup());
            expandAll();
            // getDevices() decides visibility: an empty list hides the scroll view and shows
            // tvEmpty, otherwise the reverse.
            scrollView.setVisibility(mLEBleManager.getDevices().isEmpty() ? View.GONE : View.VISIBLE);
            tvEmpty.setVisibility(mLEBleManager.getDevices().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SearchFragment.REQUESTCODE_SEARCH:
                // Any result code from the search page triggers a reload and the disconnect tip.
                loadDatas();
                showTips();
                break;
        }
    }

    @OnClick(R.id.adapter_light_group_ibt_select)
    public void clickGroupSwitch(View v) {
        mLEBleManager.setCurMac(null);
        // The state sent is the opposite of the current selection and is computed before the
        // toggle: an unselected switch sends true, then becomes selected, which shows the seek bar
        // and marks every group as not closed.
        mLEBleManager.setLightState(!v.isSelected());
        v.setSelected(!v.isSelected());
        ibtAllSeekBar.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
        for (int i = 0; i < lightGroups.getGroupCount(); i++) {
            LeBleLightGroup tempGroup = lightGroups.getGroup(i);
            tempGroup.setClose(!v.isSelected());
        }
        lightGroups.notifyDataSetChanged();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.adapter_light_group_acsb_seek:
                mLEBleManager.setCurMac(null);
                // The tag holds the time the last level was sent; onProgressChanged compares
                // against it to limit sends.
                seekBar.setTag(System.currentTimeMillis());
                mLEBleManager.setLightLevel(seekBar.getProgress());
                // Starting a touch with a positive level also turns the lights on; each group's
                // level is updated, but the adapter is not refreshed here.
                if (seekBar.getProgress() > 0) {
                    mLEBleManager.setLightState(true);
                }
                for (int i = 0; i < lightGroups.getGroupCount(); i++) {
                    LeBleLightGroup tempGroup = lightGroups.getGroup(i);
                    tempGroup.setLevel(seekBar.getProgress());
                }
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.adapter_light_group_acsb_seek:
                mLEBleManager.setCurMac(null);
                // The final progress is always sent here, so values skipped while dragging are not
                // lost; releasing at 0 or below turns the lights off.
                seekBar.setTag(0l);
                mLEBleManager.setLightLevel(seekBar.getProgress());
                if (seekBar.getProgress() <= 0) {
                    mLEBleManager.setLightState(false);
                }
                for (int i = 0; i < lightGroups.getGroupCount(); i++) {
                    LeBleLightGroup tempGroup = lightGroups.getGroup(i);
                    tempGroup.setLevel(seekBar.getProgress());
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mLEBleManager.setCurMac(null);
            switch (seekBar.getId()) {
                case R.id.adapter_light_group_acsb_seek:
                    // Send level updates at most every 250 ms while dragging
                    if (seekBar.getTag() instanceof Long) {
                        // Example: with tag 10000 from the touch start, a change at 10100 is
                        // skipped (100 ms), and one at 10260 sends the level and moves the tag to
                        // 10260. If the tag is not a Long, nothing is sent, though the groups
                        // still take the new level.
                        if (System.currentTimeMillis() - (Long) seekBar.getTag() >= 250) {
                            mLEBleManager.setLightLevel(progress);
                            seekBar.setTag(System.currentTimeMillis());
                        }
                    }
                    // Group levels follow every change, whether sent or not, and the adapter is
                    // refreshed so the rows show it.
                    for (int i = 0; i < lightGroups.getGroupCount(); i++) {
                        LeBleLightGroup tempGroup = lightGroups.getGroup(i);
                        tempGroup.setLevel(seekBar.getProgress());
                    }
                    lightGroups.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void showTips() {
        // The snack bar is hidden first, so it reappears only when some light is disconnected.
        tvSnackBar.setVisibility(View.GONE);
        if (!getActivity().isFinishing()) {
            StringBuilder builder = new StringBuilder();
            for (LeBleLight leBleLight : mLEBleManager.getDevices()) {
                if (leBleLight.getConnectType() == LeBleLight.LinkType.DISCONNECT) {
                    builder.append(leBleLight.getName()).append(" ");
                }
            }
            if (builder.length() > 0) {
                tvSnackBar.setVisibility(View.VISIBLE);
                // Each name is followed by a space, so two disconnected lights A and B give "A B "
                // followed by the light_disconnect string.
                tvSnackBar.setText(String.format(Locale.getDefault(), "%s%s", builder.toString(),
                        getString(R.string.light_disconnect)));
            }
        }
    }

    @Override
    public void onSearch(EventSearch search) {
        super.onSearch(search);
        loadDatas();
        showTips();
    }

    @Override
    public void onScan(EventScan eventScan) {
        super.onScan(eventScan);
        switch (eventScan.scanMsg) {
            case EventScan.SCAN_END:
                // Scan end refreshes only the empty-state views and the tips; the group list
                // itself is reloaded on SCAN_FOUND.
                scrollView.setVisibility(mLEBleManager.getDevices().isEmpty() ? View.GONE : View.VISIBLE);
                tvEmpty.setVisibility(mLEBleManager.getDevices().isEmpty() ? View.VISIBLE : View.GONE);
                showTips();
                if (!stopCall) {
                }
                break;
            case EventScan.SCAN_FOUND:
                loadDatas();
                showTips();
                break;
            default:
                break;
        }
    }

}
