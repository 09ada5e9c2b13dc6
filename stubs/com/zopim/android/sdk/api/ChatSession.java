package com.zopim.android.sdk.api;

import java.io.File;
import java.util.Map;

import com.zopim.android.sdk.data.DataSource;
import com.zopim.android.sdk.model.ChatLog;

/**
 * Stand-in for a chat with the chat service: each message, file and rating the visitor sends goes into the data
 * source's chat log, whose observers are told. No agent answers; an agent's entries would arrive through
 * {@link DataSource#putChatLog}.
 */
public class ChatSession implements ChatApi {
    private static final String VISITOR = "Visitor";
    private final DataSource dataSource;
    private int sent;

    public ChatSession(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void send(String message) {
        add(new ChatLog(VISITOR, ChatLog.Type.CHAT_MSG_VISITOR, message));
    }

    @Override
    public void send(File file) {
        add(new ChatLog(VISITOR, ChatLog.Type.ATTACHMENT_UPLOAD, null).setFileName(file.getName()));
    }

    /** Sets the rating of the chat's latest rating entry, or adds one when there is none. */
    @Override
    public void sendChatRating(ChatLog.Rating rating) {
        String ratingKey = null;
        for (Map.Entry<String, ChatLog> entry : dataSource.getChatLog().entrySet()) {
            if (entry.getValue().getType() == ChatLog.Type.CHAT_RATING) ratingKey = entry.getKey();
        }
        if (ratingKey == null) add(new ChatLog(VISITOR, ChatLog.Type.CHAT_RATING, null).setRating(rating));
        else dataSource.putChatLog(ratingKey, dataSource.getChatLog().get(ratingKey).setRating(rating));
    }

    /** The chat is over: its log and agents are dropped. */
    @Override
    public void endChat() {
        dataSource.clear();
    }

    private void add(ChatLog entry) {
        dataSource.putChatLog("visitor-" + (++sent), entry);
    }
}
