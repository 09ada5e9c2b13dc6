package com.zopim.android.sdk.data.observers;

import java.util.Map;
import com.zopim.android.sdk.model.Agent;

/**
 * Stand-in for the chat service SDK's observer of the agents; the data source calls update on each change.
 */
public abstract class AgentsObserver {
    public abstract void update(Map<String, Agent> arg);
}
