package com.belsario.chat.android.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.easeui.interfaces.MessageListItemClickListener;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;

/**
 * One row of the chat list. A subclass inflates its received or sent layout (showSenderType),
 * finds its views and fills them for each message. The base finds the common views by id
 * (bubble, iv_userhead, subBubble, progress_bar, iv_send_failure) and sends taps on the bubble,
 * the quoted part and the avatar to the item listener before the subclass sets up its own.
 * In multi-choose mode the bubble takes no taps, so they reach the row's check box.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected LayoutInflater inflater;
    protected Context context;
    protected Message message;
    protected int position;
    protected Object adapter;
    protected boolean showSenderType;
    protected View bubbleLayout;
    protected View userAvatarView;
    protected View subBubbleLayout;
    protected TextView percentageView;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected TextView ackedView;
    protected MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, boolean isSender) {
        this(context, isSender, null);
    }

    public EaseChatRow(Context context, boolean isSender, Message message) {
        super(context);
        this.context = context;
        this.showSenderType = isSender;
        this.message = message;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onInflateView();
        bubbleLayout = findViewById(R.id.bubble);
        userAvatarView = findViewById(R.id.iv_userhead);
        subBubbleLayout = findViewById(R.id.subBubble);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.iv_send_failure);
        onFindViewById();
    }

    /** The side comes from the message: sent when its sender is the signed-in user. */
    public EaseChatRow(Context context, Message message, int position, Object adapter) {
        this(context, SpTools.getString(context, SpKey.USERNAME).equals(message.getSender()), message);
        this.position = position;
        this.adapter = adapter;
    }

    /** Binds a message to the row. */
    public void setUpView(Message message, int position, MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        setUpClickListeners();
        onSetUpView();
    }

    private void setUpClickListeners() {
        boolean multiChoose = SpTools.getBoolean(context, SpKey.MULTICHOOSE);
        if (bubbleLayout != null) {
            if (multiChoose) {
                bubbleLayout.setOnClickListener(null);
                bubbleLayout.setOnLongClickListener(null);
                bubbleLayout.setClickable(false);
                bubbleLayout.setLongClickable(false);
            } else {
                bubbleLayout.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleClick(message);
                    }
                });
                bubbleLayout.setOnLongClickListener(v -> itemClickListener != null && itemClickListener.onBubbleLongClick(v, message));
            }
        }
        if (subBubbleLayout != null) {
            subBubbleLayout.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onSubBubbleClick(message);
                }
            });
        }
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarClick(message);
                }
            });
            userAvatarView.setOnLongClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarLongClick(message);
                }
                return true;
            });
        }
    }

    public boolean isSender() {
        return showSenderType;
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected void onMessageCreate() {
    }

    protected void onMessageSuccess() {
    }

    protected void onMessageError() {
    }

    protected void onMessageInProgress() {
    }
}
