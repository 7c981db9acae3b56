package com.belsario.chat.android.easeui.modules.menu;

/**
 * A popup menu over a view, as OnMenuChangeListener.onPreMenu receives it.
 */
public class EasePopupWindowHelper {
}
