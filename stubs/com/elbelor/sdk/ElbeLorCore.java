// Stand-in for the ElbeLor ad SDK's core (see ElbeLor): holds the test flag; in test mode the ads it
// prepares are marked as test ads.
package com.elbelor.sdk;

import android.util.Log;

public class ElbeLorCore {
    static boolean test;

    public static void setTest(boolean isTest) {
        Log.i(ElbeLor.TAG, "setTest(" + isTest + ")");
        test = isTest;
    }
}
