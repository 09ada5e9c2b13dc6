// Stand-in for the ElbeLor ad SDK's log (see com.elbelor.sdk.ElbeLor): writes to android.util.Log.
package com.elbelor.sdk.util;

import android.util.Log;

public class VPLog {
    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
