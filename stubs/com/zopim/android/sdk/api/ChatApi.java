package com.zopim.android.sdk.api;

import java.io.File;

import com.zopim.android.sdk.model.ChatLog;

/**
 * Stand-in for the chat service SDK's chat interface: what the visitor sends, and the end of the chat.
 */
public interface ChatApi {
    void send(String message);

    void send(File file);

    void sendChatRating(ChatLog.Rating rating);

    void endChat();
}
