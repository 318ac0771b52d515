package com.lannedex.ble.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lannedex.ble.ui.fragment.XFragment;
import com.lannedex.ble.utils.ToastUtils;

public class XActivity extends AppCompatActivity implements XFragment.FragmentViewListener {

    @Override
    public void OnFragmentClick(View view) {
    }

    public void showShortToast(int resId) {
        ToastUtils.showShortToast(this, getString(resId));
    }
}
