/*
 * Lists the devices the BLE manager currently holds, using AdapterFirmwareUpdate on the bound list
 * view.
 */
package com.lannedex.ble.ui.fragment;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;

import com.lannedex.ble.R;
import com.lannedex.ble.adapter.AdapterFirmwareUpdate;

public class LightFirmwareUpdateFragment extends SingleBackFragment{

    @Bind(R.id.xlist)
    ListView xList;

    private AdapterFirmwareUpdate adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        adapter = new AdapterFirmwareUpdate();
        xList.setAdapter(adapter);
        // The device list is read once here; nothing in this fragment reloads it later.
        adapter.reLoad(mLEBleManager.getDevices());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_light_firmware_update;
    }
}
