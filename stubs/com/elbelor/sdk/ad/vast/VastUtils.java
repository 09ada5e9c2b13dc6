// Stand-in for the ElbeLor ad SDK's VAST helpers (see Vast): a click-through opens the creative's URL
// in the browser; a tracking event logs each of the creative's URLs for that event instead of
// calling the ad server.
package com.elbelor.sdk.ad.vast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elbelor.sdk.util.VPLog;

public class VastUtils {
    private static final String TAG = "VastUtils";

    public static void openClickThrough(Context context, ComplexAd ad) {
        VPLog.v(TAG, "openClickThrough(" + ad.clickThrough + ")");
        if (ad.clickThrough != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.clickThrough)));
        }
    }

    public static void sendTrackingEvent(Context context, ComplexAd ad, Tracking.Event event) {
        for (Tracking tracking : ad.trackings) {
            if (tracking.event == event) {
                VPLog.v(TAG, "track " + event + " " + tracking.url);
            }
        }
    }
}
