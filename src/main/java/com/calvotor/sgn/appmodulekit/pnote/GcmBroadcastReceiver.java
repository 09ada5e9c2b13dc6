/*
 * Receives GCM broadcasts, hands each one to GCMIntentService under a wake lock, then parses the
 * extras itself on the main thread to post a notification and possibly play a sound. The activity
 * that a notification opens comes from the manifest meta-data "GCMCallBackActivity". The large
 * icon comes from drawable "noti_icon" and the title from string "app_name". Every notification
 * uses id 0, so a new one replaces the previous one.
 */
package com.calvotor.sgn.appmodulekit.pnote;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.Calendar;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	private static final String TAG = "GCMBroadRcv";

	/** Shows a notification for a received push message, opening the activity named in the meta-data. */
	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String msg, int badgenum, String launch, String mid) {
		// context info
		PackageManager pMgr = context.getPackageManager();
		// Any exception in this block is caught and logged at the end, so an unknown activity
		// class or a missing "app_name" string means no notification and no exception for the
		// caller.
		ApplicationInfo appInfo = null;

		try {
			appInfo = pMgr.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) {
				Log.d(TAG, "appInfo:" + appInfo.toString());
				// meta-data
				Bundle metadata = appInfo.metaData;
				if (metadata != null) {
					String GCMCallBackActivityStr = metadata.getString("GCMCallBackActivity");
					if (GCMCallBackActivityStr != null && GCMCallBackActivityStr.length() > 0) {
						Log.d(TAG, "GCMCallbackActivity:" + GCMCallBackActivityStr);
						// The meta-data value must be a fully qualified class name, because
						// Class.forName resolves it as is.
						Class GCMCallBackActivity = Class.forName(GCMCallBackActivityStr);

						int smallIcon;
						String title;
						int largeIcon;
						// largeIcon
						largeIcon = context.getResources().getIdentifier("noti_icon", "drawable", context.getPackageName());
						Bitmap icon = BitmapFactory.decodeResource(context.getResources(), largeIcon);
						if (icon != null) {
							// smallIcon
							smallIcon = metadata.getInt("com.calvotor.sgn.dev.plugin.pnote.small_icon");
							if (smallIcon == 0) {
								smallIcon = largeIcon;
							}

							NotificationManager mNotificationManager = (NotificationManager) context
									.getSystemService(Context.NOTIFICATION_SERVICE);

							// title
							String mtitle = context.getString(context.getResources().getIdentifier("app_name", "string",
									context.getPackageName()));

							Intent intent = new Intent(context, GCMCallBackActivity);
							PendingIntent contentIntent;

							if (launch != null) {
								intent.putExtra("launch", launch);
							}
							if (mid != null) {
								intent.putExtra("mid", mid);
							}

							// If the target activity is already on top, it receives the intent
							// through onNewIntent and no second instance is created.
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							// Request code 0 together with FLAG_UPDATE_CURRENT means all
							// notifications share one PendingIntent, whose launch and mid extras
							// are replaced by the latest message.
							contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							long when = System.currentTimeMillis();

							Notification notification = null;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
								mBuilder.setContentTitle(mtitle).setContentText(msg).setContentIntent(contentIntent).setWhen(when)
										.setLargeIcon(icon).setSmallIcon(smallIcon).setAutoCancel(true);
								// A negative badgenum means no number. analyzeIntent passes -1
								// when the message has no badge and 0 for silent messages.
								if (badgenum >= 0) {
									mBuilder.setNumber(badgenum);
								}
								notification = mBuilder.build();
							} else {
								notification = new Notification(smallIcon, msg, when);
								notification.largeIcon = icon;
								// set badge number
								if (badgenum >= 0) {
									notification.number = badgenum;
								}
								notification
										.setLatestEventInfo(context, mtitle, msg, contentIntent);
								notification.flags |= Notification.FLAG_AUTO_CANCEL;
							}
							mNotificationManager.notify(0, notification);
						} else {
							Log.e(TAG, "Bitmap for @drawable/app_icon not found.");
						}
					} else {
						Log.e(TAG, "GCMCallBackActivity not found.");
					}
				} else {
					Log.e(TAG, "metadata not found.");
				}
			} else {
				Log.e(TAG, "appinfo not found.");
			}
		} catch (Exception ex) {
			Log.e(TAG, "Exception:" + ex.toString());
		}

	}

	/**
	 * Reads all values as string extras. A message with no "alert" reaches generateNotification
	 * with null text.
	 */
	protected void analyzeIntent(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// key of launch
		String launch = extras.getString("launch");
		// key of mid
		String mid = extras.getString("mid");
		// for Silent Message
		String contentAvailable = extras.getString("content-available");

		// Any value of content-available, even an empty string, marks the message as silent. The
		// text is then a local timestamp in year/month/day, weekday, 24-hour time format, and no
		// sound is played.
		if (contentAvailable != null) {
			// [判斷]若有 content-available 代表是靜默通知
			String message = "Receive Silent Noti at " + DateFormat.format("yyyy/MM/dd,  E, kk:mm:ss", Calendar.getInstance());
			generateNotification(context, message, 0, launch, mid);
		} else {
			String message = extras.getString("alert");
			String badgeStr = extras.getString("badge");
			int badgeNum = -1;
			if (badgeStr != null && badgeStr.length() > 0) {
				// A badge that is not a number, such as "3a", throws NumberFormatException here.
				// It is not caught, so no notification is shown for that message.
				badgeNum = Integer.parseInt(badgeStr);
			}
			String sound = extras.getString("sound");

			// Do show notification
			generateNotification(context, message, badgeNum, launch, mid);
			if (sound != null) {
				int rawRS = -1;
				// Raw resource names carry no file extension, so "ding.mp3" is looked up as
				// "ding". A name with no matching raw resource gives 0, and nothing plays.
				int indexOf = sound.lastIndexOf(".");
				if (indexOf != -1) {
					sound = sound.substring(0, indexOf);
				}
				rawRS = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
				if (rawRS != 0) {
					MediaPlayer mp = MediaPlayer.create(context, rawRS);
					// Releases the player once playback ends, since nothing else keeps a reference
					// to it.
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer player) {
							player.release();
						}
					});
					mp.start();
				}
			}
		}
	}

	/**
	 * startWakefulService sets the service component on this same intent. analyzeIntent therefore
	 * gets the modified intent, but its extras are unchanged.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Explicitly specify that GcmIntentService will handle the intent.
		ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());

		// Start the service, keeping the device awake while it is launching.
		startWakefulService(context, (intent.setComponent(comp)));
		setResultCode(Activity.RESULT_OK);

		analyzeIntent(context, intent);
	}
}
