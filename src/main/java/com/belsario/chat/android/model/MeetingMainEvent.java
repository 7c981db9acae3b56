package com.belsario.chat.android.model;

/**
 * Asks the host to open the meeting home.
 */
public class MeetingMainEvent {
}
