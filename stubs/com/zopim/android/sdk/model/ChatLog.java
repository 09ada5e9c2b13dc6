/*
 * Each entry gets a fixed display name, type and message at construction and is stamped with the
 * time it was built; each setter returns the entry, so ChatSession chains them.
 */
package com.zopim.android.sdk.model;

/**
 * Stand-in for the chat service SDK's chat log entry: one message, file, rating or event of a chat.
 */
public class ChatLog {
    public enum Type {
        CHAT_MSG_AGENT, CHAT_MSG_VISITOR, CHAT_RATING, MEMBER_JOIN, MEMBER_LEAVE, SYSTEM_OFFLINE,
        ATTACHMENT_UPLOAD, CHAT_MSG_SYSTEM, CHAT_MSG_TRIGGER, UNKNOWN
    }

    public enum Rating { GOOD, BAD, UNRATED }

    /** A reply the agent offers; the visitor picks one by sending its label. */
    public static class Option {
        private String label;
        private boolean selected;

        public String getLabel() { return label; }

        public boolean isSelected() { return selected; }
    }

    private final String displayName;
    private final Type type;
    private final String message;
    private final Long timestamp = System.currentTimeMillis();
    private String nick;
    private Attachment attachment;
    private Option[] options = new Option[0];
    private Rating rating;
    private String fileName;

    public ChatLog(String displayName, Type type, String message) {
        this.displayName = displayName;
        this.type = type;
        this.message = message;
    }

    public Type getType() { return type; }

    public Long getTimestamp() { return timestamp; }

    public String getDisplayName() { return displayName; }

    public String getMessage() { return message; }

    public String getNick() { return nick; }

    public Attachment getAttachment() { return attachment; }

    public Option[] getOptions() { return options; }

    public Rating getRating() { return rating; }

    public String getFileName() { return fileName; }

    public ChatLog setNick(String nick) { this.nick = nick; return this; }

    public ChatLog setAttachment(Attachment attachment) { this.attachment = attachment; return this; }

    public ChatLog setRating(Rating rating) { this.rating = rating; return this; }

    public ChatLog setFileName(String fileName) { this.fileName = fileName; return this; }
}
