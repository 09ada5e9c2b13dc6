/*
 * Handles GCM intents that GcmBroadcastReceiver passes on under a wake lock, on the IntentService
 * worker thread. It logs the type and extras of send-error, deleted-messages and normal messages,
 * and it releases the wake lock whatever the outcome.
 */
package com.calvotor.sgn.appmodulekit.pnote;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMIntentService extends IntentService {

	private static final String TAG = "GCMIntent";

	public GCMIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		String messageType = gcm.getMessageType(intent);

		// With empty extras, or a message type other than the three checked, nothing is logged,
		// but the wake lock below is still released.
		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

				Log.d(TAG, "messageType: " + messageType + ",body:" + extras.toString());

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED_MESSAGES.equals(messageType)) {

				Log.d(TAG, "messageType: " + messageType + ",body:" + extras.toString());

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

				// The notification itself is shown by GcmBroadcastReceiver
				Log.d(TAG, "messageType: " + messageType + ",body:" + extras.toString());

			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
