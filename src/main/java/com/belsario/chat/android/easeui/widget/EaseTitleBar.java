package com.belsario.chat.android.easeui.widget;

import android.view.View;

/**
 * The title bar's listeners: a tap on its back button and on its right button.
 */
public class EaseTitleBar {

    public interface OnBackPressListener {
        void onBackPress(View view);
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }
}
