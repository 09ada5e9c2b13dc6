package com.calvotor.sgn.appmodulekit.pnote;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Only forwards token refreshes to RegistrationIntentService and keeps no state of its own.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {
    private static final String TAG = "Pnote";

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when
     * the InstanceID token is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        Log.d(TAG, "GCM Refresh Token");
        // Let RegistrationIntentService handle the refreshed token.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
