package com.belsario.chat.android.easeui.model;

/**
 * Reply of the group-send assistant list.
 */
public class AssistantResponse {
    private AssistantData data;

    public AssistantData getData() { return data; }
}
