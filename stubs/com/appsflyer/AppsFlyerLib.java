// Stand-in for the AppsFlyer attribution SDK (the analytics service is not rebuilt here): logs each
// tracked event and each broadcast it is handed; events before startTracking are dropped with an
// error.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    static final String TAG = "AppsFlyer";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking(" + devKey + ")");
        this.devKey = devKey;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (devKey == null) {
            Log.e(TAG, "trackEvent(" + eventName + ", " + eventValues + "): not started");
        } else {
            Log.i(TAG, "trackEvent(" + eventName + ", " + eventValues + ")");
        }
    }

    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive(" + intent.getAction() + ", " + intent.getDataString() + ", "
                + intent.getStringExtra("referrer") + ")");
    }
}
