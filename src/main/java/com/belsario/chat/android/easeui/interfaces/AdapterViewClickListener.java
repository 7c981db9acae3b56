package com.belsario.chat.android.easeui.interfaces;

import android.view.View;

/**
 * A click on a child view of a list row.
 */
public interface AdapterViewClickListener {
    void onItemViewClick(View view, int position);
}
