/*
 * Hands an outgoing EMMessage to a hook that can add attributes to it before it is sent.
 */
package com.belsario.chat.android.easeui.modules.chat.interfaces;

import com.hyphenate.chat.EMMessage;

public interface OnAddMsgAttrsBeforeSendEvent {
    void addMsgAttrsBeforeSend(EMMessage message);
}
