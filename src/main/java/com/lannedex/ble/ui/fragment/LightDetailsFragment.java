/*
 * Shows one light, chosen by the MAC passed under LIGHT_DETAILS, as a set of tabs, and keeps a bar
 * listing the lights that are not connected. initView makes that MAC current in mLEBleManager, so
 * child tabs that send commands without a MAC reach this light. It also puts the light's name in
 * an editable title and builds the Tab adapter, whose pages depend on whether the light is a color
 * light. Search and scan events refresh the disconnected-lights bar, and a search event for this
 * light also refreshes the title.
 */
package com.lannedex.ble.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.EventScan;
import com.lannedex.ble.bean.EventSearch;
import com.lannedex.ble.bean.LeBleLight;
import com.lannedex.ble.ui.widgets.NoScrollViewPager;
import com.lannedex.ble.ui.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LightDetailsFragment extends SingleBackFragment {
    public static final String LIGHT_DETAILS = "light_details";
    /**
     * Null when the manager has no light for the MAC; then the title is left unchanged and search
     * events never rename it.
     */
    LeBleLight tempLight;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_light_details;
    }

    @Bind(R.id.fragment_light_details_psts_tab)
    PagerSlidingTabStrip fragmentLightDetailsPstsTab;
    @Bind(R.id.fragment_light_details_pager)
    NoScrollViewPager fragmentLightDetailsPager;
    @Bind(R.id.snack_bar)
    TextView tvSnackBar;
    private Tab mTab;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String mac = getArguments().getString(LIGHT_DETAILS);
        boolean isColor = mLEBleManager.isColorLight(mac);
        tempLight = mLEBleManager.getLight(mac);
        if (tempLight != null) {
            modifyTitle(tempLight.getName(), R.drawable.icon_edit, true, new ModifyListener() {
                @Override
                public void onModify(String newText, int which) {
                    // Only the positive button renames; other buttons keep the old name.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            tempLight.alterName(newText);
                            break;
                    }
                }
            });
        }
        // Makes this light current for the child tabs, whose light commands do not choose a MAC
        // themselves.
        mLEBleManager.setCurMac(mac);
        mTab = new Tab(getChildFragmentManager(), isColor);
        // Swipe paging is turned off, and the strip is attached after the adapter so it can read
        // the page titles.
        fragmentLightDetailsPager.setCanScroll(false);
        fragmentLightDetailsPager.setAdapter(mTab);
        fragmentLightDetailsPstsTab.setViewPager(fragmentLightDetailsPager);
        // Keeping as many offscreen pages as there are tabs keeps every tab fragment alive while
        // switching, for example all three for a color light.
        fragmentLightDetailsPager.setOffscreenPageLimit(mTab.getCount());
        showTips();
    }

    private void showTips() {
        // Hidden first so the bar disappears once every light is connected again.
        tvSnackBar.setVisibility(View.GONE);
        // Skips the update while the activity is finishing.
        if (!getActivity().isFinishing()) {
            StringBuilder builder = new StringBuilder();
            for (LeBleLight leBleLight : mLEBleManager.getDevices()) {
                if (!leBleLight.isContected()) {
                    builder.append(leBleLight.getName());
                    builder.append(" ");
                }
            }
            // For example, disconnected lights A and B give "A B " followed by the
            // light_disconnect text.
            if (builder.length() > 0) {
                tvSnackBar.setVisibility(View.VISIBLE);
                tvSnackBar.setText(String.format(Locale.getDefault(), "%s%s", builder.toString(), getString(R.string.light_disconnect)));
            }
        }
    }

    @Override
    public void onSearch(EventSearch search) {
        super.onSearch(search);
        showTips();
        // Only a search result for this light's MAC renames the title; other results only refresh
        // the bar.
        if (tempLight != null && search.leBleLight.getMac().equals(tempLight.getMac())) {
            tagActivity.tvTitle.setText(search.leBleLight.getName());
        }
    }

    @Override
    public void onScan(EventScan eventScan) {
        super.onScan(eventScan);
        // Both the end of a scan and each found device refresh the bar; other scan messages are
        // ignored.
        switch (eventScan.scanMsg) {
            case EventScan.SCAN_END:
                showTips();
                break;
            case EventScan.SCAN_FOUND:
                showTips();
                break;
        }
    }

    /**
     * Keeps two parallel lists, tab title resource ids and page fragments, filled in the same
     * order so one position indexes both; getCount uses the title list.
     */
    class Tab extends FragmentPagerAdapter {
        private List<Integer> tabs = null;
        private List<Fragment> fragments;

        Tab(FragmentManager fm, boolean isColorLight) {
            super(fm);
            tabs = new ArrayList<>();
            fragments = new ArrayList<>();
            // Color lights get environment and color pages before the dynamic page, three tabs in
            // all; other lights get only the dynamic page.
            if (isColorLight) {
                Bundle b = new Bundle();
                b.putBoolean(LightEnvironmentFragment.REQUEST_ENVIRONMENT_EDIT, true);
                LightEnvironmentFragment d;
                fragments.add(d = new LightEnvironmentFragment());
                d.setArguments(b);
                tabs.add(R.string.tab_light_environment);


                Bundle b1 = new Bundle();
                // This bundle has no entry under REQ_RECALL_COLOR_INFO, so the color page's
                // colorInfo is null: it shows no completion item and sends to the current light.
                b1.putSerializable(LightDetailsFragment.LIGHT_DETAILS, null);
                LightColorFragment lightColorFragment = new LightColorFragment ();
                lightColorFragment.setArguments(b1);
                fragments.add(lightColorFragment);
                tabs.add(LightColorFragment.TAB_RES_ID);
            }
            LightDynamicFragment d;
            fragments.add(d = new LightDynamicFragment());
            Bundle db = new Bundle();
            // false puts the dynamic page in plain control mode, with no completion item and no
            // scene info needed.
            db.putBoolean(LightDynamicFragment.REQUEST_DYNAMEIC_SELECT, false);
            d.setArguments(db);
            tabs.add(LightDynamicFragment.TAB_RES_ID);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(tabs.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        /**
         * Same lookup as getPageTitle, returned as a String.
         */
        public String getTabNames(int position) {
            return getResources().getString(tabs.get(position));
        }
    }

}
