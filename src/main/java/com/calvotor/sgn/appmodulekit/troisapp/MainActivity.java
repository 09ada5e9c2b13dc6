/*
 * Hosts the Unity player and bridges it to Android: static helpers check root status, installed
 * packages, country and last known location, and open share or view choosers, all through the
 * instance kept in m_instance. The constructor creates AppModuleHook before any lifecycle callback
 * runs, and onCreate reads boolean manifest meta-data flags to decide which optional modules
 * register with the hook before the hook's own onCreate. Lifecycle callbacks then forward to the
 * hook, the push registrar and the wrapper and ad libraries. Results for REQ_CODE are stored in
 * ResCode so callers can poll them through Result().
 */
package com.calvotor.sgn.appmodulekit.troisapp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.scottyab.rootbeer.RootBeer;
import com.calvotor.cs1.Social;
import com.calvotor.cs1.Storage;
import com.calvotor.sgn.appmodulekit.AppModuleHook;
import com.calvotor.sgn.appmodulekit.application.BundleVersion;
import com.calvotor.sgn.appmodulekit.atom.AtomHandler;
import com.calvotor.sgn.appmodulekit.config.DebugLogDefinition;
import com.calvotor.sgn.appmodulekit.config.DefinitionFactory;
import com.calvotor.sgn.appmodulekit.debug.DebugLog;
import com.calvotor.sgn.appmodulekit.iap.InAppPurchase;
import com.calvotor.sgn.appmodulekit.pnote.PnoteHandler;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.File;
import java.util.List;
import java.util.Locale;

import net.selnevel.gowrap.helper.ActivityHelper;
import net.selnevel.gowrap.integrations.noahpass.NoahSupport;
import net.selnevel.gowrap.sdk.GoWrap;
import net.selnevel.gowrap.sdk.GoWrapDelegate;
import net.selnevel.gowrap.wrapper.FabManager;

import org.jboss.aerogear.android.unifiedpush.MessageHandler;
import org.jboss.aerogear.android.unifiedpush.RegistrarManager;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerNativeActivity implements MessageHandler, ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Outcome of the last share or view launch: -1 before any launch, set to 1 when shareSocial or
	 * viewSocial starts one, then replaced by the result code when onActivityResult sees REQ_CODE.
	 */
	private static int ResCode = -1;

	/**
	 * Set in the constructor and not cleared in this class; getCountryCode and isPackageExisted
	 * return null or false while it is null, but the other static helpers dereference it directly.
	 */
	private static MainActivity m_instance=null;

	public static MainActivity Instance() { return m_instance;}
	private static String TAG = "UnityActivity";

	public static Context GetAppContext()
	{
		return m_instance.getApplicationContext();
	}

	/**
	 * Builds a new RootBeer checker bound to the current instance on every call and returns its
	 * verdict.
	 */
	public static boolean IsRooted() {
		RootBeer rootBeer = new RootBeer( m_instance );
		return rootBeer.isRooted();
	}

	/**
	 * Asks the package manager for the package's info; NameNotFoundException maps to false, as
	 * does a missing instance.
	 */
	public static boolean isPackageExisted(String targetPackage){
		if(m_instance==null)
			return false;
		PackageManager pm = m_instance.getPackageManager();
		try {
			pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
		} catch( PackageManager.NameNotFoundException e){
			return false;
		}
		return true;
	}
	/**
	 * Builds an ACTION_SEND intent typed image/png, restricted to the package in user_class and
	 * carrying a file URI and text only when those arguments are non-empty. ResCode is set to 1
	 * before the chooser starts with REQ_CODE, so Result() reads 1 until onActivityResult stores
	 * the real result.
	 */
	public static void shareSocial( String message, String subject, String filename, String user_class )
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/png");

		if( !isNullOrEmpty( user_class ) )
			intent.setPackage( user_class );

		if( !isNullOrEmpty( filename ) )
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filename)));
		if( !isNullOrEmpty( message ) )
			intent.putExtra(Intent.EXTRA_TEXT, message);

		Intent wrapperIntent = Intent.createChooser(intent, "Send Social");
		wrapperIntent.putExtra("android.intent.extra.EXTRA_INITIAL_INTENTS", intent);
		ResCode = 1;
		m_instance.startActivityForResult(wrapperIntent, REQ_CODE);
	}
	/**
	 * Uses request code 0 rather than REQ_CODE, so the outcome of this text share never changes
	 * ResCode.
	 */
	public static void shareText( String message )
	{
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, message);

		String title = "Share using";
		Intent chooser = Intent.createChooser(sendIntent, title);
		m_instance.startActivityForResult(chooser,0);
	}
	/**
	 * The URI is scheme and name joined with no separator, e.g. scheme "foo:" and name "bar" parse
	 * as "foo:bar"; the result is tracked through ResCode as in shareSocial.
	 */
	public static void viewSocial( String name, String scheme )
	{
		Intent intent = new Intent();
		intent.setAction( Intent.ACTION_VIEW );
		Uri uri = Uri.parse( scheme + name );

		intent.setData(uri);
		ResCode = 1;
		m_instance.startActivityForResult(intent, REQ_CODE);
	}
	/**
	 * Request code shared by shareSocial and viewSocial; onActivityResult copies the result code
	 * into ResCode only for this code.
	 */
	private static final int REQ_CODE = 23489;
	public static int Result() {return ResCode;}

	/**
	 * Creating the hook and the log definition during construction makes AppModuleHook.Instance()
	 * usable by the time onCreate and every later callback reach it.
	 */
	public MainActivity()
	{
		super();
		AppModuleHook.Create( this, new DefinitionFactory() );
		DebugLog.SetDefinition( new DebugLogDefinition() );
		m_instance=this;
	}
	/**
	 * True for null or a zero-length string; a whitespace-only string counts as non-empty.
	 */
	public static boolean isNullOrEmpty(String str) {
		return (str == null || str.length() == 0);
	}
	/**
	 * 現在の国コードを返します。
	 * SIM、ネットワーク、位置情報、ロケールの順に判別してます。
	 * @return 国コード
	 */
	public static String getCountryCode()
	{
		if(m_instance==null)
			return null;
		// Telephony failures are caught and logged so the location and locale fallbacks still run.
		try {
			TelephonyManager telephonyManager = (TelephonyManager) m_instance.getSystemService(Context.TELEPHONY_SERVICE);

			String country_code = telephonyManager.getSimCountryIso(); //SIMから取得
			// A code shorter than two characters or null falls through to the next source;
			// accepted codes are upper-cased with Locale.US, so "jp" becomes "JP" whatever the
			// device locale.
			if (country_code != null && country_code.length() >= 2) {
				DebugLog.d(TAG, "getCountryCode-getSimCountryIso");
				return country_code.toUpperCase(Locale.US);
			}
			country_code = telephonyManager.getNetworkCountryIso(); //ネットワークから取得
			if (country_code != null && country_code.length() >= 2) {
				DebugLog.d(TAG, "getCountryCode-getNetworkCountryIso");
				return country_code.toUpperCase(Locale.US);
			}
		}
		catch (Exception e) {
			DebugLog.d(TAG,"getCountryCode-Exception: " +  e);
		}

		//位置情報から
		try {
			Location location = getLocation();
			if(location!=null)
			{
				Geocoder geocoder = new Geocoder(m_instance, Locale.US);
				// Reverse-geocodes the last known fix, asking for at most one address and using
				// only its country code.
				List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					String country_code = address.getCountryCode();
					if (country_code != null && country_code.length() >= 2) {
						DebugLog.d(TAG,"getCountryCode-byLocation");
						return country_code.toUpperCase(Locale.US);
					}
				}
			}
		}catch(Exception e)
		{
			DebugLog.d(TAG,"getCountryCode from Location -Exception: " +  e);
		}


		// Last resort when every other source failed; Locale.getCountry gives an empty string when
		// the locale has no country, and that empty string is returned.
		String country=m_instance.getResources().getConfiguration().locale.getCountry();
		DebugLog.d(TAG,"getCountryCode-Locale: " +  country);
		return country.toUpperCase(Locale.US);	//値の取得ができなかったのではここにくる
	}
	/**
	 * Returns the last known fix, preferring the network provider over GPS, and never requests a
	 * fresh one; null comes back when neither provider is enabled or has a fix, or when a call
	 * throws, such as a SecurityException without location permission.
	 */
	public static Location getLocation()
	{
		try {
			LocationManager locationManager = (LocationManager) m_instance.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location != null)
					return location;
			}
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null)
					return location;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Cancels every notification this app has posted; onResume calls it each time the activity
	 * comes forward.
	 */
	void clearNotifications()
	{
		NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService( Context.NOTIFICATION_SERVICE );
		nm.cancelAll();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		DebugLog.d( TAG, "onActivityResult("+requestCode+","+resultCode+","+data );
		// The result is recorded for REQ_CODE, then offered to the hook, with the superclass
		// handling it only when the hook declines; Social receives it in every case, even when the
		// hook has consumed it.
		if( requestCode == REQ_CODE) {
			ResCode = resultCode;
		}

		if ( !AppModuleHook.Instance().handleActivityResult( requestCode, resultCode, data ) ) {
			super.onActivityResult( requestCode, resultCode, data );
		}
		Social.onActivityResult(requestCode, resultCode, data);
	}

	//////////////////////////////////////////////////////////////////////////////////
	// MainActivity
	//////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle bundle)
	{
		DebugLog.d( TAG, "onCreate" );

		super.onCreate( bundle );

		// Each completed rewarded ad reaches the Unity object "goWrap" as JSON, e.g.
		// {"rewardId":"coin","rewardQuantity":5}; a put failure is only printed, so a partial
		// object may still be sent.
		GoWrap.setDelegate(new GoWrapDelegate() {
			@Override
			public void didCompleteRewardedAd(String rewardId, int rewardQuantity) {
				JSONObject json = new JSONObject();
				try {
					json.put("rewardId", rewardId);
					json.put("rewardQuantity", rewardQuantity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.d(TAG, "didCompleteRewardedAd => " + json.toString());
				UnityPlayer.UnitySendMessage("goWrap", "didCompleteRewardedAd", json.toString());
			}
		});

		boolean use_iap = false;
		boolean use_pnote = false;
		boolean use_atom = false;
		boolean use_noah = false;

		{
			PackageManager pm = this.getPackageManager();
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo != null) {
					DebugLog.d(TAG, "appInfo:" + appInfo.toString());
					Bundle metaData = appInfo.metaData;
					if (metaData != null) {
						// Debug dump of every meta-data key with the class name of its value.
						for (String key : metaData.keySet()) {
							Object value = metaData.get(key);
							DebugLog.d(TAG, "meta-data[" + key + "]type=" + value.getClass().getName());
						}
					}

					// Each flag defaults to false when its key is missing or holds a non-boolean,
					// and all stay false without meta-data, so no optional module starts.
					if (metaData != null) {
						use_iap = metaData.getBoolean("com.calvotor.sgn.appmodulekit.APPMODULEKIT_IAP", false);
						use_pnote = metaData.getBoolean("com.calvotor.sgn.appmodulekit.APPMODULEKIT_PNOTE", false);
						use_atom = metaData.getBoolean("com.calvotor.sgn.appmodulekit.APPMODULEKIT_ATOM", false);
						use_noah = metaData.getBoolean("com.calvotor.sgn.appmodulekit.APPMODULEKIT_NOAH", false);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		DebugLog.d(TAG, "use_iap=" + use_iap + " use_pnote=" + use_pnote + " use_atom=" + use_atom + " use_noah=" + use_noah);

		// Modules are created before AppModuleHook.onCreate so each can register with the hook
		// first; NoahParyHandler, for one, adds itself as an intent callback in its constructor.
		if( use_iap ) {
			InAppPurchase.Create(AppModuleHook.Instance());
		}
		if( use_pnote ) {
			PnoteHandler.Create(AppModuleHook.Instance());
		}
		if( use_atom ) {
			AtomHandler.Create(AppModuleHook.Instance());
		}
		if( use_noah ) {
			NoahParyHandler.Create(AppModuleHook.Instance());
		}

		BundleVersion.Create(this);
		AppModuleHook.Instance().onCreate();

		GoWrap.trackEvent("DEFAULT", "GAME_LAUNCH");

		// Wrapper and ad library failures are logged and swallowed so they cannot abort the
		// activity's creation.
		try {
			ActivityHelper.init(this);
			FabManager.onCreate(this);
		} catch (Exception e) {
			Log.e("goWrap", "Exception", e);
		}

		try {
			Chartboost.onCreate(this);
		} catch (Exception e) {
			Log.e("goWrap", "Exception", e);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		// パミッション用
		DebugLog.d( TAG,"RequestPermissionsResult" + requestCode);
		// Every permission result goes to both BundleVersion and Storage whatever the request
		// code; each must filter its own codes.
		BundleVersion.Instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		Storage.OnRequestPermissionsResult( requestCode, permissions, grantResults );
	}

	@Override
	protected void onDestroy()
	{
		DebugLog.d( TAG, "onDestroy" );

		// The hook is torn down before the superclass finishes destroying the activity, and the
		// exit event is tracked afterwards.
		AppModuleHook.Destroy();

		super.onDestroy();

		GoWrap.trackEvent("DEFAULT", "GAME_EXIT");

		try {
			Chartboost.onDestroy(this);
		} catch (Exception e) {
			Log.e("goWrap", "Exception", e);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		DebugLog.d( TAG, "onNewIntent" );

		super.onNewIntent( intent );

		// Only intents carrying extras go to the hook; the action is then blanked and the intent
		// stored with setIntent, so when onResume handles getIntent() again, NoahParyHandler,
		// which acts only on ACTION_VIEW, does not reopen the same URI.
		if( intent.getExtras() != null )
		{
			DebugLog.d(TAG, "onNewIntent() : " + intent.getExtras());
			AppModuleHook.Instance().handleIntent(intent);
		}

		intent.setAction("");
		setIntent(intent);
	}

	@Override
	public void onBackPressed() {
		try {
			// Chartboost gets the back press first; the default behaviour runs only when it
			// reports not handling it or throws.
			if (Chartboost.onBackPressed())
				return;
		} catch (Exception e) {
			Log.e("goWrap", "Exception", e);
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause()
	{
		DebugLog.d( TAG, "onPause" );

		super.onPause();
		AppModuleHook.Instance().onPause();
		// Paired with registerMainThreadHandler in onResume, so this activity is a registered push
		// message handler only while resumed.
		RegistrarManager.unregisterMainThreadHandler(this);

		try {
			NoahSupport.INSTANCE.onPause();
		} catch (Exception e) {
			Log.e("goWrap", "Exception", e);
		}

		try {
			Chartboost.onPause(this);
		} catch (Exception e) {
			Log.e("goWrap", "Exception", e);
		}
	}

	@Override
	protected void onResume()
	{
		DebugLog.d( TAG, "onResume" );

		super.onResume();

		AppModuleHook.Instance().onResume();
		RegistrarManager.registerMainThreadHandler(this);

		// The current intent is handed to the hook on every resume while it has extras; blanking
		// its action afterwards stops a later resume from repeating ACTION_VIEW handling.
		Intent intent = getIntent();
		if(intent!=null)
		{
			if(intent.getExtras()!=null) {
				DebugLog.d(TAG, "onResume() : " + intent.getExtras());
				AppModuleHook.Instance().handleIntent(intent);
			}else{
				DebugLog.d(TAG, "onResume() : getExtras == NULL");
			}
		}else{
			DebugLog.d(TAG, "onResume() : intent == NULL");
		}
		intent.setAction("");
		setIntent(intent);

		// 他から通知を受け取ってたら消しておく
		clearNotifications();
		try {
			NoahSupport.INSTANCE.onResume(this);
		} catch (Exception e) {
			Log.e("goWrap", "Exception", e);
		}

		try {
			Chartboost.onResume(this);
		} catch (Exception e) {
			Log.e("goWrap", "Exception", e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		try {
			Chartboost.onStart(this);
		} catch (Exception e) {
			Log.e("goWrap", "Exception", e);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			Chartboost.onStop(this);
		} catch (Exception e) {
			Log.e("goWrap", "Exception", e);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////
	// MessageHandler
	//////////////////////////////////////////////////////////////////////////////////
	@Override public void onMessage( Context context, Bundle bundle )
	{
		// メッセージをUnityに送る
		String message = bundle.getString("alert");
		// The "alert" extra is sent to Unity as didReceivePushMessage on the "goWrap" object and
		// also shown as a long toast.
		DebugLog.d( TAG, "onMessage" );
		UnityPlayer.UnitySendMessage("goWrap","didReceivePushMessage",message);
		Toast.makeText( getApplicationContext(), message, Toast.LENGTH_LONG ).show();
	}
	/**
	 * Deletion notices and registrar errors get no handling.
	 */
	@Override public void onDeleteMessage( Context context, Bundle bundle )
	{
	}
	@Override public void onError()
	{
	}
}
