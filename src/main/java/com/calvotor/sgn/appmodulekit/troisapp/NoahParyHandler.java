/*
 * Singleton intent callback: Create registers one instance with AppModuleHook, later calls return
 * it unchanged, and Destroy drops the reference. For each ACTION_VIEW intent it sets up NoahParty
 * with the stored app id, key and game id on Unity's current activity and passes the intent's data
 * URI to NoahParty.openUri. The URI result code reaches the Unity object "NoahParty" as an
 * OnOpenURL message.
 */
package com.calvotor.sgn.appmodulekit.troisapp;

import android.content.Intent;
import android.os.Bundle;

import com.calvotor.sgn.appmodulekit.AppModuleHook;
import com.calvotor.sgn.appmodulekit.CallbackHandleIntent;
import com.calvotor.sgn.appmodulekit.debug.DebugLog;
import com.unity3d.player.UnityPlayer;

import jp.noahapps.sdk.NoahParty;

public class NoahParyHandler implements CallbackHandleIntent {
    private static String TAG = "UnityActivity";

    private static NoahParyHandler m_instance = null;

    public static NoahParyHandler Create(AppModuleHook app) {
        if (m_instance == null) {
            m_instance = new NoahParyHandler(app);
        }
        return m_instance;
    }

    public static void Destroy() {
        if (m_instance != null) {
            m_instance.dispose();
        }
        m_instance = null;

    }

    /**
     * Registers through AppModuleHook.Instance() rather than its argument, so the hook must
     * already exist when Create runs.
     */
    private NoahParyHandler(AppModuleHook app) {
        AppModuleHook.Instance().addCallbackHandleIntent(this);
    }

    private void dispose() {
    }

    public static NoahParyHandler Instance() {
        return m_instance;
    }

    private static String mAppId = "APP_ID_PLACEHOLDER";
    private static String mSecretKey = "SECRET_KEY_PLACEHOLDER";
    private static String mGameId = "GAME_ID_PLACEHOLDER";

    @Override
    public void handleIntent(Intent intent) {
        DebugLog.d(TAG, "getLaunchParams");
        String action = intent.getAction();
        // Intents with a null action or any action other than ACTION_VIEW are ignored, which is
        // why MainActivity blanks the action after handling an intent.
        if( action != null )
        {
            if( action.equals(Intent.ACTION_VIEW) ) {
                DebugLog.d(TAG, "NoahParty.setup");
                // Setup runs again for each view intent, immediately before the URI is opened.
                NoahParty.setup(UnityPlayer.currentActivity, mAppId, mSecretKey, mGameId);
                boolean processed = NoahParty.openUri(intent.getData() , new NoahParty.UriResultListener() {
                    @Override
                    public void onUriResult(int requestCode, int resultCode, Bundle data) {
                        DebugLog.d(TAG,"onUriResult");
                        // The result code travels as its decimal string, e.g. -1 becomes "-1".
                        UnityPlayer.UnitySendMessage("NoahParty", "OnOpenURL", ""+resultCode);
                    }
                });

                DebugLog.d(TAG,"NoahParty.openUri="+processed);
                DebugLog.d(TAG, "intent=" + intent.getData().toString());
            }
        }
    }
}
