package com.lannedex.ble.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.SingleBackPage;
import com.lannedex.ble.ui.fragment.LightFragment;
import com.lannedex.ble.ui.fragment.SceneFragment;
import com.lannedex.ble.ui.fragment.TimeFragment;
import com.lannedex.ble.ui.widgets.PagerSlidingTabStrip;

/**
 * 主界面：灯、场景、定时
 */
public class XFragmentActivity extends XActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    public TextView tvTitle;
    @Bind(R.id.activity_main_tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.activity_main_pager)
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvTitle.setText(R.string.app_name);
        pager.setAdapter(new MainTab(getSupportFragmentManager()));
        pager.setOffscreenPageLimit(2);
        tabs.setViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_introductions:
                SingleBackActivity.showSimpleBack(this, SingleBackPage.INTRODUCTIONS, null);
                return true;
            case R.id.menu_firmware_update:
                SingleBackActivity.showSimpleBack(this, SingleBackPage.FIRMWARE_UPDATE, null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    class MainTab extends FragmentPagerAdapter {
        private final int[] titles = {R.string.tab_main_light, R.string.tab_main_scene, R.string.tab_main_timing};

        MainTab(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new LightFragment();
                case 1:
                    return new SceneFragment();
                default:
                    return new TimeFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
