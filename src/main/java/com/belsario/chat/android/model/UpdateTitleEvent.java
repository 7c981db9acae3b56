package com.belsario.chat.android.model;

/**
 * Carries the new title of the open chat.
 */
public class UpdateTitleEvent {
    private String message;

    public String getMessage() {
        return message;
    }
}
