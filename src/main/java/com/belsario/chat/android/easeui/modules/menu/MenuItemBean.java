package com.belsario.chat.android.easeui.modules.menu;

/**
 * One entry of a popup menu.
 */
public class MenuItemBean {
}
