package com.belsario.chat.android.easeui.interfaces;

/**
 * The multi-select bottom bar: 0 forward one by one, 1 forward merged, 2 save images.
 */
public interface MultiChooseClickListener {
    void onMultiChooseBottomClick(int position);
}
