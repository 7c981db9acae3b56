/*
 * Hooks for a message's popup menu. onPreMenu gets the EasePopupWindowHelper, the message and the
 * view; onMenuItemClick gets the chosen MenuItemBean with its EMMessage.
 */
package com.belsario.chat.android.easeui.modules.chat.interfaces;

import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.belsario.chat.android.easeui.modules.menu.EasePopupWindowHelper;
import com.belsario.chat.android.easeui.modules.menu.MenuItemBean;

public interface OnMenuChangeListener {
    boolean onMenuItemClick(MenuItemBean item, EMMessage message);

    void onPreMenu(EasePopupWindowHelper helper, EMMessage message, View view);
}
