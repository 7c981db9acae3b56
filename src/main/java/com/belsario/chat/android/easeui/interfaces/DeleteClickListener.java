/*
 * Reports a delete tap on a row, with an action code.
 */
package com.belsario.chat.android.easeui.interfaces;

public interface DeleteClickListener {
    void onDeleteItemClick(int position, int action);
}
