package com.belsario.chat.android.model;

/**
 * Asks the host to pick and send a location to the chat toChatId.
 */
public class LocationEvent {
    private final String toChatId;

    public LocationEvent(String toChatId) {
        this.toChatId = toChatId;
    }
}
