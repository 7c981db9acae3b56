/*
 * Reports a translation result for an EMMessage: success, or failure with a code and error text.
 */
package com.belsario.chat.android.easeui.modules.chat.interfaces;

import com.hyphenate.chat.EMMessage;

public interface OnTranslateMessageListener {
    void translateMessageSuccess(EMMessage message);

    void translateMessageFail(EMMessage message, int code, String error);
}
