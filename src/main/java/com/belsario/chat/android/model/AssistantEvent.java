package com.belsario.chat.android.model;

/**
 * The group-send assistant list changed and must be reloaded.
 */
public class AssistantEvent {
}
