// Stand-in for Play services' InstanceIDListenerService (the Play services app can't be had
// here): a plain Service whose onTokenRefresh subclasses override; no token ever changes here.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
