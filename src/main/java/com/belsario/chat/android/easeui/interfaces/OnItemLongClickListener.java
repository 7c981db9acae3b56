/*
 * Reports a long press on a row's view; returns a boolean.
 */
package com.belsario.chat.android.easeui.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
