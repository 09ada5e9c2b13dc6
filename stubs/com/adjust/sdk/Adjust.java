// Stand-in for the Adjust attribution SDK (the analytics service is not rebuilt here): it logs
// each tracked event; events before onCreate are dropped with an error.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    static final String TAG = "Adjust";

    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        Log.i(TAG, "onCreate(" + adjustConfig + ")");
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.e(TAG, "trackEvent(" + event + "): not started");
        } else {
            Log.i(TAG, "trackEvent(" + event + ")");
        }
    }
}
