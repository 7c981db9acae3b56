/*
 * Reports a tapped row by its position only; callers look up the item.
 */
package com.belsario.chat.android.easeui.interfaces;

public interface TopContactClick {
    void onTopItemClick(int position);
}
