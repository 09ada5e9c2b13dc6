// Stand-in for the ElbeLor ad SDK's video listener (see VPVideoActivity).
package com.elbelor.sdk;

import android.app.Activity;

public interface VideoAdListener {
    void onCanceled(String placement, Activity activity, int where);

    void onCompletedWatching(String placement, String campaignId);

    void onAborted(String placement, int when, int where);
}
