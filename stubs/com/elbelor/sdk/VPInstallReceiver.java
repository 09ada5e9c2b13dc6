// Stand-in for the ElbeLor ad SDK's install-referrer receiver (see ElbeLor): logs the referrer it is
// handed.
package com.elbelor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class VPInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(ElbeLor.TAG, "referrer(" + intent.getStringExtra("referrer") + ")");
    }
}
