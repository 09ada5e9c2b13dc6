/*
 * Reads the app's package name, version code and version name once at construction and exposes
 * them through a process-wide instance, together with the Android ID and a UUID produced by an
 * owned UUIDGen. requestUUID starts UUID generation, and getUUID returns the empty string until
 * that finishes. Permission results must be passed to onRequestPermissionsResult for the
 * phone-state path to continue.
 */
package com.calvotor.sgn.appmodulekit.application;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calvotor.sgn.appmodulekit.debug.DebugLog;

public class BundleVersion {
	public BundleVersion(Activity activity) {
		m_Activity = activity;
		
		PackageManager pm = m_Activity.getPackageManager();
		try {
            PackageInfo info = pm.getPackageInfo(m_Activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            
            m_VersionCode = info.versionCode;
            m_VersionName = info.versionName;
            m_PackageName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		m_UUIDGen = new UUIDGen(m_Activity);
		DebugLog.d(TAG, "BundleVersion constructor end");
	}
	
	public static BundleVersion Create(Activity activity) {
		if (m_instance == null) {
			m_instance = new BundleVersion(activity);
		}
		return m_instance;
	}

	public static void Destroy() {
		if (m_instance != null) {
			m_instance.dispose();
		}
		m_instance = null;
	}

	public static BundleVersion Instance() {
		return m_instance;
	}
	
	public String getAndroidID() {
        // Queried from system settings on every call rather than cached.
        return android.provider.Settings.Secure.getString(m_Activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

	public String getPackageName() {
		return m_PackageName;
	}

	public String getUUID() {
		return m_UUIDGen.getUUID();
	}
	
	public int getVersionCode() {
		return m_VersionCode;
	}
	
	public String getVersionName() {
		return m_VersionName;
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		m_UUIDGen.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void requestUUID() {
		m_UUIDGen.getUUIDbyContext();
	}
	
	private void dispose() {
		
	}
	
	private Activity m_Activity;
	private String m_PackageName;
	private String m_VersionName;
	private UUIDGen m_UUIDGen;
	private int m_VersionCode;

	private static BundleVersion m_instance;
    static private String TAG = "Unity:BundleVersion";
}
