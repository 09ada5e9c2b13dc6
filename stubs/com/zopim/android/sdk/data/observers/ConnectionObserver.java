package com.zopim.android.sdk.data.observers;

import com.zopim.android.sdk.model.Connection;

/**
 * Stand-in for the chat service SDK's observer of the connection state.
 */
public abstract class ConnectionObserver {
    public abstract void update(Connection arg);
}
