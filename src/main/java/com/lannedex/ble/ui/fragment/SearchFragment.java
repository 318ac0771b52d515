/*
 * Shows the lights found by a Bluetooth LE scan in a pull-to-refresh list, with a tip line that
 * tracks scan progress. A scan starts on pull-down, or at once when the manager holds no devices
 * yet. Each event delivered to onScan either appends a found light or ends the scan, and the
 * adapter is refreshed after every event. The found flag is reset for each scan and picks the
 * final tip, which is shown a second after the scan ends. Leaving through back ends the scan flow
 * and finishes the host with RESULT_OK.
 */
package com.lannedex.ble.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lannedex.ble.R;
import com.lannedex.ble.adapter.AdapterSearchLight;
import com.lannedex.ble.bean.EventScan;
import com.lannedex.ble.bean.EventSearch;
import com.lannedex.ble.ui.widgets.CListView;

import org.greenrobot.eventbus.EventBus;

public class SearchFragment extends SingleBackFragment {
    public static final int REQUESTCODE_SEARCH = 9;
    @Bind(R.id.fragment_search_tv_tip) TextView tvTip;
    @Bind(R.id.fragment_search_refreshlayout) CListView mListView;
    private AdapterSearchLight mAdapterSearchLight;
    private boolean found = false;

    @Override public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The tip stays hidden until a scan starts; setSearchTips makes it visible.
        tvTip.setVisibility(View.GONE);
        mAdapterSearchLight = new AdapterSearchLight();
        mAdapterSearchLight.reLoad(mLEBleManager.getDevices());
        mListView.setAdapter(mAdapterSearchLight);
        mListView.setOnRefreshListener(new CListView.OnRefreshListener() {
            @Override public void toRefresh() {
                searchLight();
            }
        });
        // With no devices known, the list is put into its refreshing state by hand, because no
        // pull gesture started this scan.
        if (mAdapterSearchLight.isEmpty()) {
            mListView.setRefreshState(CListView.STATE_REFRESHING);
            searchLight();
        }
    }

    /** 扫描结束，延时后显示搜索结果提示 */
    private void stopLeScan() {
        tvTip.setText(R.string.search_tips_search_end);
        mListView.onRefreshFinished();
        // The final tip is posted one second later. It is skipped if the fragment has lost its
        // activity or the activity is finishing, because tvTip would then belong to a closing
        // screen.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                if (getActivity() == null)
                    return;
                if (!getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override public void run() {
                            tvTip.setText(found ? R.string.search_tips_search_check
                                : R.string.search_tips_search_no_data);
                        }
                    });
                }
            }
        }, 1000);
    }

    private void setSearchTips(int redId) {
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(redId);
    }

    private void searchLight() {
        found = false;
        setSearchTips(R.string.search_tips_searching);
        // The list is reloaded after clearDisConnect and before startScan, so the SCAN_FOUND
        // events of this scan append to the list as it stands after clearing.
        mLEBleManager.clearDisConnect();
        mAdapterSearchLight.reLoad(mLEBleManager.getDevices());
        mLEBleManager.startScan();
    }

    @Override public boolean onBackPressed() {
        // Order matters: event delivery stops and the checked lights are saved before the manager
        // is stopped and the activity is finished.
        stopFragment();
        mLEBleManager.stop();
        mBaseActivity.setResult(Activity.RESULT_OK, null);
        mBaseActivity.finish();
        return super.onBackPressed();
    }

    /** 扫描的回调 */
    @Override public void onScan(EventScan eventScan) {
        super.onScan(eventScan);
        switch (eventScan.scanMsg) {
            case EventScan.SCAN_END:
                stopLeScan();
                break;
            case EventScan.SCAN_FOUND:
                found = true;
                mAdapterSearchLight.append2Bottom(eventScan.light);
                break;
        }
        // Runs for every event type, including ones that neither case handles.
        mAdapterSearchLight.notifyDataSetChanged();
    }

    @Override public void onSearch(EventSearch search) {
        super.onSearch(search);
        mAdapterSearchLight.notifyDataSetChanged();
    }

    /** 注销回调、结束扫描、保存已有的灯 */
    private void stopFragment() {
        // Unregistering first keeps scan events from reaching onScan while the screen is torn
        // down.
        EventBus.getDefault().unregister(this);
        stopLeScan();
        // Hands the lights checked in the adapter to the manager, so the selection is kept after
        // this screen closes.
        mLEBleManager.setLeDevices(mAdapterSearchLight.getCheckLight());
    }
}
