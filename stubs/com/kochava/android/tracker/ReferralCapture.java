// Stand-in for the Kochava attribution SDK's install-referrer receiver (see Feature): logs the
// referrer it is handed.
package com.kochava.android.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferralCapture extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(Feature.TAG, "referrer(" + intent.getStringExtra("referrer") + ")");
    }
}
