// Stand-in for the Zopim chat SDK (the chat service is not rebuilt here): init keeps the account
// key and logs it.
package com.zopim.android.sdk.api;

import android.util.Log;

public class ZopimChat {
    static final String TAG = "ZopimChat";

    private static String accountKey;

    public static void init(String key) {
        Log.i(TAG, "init(" + key + ")");
        accountKey = key;
    }
}
