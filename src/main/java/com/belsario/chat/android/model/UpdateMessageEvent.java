package com.belsario.chat.android.model;

/**
 * Posted by CIMPushManager for a message that arrived (or whose list must be reloaded).
 */
public class UpdateMessageEvent {
    private final Message message;

    public UpdateMessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
