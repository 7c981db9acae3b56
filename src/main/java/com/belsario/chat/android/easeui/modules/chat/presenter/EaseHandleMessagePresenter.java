/*
 * Base for the presenter that sends one chat's messages. Subclasses implement every send, resend,
 * recall, delete and translate operation. This class holds the attached view, the target set by
 * setupWithToUser and a main-thread handler. Both fields start null: until attachView and
 * setupWithToUser run, isActive is false and toChatUsername is null. runOnUI lets subclasses
 * report results to the view from any thread.
 */
package com.belsario.chat.android.easeui.modules.chat.presenter;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.model.Message;

/**
 * Builds and sends the messages of one chat (toChatUsername) for its view. The chat layout
 * attaches the view; callbacks go to it on the main thread.
 */
public abstract class EaseHandleMessagePresenter {
    /**
     * The handler is bound to the main looper when the presenter is built, so posted work always
     * runs on the main thread, whichever thread calls runOnUI.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected IHandleMessageView mView;
    protected String toChatUsername;

    public void attachView(IHandleMessageView view) {
        mView = view;
    }

    public void setupWithToUser(String toChatUsername) {
        this.toChatUsername = toChatUsername;
    }

    /**
     * This is false until attachView gets a non-null view, and attachView(null) makes it false
     * again.
     */
    public boolean isActive() {
        return mView != null;
    }

    /** Runs at once on the main thread, else posts there. */
    protected void runOnUI(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread. There the runnable
        // runs before runOnUI returns; elsewhere it runs later, in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public abstract void sendTextMessage(String content);

    public abstract void sendTextMessage(String content, boolean isNeedGroupAck);

    public abstract void sendAtMessage(String content);

    public abstract void sendQuoteMessage(String content, String quote);

    public abstract void sendBigExpressionMessage(String content, String extraJson);

    /**
     * The FileEntity overloads take a file already described by the upload reply, while the Uri
     * overloads take local content.
     */
    public abstract void sendVoiceMessage(FileEntity fileEntity, String extra);

    public abstract void sendImageMessage(FileEntity fileEntity, String extra);

    public abstract void sendImageMessage(Uri imageUri, boolean isNeedGroupAck);

    public abstract void sendFileMessage(FileEntity fileEntity, String extra);

    public abstract void sendLocationMessage(double latitude, double longitude, String locationAddress, String extra);

    public abstract void sendVideoMessage(Uri videoUri, int videoLength);

    public abstract void sendMessage(Message message);

    public abstract void sendCmdMessage(String action);

    public abstract void addMessageAttributes(Message message);

    public abstract void resendMessage(Message message);

    public abstract void recallMessage(Message message);

    public abstract void deleteMessage(Message message);

    public abstract void translateMessage(Message message, String langFrom, boolean showTranslation);

    public abstract void hideTranslate(Message message);
}
