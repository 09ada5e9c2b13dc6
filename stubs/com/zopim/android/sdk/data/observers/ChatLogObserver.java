package com.zopim.android.sdk.data.observers;

import java.util.LinkedHashMap;
import com.zopim.android.sdk.model.ChatLog;

/**
 * Stand-in for the chat service SDK's observer of the chat log; the data source calls update on each change.
 */
public abstract class ChatLogObserver {
    public abstract void update(LinkedHashMap<String, ChatLog> arg);
}
