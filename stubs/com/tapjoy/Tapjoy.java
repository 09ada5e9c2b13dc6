// Stand-in for the Tapjoy ad and analytics SDK (the ad service is not rebuilt here): connect
// succeeds at once; the tracking calls are logged. Ads come through TJPlacement.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class Tapjoy {
    static final String TAG = "Tapjoy";

    private static boolean connected;

    public static void connect(Context context, String sdkKey, TJConnectListener listener) {
        Log.i(TAG, "connect(" + sdkKey + ")");
        connected = true;
        listener.onConnectSuccess();
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserID(String userId) {
        Log.i(TAG, "setUserID(" + userId + ")");
    }

    public static void trackPurchase(String productId, String currencyCode, double price, String campaignId) {
        Log.i(TAG, "trackPurchase(" + productId + ", " + currencyCode + ", " + price + ", " + campaignId + ")");
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2) {
        Log.i(TAG, "trackEvent(" + category + ", " + name + ", " + parameter1 + ", " + parameter2 + ")");
    }

    public static void trackEvent(String category, String name, long value) {
        Log.i(TAG, "trackEvent(" + category + ", " + name + ", " + value + ")");
    }
}
