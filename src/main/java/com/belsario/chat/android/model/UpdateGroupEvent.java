package com.belsario.chat.android.model;

/**
 * A group changed; its detail screen reloads.
 */
public class UpdateGroupEvent {
}
