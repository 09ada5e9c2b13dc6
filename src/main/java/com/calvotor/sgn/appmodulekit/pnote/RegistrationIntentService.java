/*
 * Fetches a GCM registration token for the sender ID given to setSenderID and hands it to
 * PnoteUtil.registDevice. It then tells a static listener whether a registration was started. Both
 * values are static, so they must be set before the service handles an intent.
 */
package com.calvotor.sgn.appmodulekit.pnote;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "Pnote";
    private static String mSenderID;
    private static OnRegistDeviceFinished mRegistFinished;

    public RegistrationIntentService() {
        // IntentService uses this name for its worker thread.
        super(getSenderID());
    }

    public static String getSenderID(){
        return mSenderID;
    }

    public static void setRegistFinished( OnRegistDeviceFinished finished ){
        mRegistFinished = finished;
    }

    public static void setSenderID( String SENDER_ID ){
        mSenderID = SENDER_ID;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // A blocking network call, run on the worker thread that handles the intent.
            String token = instanceID.getToken(getSenderID(),
                    "GCM", null);

            Log.d(TAG, "GCM Registration Token: " + token);

            // registered only means that registDevice started its background request; the server
            // call finishes later on that thread.
            boolean registered = PnoteUtil.registDevice( RegistrationIntentService.this, token);

            if( mRegistFinished != null ){
                mRegistFinished.OnRegistDevice( registered );
            }

        } catch (Exception e) {
            // On any failure the finished callback is told that nothing was registered.
            Log.d(TAG, "Failed to complete token refresh", e);
            if( mRegistFinished != null ){
                mRegistFinished.OnRegistDevice( false );
            }
        }
    }

    public interface OnRegistDeviceFinished {
        void OnRegistDevice( boolean registered );
    }
}
