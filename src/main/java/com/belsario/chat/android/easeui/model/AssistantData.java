/*
 * The data of an AssistantResponse: group-send entries and a separate totalCount, read through
 * getters only.
 */
package com.belsario.chat.android.easeui.model;

import java.util.List;

public class AssistantData {
    private int totalCount;
    private List<AssistantEntity> items;

    public int getTotalCount() { return totalCount; }
    public List<AssistantEntity> getItems() { return items; }
}
