/*
 * Base fragment that wires shared app services and EventBus delivery into its subclasses. onAttach
 * requires the host activity to implement FragmentViewListener; onCreate then caches the host as
 * XActivity, along with the BLE manager, database manager and HTTP client taken from the
 * AppContext application. The fragment stays registered on the default EventBus only while its
 * view exists. EventSearch and EventScan events arrive on the main thread and are passed to
 * onSearch and onScan, which are empty here for a subclass to override.
 */
package com.lannedex.ble.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lannedex.ble.AppContext;
import com.lannedex.ble.AppDbManager;
import com.lannedex.ble.AppHttpClient;
import com.lannedex.ble.LEBleManager;
import com.lannedex.ble.bean.EventScan;
import com.lannedex.ble.bean.EventSearch;
import com.lannedex.ble.ui.XActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XFragment extends Fragment {
    protected XActivity mBaseActivity = null;
    protected FragmentViewListener mViewListener = null;
    protected AppContext mAppContext = null;
    protected LEBleManager mLEBleManager = null;
    protected AppDbManager dbManager = null;
    protected AppHttpClient httpClient = null;

    public interface FragmentViewListener {
        public void OnFragmentClick(View view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both casts throw ClassCastException unless the host is an XActivity whose application
        // object is an AppContext.
        mBaseActivity = (XActivity) getActivity();
        mAppContext = (AppContext) mBaseActivity.getApplication();
        mLEBleManager = mAppContext.getBleManager();
        dbManager = mAppContext.getDbManager();
        httpClient = AppHttpClient.getInstance(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This registration is paired with the unregister in onDestroyView, and EventBus rejects
        // registering the same subscriber twice, so a subclass must not register again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mViewListener = (FragmentViewListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + ":must implement FragmentViewListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public boolean onBackPressed(){
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventSearch(EventSearch event){
        onSearch(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventScan(EventScan event) {
        onScan(event);
    }

    public void onSearch(EventSearch eventSearch) { }
    public void onScan(EventScan eventScan) { }
}
