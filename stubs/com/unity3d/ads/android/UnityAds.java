// Stand-in for the Unity Ads SDK (the ad service is not rebuilt here): init asks for ads and
// reports them fetched; show plays the current zone's video to its end through the listener.
package com.unity3d.ads.android;

import android.app.Activity;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class UnityAds {
    private static final String TAG = "UnityAds";

    private static IUnityAdsListener listener;
    private static String zoneId;

    public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
        Log.i(TAG, "init(" + gameId + ")");
        listener = adsListener;
        listener.onFetchCompleted();
    }

    public static boolean setZone(String zone) {
        Log.i(TAG, "setZone(" + zone + ")");
        zoneId = zone;
        return zone != null;
    }

    public static boolean canShow() {
        return listener != null && zoneId != null;
    }

    public static void show() {
        Log.i(TAG, "show(" + zoneId + ")");
        play();
    }

    public static void show(Map<String, Object> options) {
        Log.i(TAG, "show(" + zoneId + ", " + new TreeMap<String, Object>(options) + ")");
        play();
    }

    private static void play() {
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted(zoneId, false);
        listener.onHide();
    }
}
