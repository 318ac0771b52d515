package com.lannedex.ble;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lannedex.ble.ui.XActivity;
import com.lannedex.ble.ui.XFragmentActivity;
import com.lannedex.ble.utils.DialogHelp;

import permissions.dispatcher.PermissionRequest;

/**
 * 启动页：申请权限，检查蓝牙后进入主界面
 */
public class StartActivity extends XActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartActivityPermissionsDispatcher.needsPermissionWithCheck(this);
    }

    void needsPermission() {
        LEBleManager bleManager = ((AppContext) getApplication()).getBleManager();
        if (bleManager.checkBluetoothValid()) {
            bleManager.openBle();
            startActivity(new Intent(this, XFragmentActivity.class));
        }
        finish();
    }

    void onShowRationale(PermissionRequest request) {
        DialogHelp.getRationaleDialog(this, request).show();
    }

    void onPermissionDenied() {
        showShortToast(R.string.permission_denied);
        finish();
    }

    void onNeverAskAgain() {
        showShortToast(R.string.permission_denied);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StartActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
