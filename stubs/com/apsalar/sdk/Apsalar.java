// Stand-in for the Apsalar analytics SDK (the analytics service is not rebuilt here): logs each
// event with its arguments.
package com.apsalar.sdk;

import android.util.Log;

import java.util.Arrays;

public class Apsalar {
    static final String TAG = "Apsalar";

    public static void event(String name) {
        Log.i(TAG, "event(" + name + ")");
    }

    public static void event(String name, Object... args) {
        Log.i(TAG, "event(" + name + ", " + Arrays.toString(args) + ")");
    }
}
