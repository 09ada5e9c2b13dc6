package net.selnevel.gowrap.integrations.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;

/**
 * Hands the install-referrer and package-removed broadcasts to the AppsFlyer SDK.
 */
public class AppsFlyerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppsFlyerLib.getInstance().onReceive(context, intent);
    }

}
