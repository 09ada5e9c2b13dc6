// Stand-in for the Metaps analytics SDK (the analytics service is not rebuilt here): logs each
// purchase and event.
package com.metaps.analytics;

import android.util.Log;

public class Analytics {
    static final String TAG = "Metaps";

    public static void trackPurchase(String item, double price, String currency) {
        Log.i(TAG, "trackPurchase(" + item + ", " + price + ", " + currency + ")");
    }

    public static void trackEvent(String category, String name) {
        Log.i(TAG, "trackEvent(" + category + ", " + name + ")");
    }

    public static void trackEvent(String category, String name, int value) {
        Log.i(TAG, "trackEvent(" + category + ", " + name + ", " + value + ")");
    }
}
