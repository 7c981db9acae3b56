/*
 * Reports a tap on a row's view, with its position.
 */
package com.belsario.chat.android.easeui.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
