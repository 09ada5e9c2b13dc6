// Stand-in for the AdColony ad SDK (the ad service is not rebuilt here): configure asks for an ad
// in each zone it is given, and such a zone is "active" from then on; every call is logged.
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {
    static final String TAG = "AdColony";

    private static final Set<String> zones = new HashSet<String>();

    static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

    public static void configure(Activity activity, String options, String appId, String... zoneIds) {
        Log.i(TAG, "configure(" + options + ", " + appId + ", " + Arrays.toString(zoneIds) + ")");
        zones.addAll(Arrays.asList(zoneIds));
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        Log.i(TAG, "addAdAvailabilityListener");
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        Log.i(TAG, "addV4VCListener");
        v4vcListeners.add(listener);
    }

    public static String statusForZone(String zoneId) {
        String status = zones.contains(zoneId) ? "active" : "unknown";
        Log.i(TAG, "statusForZone(" + zoneId + ") = " + status);
        return status;
    }
}
