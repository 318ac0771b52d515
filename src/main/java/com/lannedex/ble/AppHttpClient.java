package com.lannedex.ble;

import android.content.Context;

public class AppHttpClient {
    private static AppHttpClient instance;
    private Context context;

    private AppHttpClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppHttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new AppHttpClient(context);
        }
        return instance;
    }
}
