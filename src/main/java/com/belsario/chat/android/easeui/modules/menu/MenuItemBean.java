package com.belsario.chat.android.easeui.modules.menu;

/**
 * One entry of a popup menu: its id, its place and its title.
 */
public class MenuItemBean {
    private final int groupId;
    private final int itemId;
    private final int order;
    private final String title;

    public MenuItemBean(int groupId, int itemId, int order, String title) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }
}
