/*
 * Connects push-notification registration to the activity lifecycle as a singleton whose
 * constructor adds it to the hook's create, resume, intent and activity-result callbacks. On
 * create it checks Google Play Services and, when a sender ID is defined, starts
 * RegistrationIntentService; that service's completion callback sets mRegistDone. Intents received
 * through handleIntent are queued, and once registration has succeeded their "mid" extras are sent
 * as message counters on a background thread. When Play Services needs user action, an error
 * dialog is shown and handleActivityResult resumes registration after the user returns.
 */
package com.calvotor.sgn.appmodulekit.pnote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.calvotor.sgn.appmodulekit.AppModuleHook;
import com.calvotor.sgn.appmodulekit.CallbackHandleActivityResult;
import com.calvotor.sgn.appmodulekit.CallbackHandleIntent;
import com.calvotor.sgn.appmodulekit.CallbackOnCreate;
import com.calvotor.sgn.appmodulekit.CallbackOnResume;
import com.calvotor.sgn.appmodulekit.DefinitionFactoryInterface;
import com.calvotor.sgn.appmodulekit.debug.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PnoteHandler implements CallbackOnCreate, CallbackOnResume, CallbackHandleIntent, CallbackHandleActivityResult
{
	/**
	 * Given to RegistrationIntentService as its completion callback; on success it flushes intents
	 * queued before registration finished, while a failure leaves mRegistDone false so a later
	 * registerIfNotDone call starts registration again.
	 */
	public class OnRegistDeviceFinished implements RegistrationIntentService.OnRegistDeviceFinished {
		@Override
		public void OnRegistDevice(boolean result) {
			mRegistDone = result;
			if(mRegistDone) {
				sendMessageCounterWhenReady();
			}
		}
	}
	
	/**
	 * Holds the request code that handleActivityResult compares against to recognise the result of
	 * the Play Services error dialog.
	 */
	public class RegisterContext
	{
		public RegisterContext(int playServicesResolutionRequest) {
			_PLAY_SERVICES_RESOLUTION_REQUEST = playServicesResolutionRequest;
		}
		
		public	int			_PLAY_SERVICES_RESOLUTION_REQUEST;
	}
	
    /**
     * Request code given to every Play Services error dialog; onCreate passes it into register
     * through RegisterContext.
     */
    private static final int 		PLAY_SERVICES_RESOLUTION_REQUEST 	= 9000;

	private static 	PnoteHandler 	m_instance;
    private static 	String 			TAG 								= "PnoteHandler";
    private 		Activity 		mActivity;
    private 		Context      	mContext;

    private 		RegisterContext mRegisterContext;
    private 		GoogleCloudMessaging mGcm;
    /**
     * True only after the service reports success, and set back to false by unregister; it gates
     * both re-registration and sending message counters.
     */
    private 		boolean 		mRegistDone;
    
	private 		PnoteDefinitionInterface definition;

	/**
	 * Intents wait here until registration has succeeded, so an intent that arrives before
	 * registration completes is kept rather than dropped.
	 */
	private List<Intent> intentList;
    
	private PnoteHandler(AppModuleHook appModuleHook)
	{	
		mActivity = appModuleHook.getActivity();
		mContext  = mActivity.getApplicationContext();
		
		// The definition must be fetched before PnoteUtil.SetDefinition, since both this class and
		// PnoteUtil read the sender ID and other settings from it.
		definition = (PnoteDefinitionInterface) appModuleHook.getDefinitionFactory().getDefinitionForClass( PnoteDefinitionInterface.class );
		intentList = new ArrayList<Intent>();
		
		PnoteUtil.SetDefinition(definition);
		
		AppModuleHook
			.Instance()
				.addCallbackOnCreate		(this)
				.addCallbackOnResume		(this)
				.addCallbackHandleIntent	(this)
				.addCallbackHandleActivityResult(this);
    }
	
	/**
	 * Create.
	 */
	static public PnoteHandler Create(AppModuleHook appModuleHook)
	{
		// Repeated calls return the first instance, and the hook passed on later calls is ignored;
		// Destroy clears the instance so the next Create builds a new one.
		if(m_instance == null)
		{				
			m_instance = new PnoteHandler(appModuleHook);	 
		}	
		return m_instance;
	}	
	
	/**
	 * Destroy.
	 */
	static public void Destroy()
	{
		if(m_instance != null)
		{
			m_instance.dispose();
		}
		m_instance = null;
	}	
	
	/**
	 * Instance.
	 */
	static public PnoteHandler Instance()
	{
		return m_instance;
	}

	/**
	 * Dispose all.
	 */
	private void dispose()
	{
	}

	@Override
	public void onCreate(Activity activity, DefinitionFactoryInterface definitionFactoryInterface)
	{
        // An unsupported device throws and the activity is closed; a user-fixable error only shows
        // a dialog, so registration is deferred until handleActivityResult.
        try {
			register(new RegisterContext(PLAY_SERVICES_RESOLUTION_REQUEST));
		} catch (PnoteUnavailableException e) {
			mActivity.finish();
		}            
	}

	@Override
	public void onResume()
	{
	}

    /**
	 * Register. 	
	 */
    public boolean register(RegisterContext registerContext) throws PnoteUnavailableException 
    {
    	boolean returnResult = false;

    	// Stored before the Play Services check, so the request code is available to
    	// handleActivityResult even when the check shows a dialog and returns false.
    	this.mRegisterContext = registerContext;
    	
        if (checkPlayServices()) 
        {
            mGcm = GoogleCloudMessaging.getInstance(mActivity);
            
            // An empty sender ID starts nothing and makes register return false.
            if(definition.getSenderID().length() != 0)
            {
					registerInBackground();
        			returnResult = true;
            }
            else
            {
    			Log.d(TAG, "PNOTEDEF.SENDER_ID" + " not defined.");
            }
        } 
        else 
        {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
        return returnResult;
    }

	/*
	 * Regist GUID
	 */
	public void RegisterGUID(String guid) {
		//設定されたGUIDを保存
		PnoteUtil.setGUID(guid);
        DebugLog.d(TAG, "GUID=" + guid);
        // A new GUID starts registration only if it has not yet succeeded; a device that is
        // already registered is not registered again.
        registerIfNotDone();
	}

	/*
	 * Regist NoahID
	 */
	public void RegisterNoahID(String noahid) {
		PnoteUtil.setNoahID(noahid);
        DebugLog.d(TAG, "NoahID=" + noahid);
        registerIfNotDone();
	}
	
	/*
	 * チェックして登録されてなければ
	 */
	public void registerIfNotDone() {
		if(mRegistDone == false) {
			Log.d(TAG, "registerIfNotDone");
			registerInBackground();
		}
	}

	/**
	 * check Google Play Services
	 */
    private boolean checkPlayServices() throws PnoteUnavailableException 
    {
    	// Three outcomes: true when Play Services is available, false after showing a fix-it
    	// dialog, and an exception when the error cannot be fixed by the user.
    	boolean  returnResult = true;
    	
        GoogleApiAvailability instance = GoogleApiAvailability.getInstance ();
        int 				resultCode = instance.isGooglePlayServicesAvailable(mActivity);

        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (instance.isUserResolvableError(resultCode))
            {            	
                instance.getErrorDialog(mActivity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                returnResult = false;
            }
            else
            {
                Log.i(TAG, "This device is not supported.");
                throw new PnoteUnavailableException();
            }
        }
        return returnResult;
    }
    
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
		boolean returnValue = false;
		if(requestCode == mRegisterContext._PLAY_SERVICES_RESOLUTION_REQUEST)
		{
	        GoogleApiAvailability instance = GoogleApiAvailability.getInstance ();
	        int 				result = instance.isGooglePlayServicesAvailable(mActivity);
	        
			if (result != ConnectionResult.SUCCESS) 
			{
				if (instance.isUserResolvableError(result)) 
				{
	                // Still unavailable but fixable, so the dialog is shown again and the method
	                // returns false.
	                instance.getErrorDialog(mActivity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
				}
				else
				{
					Log.i(TAG, "This device is not supported.");
				}
			}
			else
			{
				// True only for our request code with Play Services now available; other codes are
				// left to other handlers. The registration that the dialog held up starts now.
				registerIfNotDone();
				returnValue = true;
			}
		}
		return returnValue;
    }
    
    @Override
    public void handleIntent(Intent intent)
    {
		// Queued first and then flushed only if registration is already done; otherwise the
		// completion callback sends it later.
		intentList.add(intent);
 		sendMessageCounterWhenReady();
    }
    
	/**
	 * Register the application for GCM asynchronously.
	 */
	private void registerInBackground() 
	{
		/*
		 * GCMサーバにに登録API IDを伝える。
		 */
		RegistrationIntentService.setSenderID(definition.getSenderID());

		/*
		 * 登録終了となった時。
		 */
		RegistrationIntentService.setRegistFinished(new OnRegistDeviceFinished());
		
		/*
		 * GCMサーバと登録作業を開始。
		 */
		Intent intent = new Intent(mActivity, RegistrationIntentService.class);
		mActivity.startService(intent);
	}
	
	/*
	 * GCM登録をキャンセル
	 */
    private void unregisterInBackground(final Context context, final String senderId) {
    	// Runs on its own thread because deleteToken does blocking network I/O.
    	new Thread(
                new Runnable() {
            		public void run() {
                		String msg = "";
                		try {
                    		if (mGcm == null)
                    		{
                     	       mGcm = GoogleCloudMessaging.getInstance(context);
                    		}
                			InstanceID instanceID = InstanceID.getInstance(context); 
                			instanceID.deleteToken(senderId, "GCM");
                            // Reached only when deleteToken does not throw; on an IOException
                            // mRegistDone stays true and only the error message is logged.
                            PnoteUtil.unregistDevice(context);
                    		mRegistDone = false;
                    		Log.d(TAG, msg);
                		} catch (IOException ex) {
                    		msg = "Error :" + ex.getMessage();
                		}
						Log.d(TAG, msg);
					}
            	}).start();
    }

	public void unregisterInBackground() {
        Log.d(TAG, "unregisterInBackground(no param)");
		unregisterInBackground(mContext, definition.getSenderID());
	}    
	
	public void sendMessageCounterWhenReady()
	{
        Log.d(TAG, "sendMessageCounterWhenReady: registDone=" + mRegistDone + ", no. of intent=" + intentList.size());
		if(mRegistDone)
		{
			if(intentList.size() > 0)
			{
				// Copied into an array so the worker thread iterates a fixed snapshot while
				// intentList is cleared below and can take new intents.
				final Intent[] intentListCopy = new Intent[intentList.size()];
				for(int i = 0; i < intentList.size(); i++)
				{
					intentListCopy[i] = intentList.get(i);
				}
		        new Thread(
		                new Runnable() {
		            		public void run() {
		            			Bundle extras;
		            			for(Intent intent : intentListCopy)
		            			{
			    					extras = intent.getExtras();
			    	            	// Intents with no extras, or with no "mid" extra, produce no
			    	            	// counter send but are still removed from the queue.
			    	            	if(extras != null)
			    	            	{
			    						Log.d("Pnote", "Launch Option: " + extras.getString("launch"));
			    						String messageID = extras.getString("mid");
			    						Log.d("Pnote", "mid : " + messageID);
			    						if(messageID != null)
			    						{
			    							PnoteUtil.sendMessageCounter( mContext, messageID );
			    						}
			    	            	}
		            			}
		               }
		            	}).start();
				// Cleared as soon as the thread starts, so each queued intent is handed to exactly
				// one send thread, and a send that fails is not retried from here.
				intentList.clear();
			}
		}
	}   
}
