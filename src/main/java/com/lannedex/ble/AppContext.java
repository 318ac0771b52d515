package com.lannedex.ble;

import android.app.Application;
import android.content.SharedPreferences;

public class AppContext extends Application {
    private static final String PREF_NAME = "app_config";
    private static final String PREF_TIPS = "tips_shown";

    private AppDbManager dbManager;
    private LEBleManager bleManager;

    @Override
    public void onCreate() {
        super.onCreate();
        dbManager = new AppDbManager(this);
        bleManager = new LEBleManager(this, dbManager);
    }

    public LEBleManager getBleManager() {
        return bleManager;
    }

    public AppDbManager getDbManager() {
        return dbManager;
    }

    /**
     * 提示只显示一次
     *
     * @param tip 1 灯列表, 2 环境, 4 场景, 8 颜色
     * @return 第一次询问时为true
     */
    public boolean isTip(int tip) {
        SharedPreferences preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        int shown = preferences.getInt(PREF_TIPS, 0);
        if ((shown & tip) != 0) {
            return false;
        }
        preferences.edit().putInt(PREF_TIPS, shown | tip).apply();
        return true;
    }
}
