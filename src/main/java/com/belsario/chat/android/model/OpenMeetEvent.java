package com.belsario.chat.android.model;

/**
 * Asks the host to open a meeting; the text is the meeting id or the message's extra.
 */
public class OpenMeetEvent {
    private final String message;

    public OpenMeetEvent(String message) {
        this.message = message;
    }
}
