/*
 * Holds one activity in a process-wide instance and opens URLs through it with a view intent.
 * Create keeps the first activity until Destroy, and Instance is null before Create.
 */
package com.calvotor.sgn.appmodulekit.application;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActivityStarter {
	public ActivityStarter(Activity activity) {
		m_Activity = activity;
	}
	
	public static ActivityStarter Create(Activity activity) {
		if (m_instance == null) {
			m_instance = new ActivityStarter(activity);
		}
		return m_instance;
	}

	public static void Destroy() {
		if (m_instance != null) {
			m_instance.dispose();
		}
		m_instance = null;
	}

	public static ActivityStarter Instance() {
		return m_instance;
	}

	private void dispose() {
		
	}
	
	public void openURL(String url) {
		// startActivity throws ActivityNotFoundException when no installed app handles the URL.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		m_Activity.startActivity(intent);
	}

	private Activity m_Activity;

	// Singleton
	private static ActivityStarter m_instance;
}
