// Stand-in for the Apsalar analytics SDK's install-referrer receiver (see Apsalar): logs the
// referrer it is handed.
package com.apsalar.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ApsalarReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(Apsalar.TAG, "referrer(" + intent.getStringExtra("referrer") + ")");
    }
}
