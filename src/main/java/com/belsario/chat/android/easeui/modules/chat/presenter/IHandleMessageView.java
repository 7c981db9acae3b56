package com.belsario.chat.android.easeui.modules.chat.presenter;

import android.content.Context;

import com.belsario.chat.android.model.Message;

/**
 * The view of EaseHandleMessagePresenter: it supplies the context and hears how sending went.
 */
public interface IHandleMessageView {
    Context context();

    void sendMessageFinish(Message message);

    void sendMessageFail(String message);

    void createThumbFileFail(String message);
}
