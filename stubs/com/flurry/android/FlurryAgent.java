// Stand-in for the Flurry analytics SDK (the analytics service is not rebuilt here): logs each
// event with its parameters.
package com.flurry.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FlurryAgent {
    static final String TAG = "FlurryAgent";

    public static void logEvent(String eventId) {
        Log.i(TAG, "logEvent(" + eventId + ")");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "logEvent(" + eventId + ", " + new TreeMap<String, String>(parameters) + ")");
    }
}
