/*
 * Builds the shared row for file-based messages. The layout is inflated once and, for sent rows,
 * rearranged so the avatar and status block come after a spacer. Each bind sets the avatar, the
 * send state, the read label, the sender's name, the time and the multi-choose check box, then
 * parses the message content into a FileEntity and hands it to the subclass's onSetUpBubble.
 * EaseChatRow calls onInflateView and onFindViewById from its constructor and onSetUpView from
 * setUpView, so the views here are found before any bind.
 */
package com.belsario.chat.android.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.utils.SpTools;

/**
 * A row whose content is an uploaded file (FileEntity JSON): image, file, video or voice. It shares
 * one layout, mirrored for the sent side, and shows the sender, the send state (a spinner until
 * the server acknowledges, the failure mark) and the read label; a subclass fills the bubble.
 */
public abstract class EaseChatRowAttachment extends EaseChatRow {
    /**
     * No field here has an initializer: onFindViewById assigns them while the super constructor
     * runs, and an initializer would run afterwards and reset them to null.
     */
    protected ImageView rowImage;
    protected ImageView rowIcon;
    protected TextView rowName;
    protected TextView rowSize;
    private TextView timestamp;
    private TextView tvUserId;
    private TextView tvHasRead;
    private CheckBox cbMulti;
    private LinearLayout baseItem;

    public EaseChatRowAttachment(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        // Inflated into this row itself. For sent rows the avatar and status block are removed and
        // re-added after a weight-1 spacer at index 1, the status at index 2 and the avatar last,
        // so the spacer's share of the spare width comes before them.
        inflater.inflate(R.layout.ease_row_attachment, this);
        if (showSenderType) {
            LinearLayout base = findViewById(R.id.ll_base_item);
            View avatar = findViewById(R.id.iv_userhead);
            View status = findViewById(R.id.ll_row_status);
            base.removeView(avatar);
            base.removeView(status);
            base.addView(new View(context), 1, new LinearLayout.LayoutParams(0, 1, 1f));
            base.addView(status, 2);
            base.addView(avatar);
            findViewById(R.id.bubble).setBackgroundResource(R.drawable.bubble_sent);
        }
    }

    @Override
    protected void onFindViewById() {
        rowImage = findViewById(R.id.iv_row_image);
        rowIcon = findViewById(R.id.iv_row_icon);
        rowName = findViewById(R.id.tv_row_name);
        rowSize = findViewById(R.id.tv_row_size);
        timestamp = findViewById(R.id.timestamp);
        tvUserId = findViewById(R.id.tv_userid);
        tvHasRead = findViewById(R.id.tv_has_read);
        cbMulti = findViewById(R.id.cb_multi);
        baseItem = findViewById(R.id.ll_base_item);
    }

    @Override
    protected void onSetUpView() {
        ImageView avatar = (ImageView) userAvatarView;
        // Both labels are hidden first and shown only by the branches below, so a row reused for
        // another message keeps none of the earlier labels.
        tvUserId.setVisibility(GONE);
        tvHasRead.setVisibility(GONE);
        if (showSenderType) {
            Glide.with(context).load(SpTools.getString(context, SpKey.MYAVATAR))
                    .error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).into(avatar);
            // notReceived alone shows the spinner; notReceived with showFailure shows the failure
            // mark instead; once received, neither shows.
            boolean failed = message.isNotReceived() && message.isShowFailure();
            progressBar.setVisibility(message.isNotReceived() && !failed ? VISIBLE : GONE);
            statusView.setVisibility(failed ? VISIBLE : GONE);
            if ("3".equals(message.getMessageType()) && !message.isNotReceived()) {
                tvHasRead.setVisibility(VISIBLE);
                tvHasRead.setText(message.isHasRead() ? "已读" : "未读");
                tvHasRead.setTextColor(getResources().getColor(message.isHasRead() ? R.color.btn_gray_normal : R.color.common_blue));
            }
        } else {
            progressBar.setVisibility(GONE);
            statusView.setVisibility(GONE);
            // The avatar comes from the local user found by the sender's id; with no such user,
            // Glide gets a null model and the default avatar stays.
            LocalUser user = DataUtils.getTargetLocalUser(context, message.getSender());
            Glide.with(context).load(user != null ? user.getAvatar() : null)
                    .error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).into(avatar);
            if ("4".equals(message.getMessageType()) && user != null) {
                tvUserId.setVisibility(VISIBLE);
                tvUserId.setText(user.getXm());
            }
        }
        String showTime = message.getShowTime();
        timestamp.setVisibility(showTime == null || showTime.isEmpty() ? GONE : VISIBLE);
        timestamp.setText(showTime);

        if (SpTools.getBoolean(context, SpKey.MULTICHOOSE)) {
            // The listener is removed before setChecked, so restoring the box for a reused row
            // does not report a choice through onMultiChooseClick.
            cbMulti.setOnCheckedChangeListener(null);
            cbMulti.setChecked(itemClickListener != null && itemClickListener.isMultiChosen(message));
            cbMulti.setVisibility(VISIBLE);
            cbMulti.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (itemClickListener != null) {
                    itemClickListener.onMultiChooseClick(message, isChecked);
                }
            });
            baseItem.setOnClickListener(v -> cbMulti.setChecked(!cbMulti.isChecked()));
        } else {
            cbMulti.setOnCheckedChangeListener(null);
            cbMulti.setChecked(false);
            cbMulti.setVisibility(GONE);
            baseItem.setOnClickListener(null);
            baseItem.setClickable(false);
        }
        // Gson returns null for null content and throws on malformed JSON; both cases fall back to
        // an empty FileEntity, so onSetUpBubble never receives null.
        FileEntity entity = null;
        try {
            entity = new Gson().fromJson(message.getContent(), FileEntity.class);
        } catch (Exception ignored) {
        }
        onSetUpBubble(entity != null ? entity : new FileEntity());
    }

    /** Fills the bubble from the message's file. */
    protected abstract void onSetUpBubble(FileEntity entity);
}
