package com.belsario.chat.android.model;

/**
 * Asks CIMListenerManager to (re)send a message through CIMPushManager.
 */
public class ReConnectEvent {
    private final Message message;

    public ReConnectEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
