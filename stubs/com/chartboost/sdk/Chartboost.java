// Stand-in for the Chartboost ad SDK (the ad service is not rebuilt here): logs each action
// (queries and setters are not logged); a location asked to cache has an ad; showing a cached
// rewarded video completes it with a reward of one through the delegate.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    static final String TAG = "Chartboost";

    private static ChartboostDelegate delegate;
    private static final Set<String> cachedInterstitials = new HashSet<String>();
    private static final Set<String> cachedRewardedVideos = new HashSet<String>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "startWithAppId(" + appId + ")");
    }

    public static void setImpressionsUseActivities(boolean impressionsUseActivities) {
        Log.i(TAG, "setImpressionsUseActivities(" + impressionsUseActivities + ")");
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        Log.i(TAG, "setLoggingLevel(" + level + ")");
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setCustomId(String customId) {
        Log.i(TAG, "setCustomId(" + customId + ")");
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static void cacheInterstitial(String location) {
        Log.i(TAG, "cacheInterstitial(" + location + ")");
        cachedInterstitials.add(location);
    }

    public static void showInterstitial(String location) {
        Log.i(TAG, "showInterstitial(" + location + ")");
        cachedInterstitials.remove(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedRewardedVideos.contains(location);
    }

    public static void cacheRewardedVideo(String location) {
        Log.i(TAG, "cacheRewardedVideo(" + location + ")");
        cachedRewardedVideos.add(location);
    }

    public static void showRewardedVideo(String location) {
        Log.i(TAG, "showRewardedVideo(" + location + ")");
        if (cachedRewardedVideos.remove(location) && delegate != null) {
            delegate.didCompleteRewardedVideo(location, 1);
        }
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate(" + activity + ")");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart(" + activity + ")");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume(" + activity + ")");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause(" + activity + ")");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop(" + activity + ")");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy(" + activity + ")");
    }

    /**
     * @return <code>true</code> if an ad on screen took the back press; no ad stays on screen here
     */
    public static boolean onBackPressed() {
        return false;
    }
}
