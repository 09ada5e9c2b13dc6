package com.zopim.android.sdk.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.zopim.android.sdk.data.observers.AgentsObserver;
import com.zopim.android.sdk.data.observers.ChatLogObserver;
import com.zopim.android.sdk.data.observers.ConnectionObserver;
import com.zopim.android.sdk.model.Agent;
import com.zopim.android.sdk.model.ChatLog;

/**
 * Stand-in for the chat service SDK's data source: holds the chat log and the agents of the current chat and tells
 * the registered observers of each change.
 */
public class DataSource {
    private final LinkedHashMap<String, ChatLog> chatLog = new LinkedHashMap<String, ChatLog>();
    private final Map<String, Agent> agents = new HashMap<String, Agent>();
    private final List<ChatLogObserver> chatLogObservers = new CopyOnWriteArrayList<ChatLogObserver>();
    private final List<AgentsObserver> agentsObservers = new CopyOnWriteArrayList<AgentsObserver>();
    private final List<ConnectionObserver> connectionObservers = new CopyOnWriteArrayList<ConnectionObserver>();

    public LinkedHashMap<String, ChatLog> getChatLog() { return chatLog; }

    public Map<String, Agent> getAgents() { return agents; }

    /** Adds an entry under key, or replaces the entry that key holds, and tells the chat log observers. */
    public void putChatLog(String key, ChatLog entry) {
        chatLog.put(key, entry);
        for (ChatLogObserver observer : chatLogObservers) observer.update(chatLog);
    }

    /** Empties the chat log and the agents, as when a chat ends, and tells the observers. */
    public void clear() {
        chatLog.clear();
        agents.clear();
        for (ChatLogObserver observer : chatLogObservers) observer.update(chatLog);
        for (AgentsObserver observer : agentsObservers) observer.update(agents);
    }

    public void addChatLogObserver(ChatLogObserver observer) { chatLogObservers.add(observer); }

    public void deleteChatLogObserver(ChatLogObserver observer) { chatLogObservers.remove(observer); }

    public void addAgentsObserver(AgentsObserver observer) { agentsObservers.add(observer); }

    public void deleteAgentsObserver(AgentsObserver observer) { agentsObservers.remove(observer); }

    public void addConnectionObserver(ConnectionObserver observer) { connectionObservers.add(observer); }

    public void deleteConnectionObserver(ConnectionObserver observer) { connectionObservers.remove(observer); }
}
