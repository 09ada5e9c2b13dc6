// Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt here): it holds the
// activity the engine runs in and writes each message sent to the C# side to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i(TAG, gameObject + "." + method + "(" + arg + ")");
    }
}
