package com.belsario.chat.android.model;

/**
 * Carries the new title of the open chat.
 */
public class UpdateTitleEvent {
    private final String message;

    public UpdateTitleEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
