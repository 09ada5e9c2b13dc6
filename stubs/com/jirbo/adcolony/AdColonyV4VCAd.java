// Stand-in for the AdColony ad SDK's rewarded video (see AdColony): show plays it to its end and
// grants one reward named after the zone to each reward listener.
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyV4VCAd {
    private final String zoneId;

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public void show() {
        Log.i(AdColony.TAG, "AdColonyV4VCAd(" + zoneId + ").show");
        for (AdColonyV4VCListener listener : AdColony.v4vcListeners) {
            listener.onAdColonyV4VCReward(new AdColonyV4VCReward(zoneId, 1));
        }
    }
}
