package com.zopim.android.sdk.model;

/**
 * Stand-in for the chat service SDK's agent: the support agent in a chat, with avatar and typing state.
 */
public class Agent {
    private String avatarUri;
    private Boolean typing;

    public Boolean isTyping() { return typing; }

    public String getAvatarUri() { return avatarUri; }
}
