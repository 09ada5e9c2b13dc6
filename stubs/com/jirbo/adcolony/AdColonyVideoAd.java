// Stand-in for the AdColony ad SDK's interstitial video (see AdColony): show logs the zone played.
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyVideoAd {
    private final String zoneId;

    public AdColonyVideoAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public void show() {
        Log.i(AdColony.TAG, "AdColonyVideoAd(" + zoneId + ").show");
    }
}
