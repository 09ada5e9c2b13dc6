// Stand-in for the Kochava attribution SDK's tracker (the analytics service is not rebuilt
// here): logs its settings and each event with its payload.
package com.kochava.android.tracker;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.TreeMap;

public class Feature {
    static final String TAG = "Kochava";

    public Feature(Context context, HashMap<String, Object> settings) {
        Log.i(TAG, "Feature(" + new TreeMap<String, Object>(settings) + ")");
    }

    public void event(String name, String data) {
        Log.i(TAG, "event(" + name + ", " + data + ")");
    }
}
