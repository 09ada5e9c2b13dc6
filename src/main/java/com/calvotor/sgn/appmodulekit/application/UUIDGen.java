/*
 * Produces a device identifier string by trying, in turn, the phone device ID (needs
 * READ_PHONE_STATE), the Wi-Fi MAC address on API 22 and below, the advertising ID, and finally a
 * random UUID. The public getUUIDbyContext starts the chain; when the permission is missing it
 * requests it and stops. onRequestPermissionsResult then resumes the chain with fromPermissions
 * true, so no second request is made. getUUID returns the empty string until one step sets uuid.
 */
package com.calvotor.sgn.appmodulekit.application;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.calvotor.sgn.appmodulekit.debug.DebugLog;

import java.util.UUID;

public class UUIDGen implements ActivityCompat.OnRequestPermissionsResultCallback {
	public UUIDGen(Activity activity) {
		m_Activity = activity;
	}
	
	private void getUUIDbyContext(boolean fromPermissions) {
		Log.d(TAG, "getUUIDbyContext");
		boolean gotphoneinfo = false;
		if (m_Activity != null) {
			if (uuid.isEmpty()) {
				boolean result = false;
				if (ContextCompat.checkSelfPermission(
						m_Activity,
						Manifest.permission.READ_PHONE_STATE
				    ) == PackageManager.PERMISSION_GRANTED) {
					Log.d(TAG, "ContextCompat.checkSelfPermission GRANTED");
					result = true;
				}
				else
				{
					if (!fromPermissions) {
						Log.d(TAG, "ContextCompat.checkSelfPermission NOT GRANTED");
						ActivityCompat.requestPermissions(
								m_Activity,
								new String[]{Manifest.permission.READ_PHONE_STATE},
								PERM_REQCODE
						);
						// the fallbacks run later, from onRequestPermissionsResult
						gotphoneinfo = true;
					}
				}
				
				if (result) {
					Log.d(TAG, "permission.READ_PHONE_STATE granted");
					TelephonyManager tm = (TelephonyManager) m_Activity.getSystemService(Context.TELEPHONY_SERVICE);
					if (tm != null) {
						String identifier = tm.getDeviceId();
						if (identifier != null) {
							Log.d(TAG, "DeviceID:" + identifier);
							// Device ID and MAC are turned into a name-based (MD5) UUID, so the
							// same input always gives the same uuid.
							uuid = UUID.nameUUIDFromBytes(identifier.getBytes()).toString();
						}
						else
						{
							Log.d(TAG, "DeviceID (null)");
						}
					}
					else
					{
						Log.d(TAG, "NO TELEPHONY_SERVICE");
					}
				}
				else
				{
					Log.d(TAG, "permission.READ_PHONE_STATE denied");
				}
			}
			else
			{
				// An existing uuid is kept; marking gotphoneinfo skips every fallback.
				gotphoneinfo = true;
			}

			// Example on API 28 with the permission denied: the first call requests the permission
			// and stops; the retry neither requests again nor uses a MAC, so it reaches the
			// advertising-ID thread.
			if (!gotphoneinfo && uuid.isEmpty()) {
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
					WifiManager manager = (WifiManager) m_Activity.getSystemService(Context.WIFI_SERVICE);
					if (manager != null) {
						WifiInfo wi = manager.getConnectionInfo();
						String identifier = wi.getMacAddress();
						if (identifier != null) {
							Log.d(TAG, "Mac:" + identifier);
							uuid = UUID.nameUUIDFromBytes(identifier.getBytes()).toString();
							gotphoneinfo = true;
						}
						else
						{
							Log.d(TAG, "NO DEVICE INFO");
						}
					}
					else
					{
						Log.d(TAG, "NO WIFI_SERVICE");
					}
				}
				else
				{
					Log.d(TAG, "API Level " + Build.VERSION.SDK_INT + "; WiFi MAC address cannot be used");
				}
			}
		}
		else
		{
			Log.d(TAG, "NO CONTEXT");		
		}
		
		if (!gotphoneinfo && uuid.isEmpty()) {
			// Runs off the calling thread because the advertising ID lookup blocks; any exception
			// from it, including an unavailable service, gives a random UUID instead.
			final Context context = m_Activity; 
			Thread th = new Thread(new Runnable() {
				public void run() {
					// One worker at a time; a later one keeps the uuid an earlier one set.
					synchronized (UUIDGen.this) {
						if (!uuid.isEmpty())
							return;
						try {
							AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
							uuid = adInfo.getId();
							Log.d(TAG, "AdvertisingInfo ID:" + uuid);
						} catch (Exception e) {
							uuid = UUID.randomUUID().toString();
							Log.d(TAG, "Random UUID:" + uuid);
						}
					}
				}
			});		
			th.start();
		}
	}
	
	public String getUUID() {
		return uuid;
	}
	
	public void getUUIDbyContext() {
		getUUIDbyContext(false);
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d(TAG, "onRequestPermissionsResult");
		if (requestCode != PERM_REQCODE)
			return;
		
		// grantResults is ignored; the retry rechecks the permission itself, once per
		// READ_PHONE_STATE entry.
		for (String permission : permissions) {
			if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
				getUUIDbyContext(true);
			}
		}
	}
	private static final int PERM_REQCODE = 0;
	private Activity m_Activity;
	/**
	 * volatile so that getUUID on another thread sees the value written by the worker thread.
	 */
	private volatile String uuid = "";
	
    static private String TAG = "Unity:UUIDGen";
    
    /**
     * Routes this class's log calls to DebugLog.
     */
    private static class Log {
		static public void d(String tag, String message) {
			DebugLog.d(tag, message);
		}
    }

}
