// Stand-in for the Chartboost ad SDK's delegate (see Chartboost): a class whose callbacks the app
// overrides; the base callback only logs.
package com.chartboost.sdk;

import android.util.Log;

public class ChartboostDelegate {
    public void didCompleteRewardedVideo(String location, int reward) {
        Log.i(Chartboost.TAG, "didCompleteRewardedVideo(" + location + ", " + reward + ")");
    }
}
