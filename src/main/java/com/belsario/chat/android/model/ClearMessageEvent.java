package com.belsario.chat.android.model;

/**
 * The open chat's history was cleared.
 */
public class ClearMessageEvent {
}
