/*
 * Chat screen that adds nothing to EaseChatFragment; initData only delegates to the parent.
 */
package com.belsario.newyngt.mvp.ui.fragment;

import com.belsario.chat.android.easeui.modules.chat.EaseChatFragment;

public class ChatFragment extends EaseChatFragment {
    @Override
    public void initData() {
        super.initData();
    }
}
