// Stand-in for the Zopim chat SDK (the chat service is not rebuilt here): init logs the account
// key; SessionConfig.build begins a chat (ChatSession) over the one data source, in which
// no agent answers.
package com.zopim.android.sdk.api;

import android.app.Activity;
import android.util.Log;

import com.zopim.android.sdk.data.DataSource;

public class ZopimChat {
    static final String TAG = "ZopimChat";

    private static final DataSource DATA_SOURCE = new DataSource();
    private static ChatApi chat;

    public static void init(String key) {
        Log.i(TAG, "init(" + key + ")");
    }

    public static DataSource getDataSource() {
        return DATA_SOURCE;
    }

    /** The chat that the last build began. */
    public static ChatApi resume(Activity activity) {
        return chat;
    }

    /** Settings of a new chat; build begins it. */
    public static class SessionConfig {
        public ChatApi build(Activity activity) {
            chat = new ChatSession(DATA_SOURCE);
            return chat;
        }
    }
}
