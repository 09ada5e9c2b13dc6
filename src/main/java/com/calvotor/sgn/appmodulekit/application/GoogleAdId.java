/*
 * Fetches the advertising ID on a new thread and passes it to a Unity object's method as
 * "flag:id", where flag is 1 when limit-ad-tracking is on and 0 when it is off.
 */
package com.calvotor.sgn.appmodulekit.application;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

public class GoogleAdId {
	public static void getGoogleAdId(Object activity, final String return_object, final String call_method) {
		final Activity unity_activity = (Activity)activity;
		Thread th = new Thread(new Runnable() {
			public void run() {
				// Sent unchanged when the lookup throws, so the receiver sees flag -1.
				String result = "-1:" + "00000000-0000-0000-0000-000000000000";
				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(unity_activity.getApplicationContext());
					String id = adInfo.getId();
					boolean isLAT = adInfo.isLimitAdTrackingEnabled();
					result = (isLAT ? 1 : 0) + ":" + id;
				} catch (Exception e) {
				}
				
				UnityPlayer.UnitySendMessage(return_object, call_method, result);
			}
		});		
		th.start();		
	}
}
