/*
 * Renders one subscription message row whose content is a JSON body parsed into FWHContent,
 * showing its title and text. onInflateView picks the received or sent layout from showSenderType.
 * onFindViewById looks up the read label only in the sent layout, so onSetUpView touches that
 * label only on the sent branch. onSetUpView fills in the avatar, sender name, read state and
 * progress bar, then sets up either multi-select toggling or long-press handling, depending on a
 * shared-preferences flag.
 */
package com.belsario.chat.android.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.model.FWHContent;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.widget.EaseImageView;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;

/**
 * 订阅号消息
 */

public class EaseChatRowDyh extends EaseChatRow {

    protected TextView tv_userid;
    private EaseImageView iv_userhead;
    private CheckBox cb_multi;
    private LinearLayout ll_base_item;

    private ProgressBar progress_bar;
    private TextView tv_has_read;

    private TextView tv_dyh_title;
    private TextView tv_dyh_content;

    public EaseChatRowDyh(Context context, boolean showSenderType) {
        super(context, showSenderType);
    }

    public EaseChatRowDyh(Context context, boolean showSenderType, Message message) {
        super(context, showSenderType, message);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(
                !showSenderType ? R.layout.ease_row_received_dyh : R.layout.ease_row_sent_dyh, this);
    }

    @Override
    protected void onFindViewById() {
        percentageView = findViewById(R.id.percentage);
        iv_userhead = findViewById(R.id.iv_userhead);
        tv_userid = findViewById(R.id.tv_userid);
        cb_multi = findViewById(R.id.cb_multi);
        ll_base_item = findViewById(R.id.ll_base_item);

        if (showSenderType) {
            tv_has_read = findViewById(R.id.tv_has_read);
        }
        progress_bar = findViewById(R.id.progress_bar);

        tv_dyh_title = findViewById(R.id.tv_dyh_title);
        tv_dyh_content = findViewById(R.id.tv_dyh_content);
    }

    @Override
    protected void onSetUpView() {
        // Despite its name, this holds isNotReceived(). On the sent side a true value shows the
        // progress bar, and false makes it invisible while keeping its space.
        boolean isReceived = message.isNotReceived();
        if (!showSenderType) {
            progress_bar.setVisibility(View.INVISIBLE);

            String sender = message.getSender();
            // The sender id is resolved against the local user store. When no local user is found,
            // neither the avatar nor the name view is changed in this call.
            LocalUser mLocalUser = DataUtils.getTargetLocalUser(context, sender);
            if (mLocalUser != null) {
                Glide.with(context).load(mLocalUser.getAvatar())
                        .error(R.drawable.default_avatar)
                        .placeholder(R.drawable.default_avatar).into(iv_userhead);
                // The sender's name is shown only when the message type is the string "4"; for
                // every other type the name view is removed from the layout.
                if ("4".equals(message.getMessageType())) {
                    tv_userid.setVisibility(View.VISIBLE);
                    tv_userid.setText(mLocalUser.getXm());
                } else {
                    tv_userid.setVisibility(View.GONE);
                }
            }
        } else {
            // The user's own avatar URL comes from shared preferences under MYAVATAR. The default
            // avatar is used both while loading and when loading fails.
            String avatar = SpTools.getString(context, SpKey.MYAVATAR);
            Glide.with(context).load(avatar)
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar).into(iv_userhead);

            // The read label appears only for message type "3": gray "已读" when isHasRead() is
            // true, blue "未读" otherwise. For other types it is removed from the layout.
            if ("3".equals(message.getMessageType())) {
                tv_has_read.setVisibility(View.VISIBLE);
                if (message.isHasRead()) {
                    tv_has_read.setText("已读");
                    tv_has_read.setTextColor(getResources().getColor(R.color.btn_gray_normal));
                } else {
                    tv_has_read.setText("未读");
                    tv_has_read.setTextColor(getResources().getColor(R.color.common_blue));
                }
            } else {
                tv_has_read.setVisibility(View.GONE);
            }

            if (isReceived) {
                progress_bar.setVisibility(View.VISIBLE);
            } else {
                progress_bar.setVisibility(View.INVISIBLE);
            }
        }

        String content = message.getContent();

        // The content string is parsed as a JSON object into FWHContent, whose title and content
        // feed the two text views at the end of this method.
        FWHContent fwh_content = new Gson().fromJson(content, FWHContent.class);

        // The multi-choose flag is read from preferences on every bind, so switching the mode
        // takes effect the next time each row is set up.
        boolean isMultiDelete = SpTools.getBoolean(context, SpKey.MULTICHOOSE);

        if (isMultiDelete) {
            cb_multi.setVisibility(VISIBLE);
            cb_multi.setOnCheckedChangeListener(null);
            cb_multi.setChecked(itemClickListener != null && itemClickListener.isMultiChosen(message));
            // Every check change is reported to the item listener together with this row's
            // message. This includes changes made in code by the item click below.
            cb_multi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (itemClickListener != null) {
                        itemClickListener.onMultiChooseClick(message, isChecked);
                    }
                }
            });
            // Tapping anywhere on the item flips the checkbox. The flip then reaches the listener
            // above, so tap and checkbox report through one path.
            ll_base_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb_multi.isChecked()) {
                        cb_multi.setChecked(false);
                    } else {
                        cb_multi.setChecked(true);
                    }
                }
            });
        } else {
            // The box is unchecked before it is hidden, so a row bound outside multi-select mode
            // never keeps a checked state from an earlier bind.
            cb_multi.setOnCheckedChangeListener(null);
            cb_multi.setChecked(false);
            cb_multi.setVisibility(GONE);
            ll_base_item.setOnClickListener(null);
            // A long press on the bubble is handed to the item listener, and its return value
            // decides whether the event is consumed. With no listener it returns false and the
            // event is not consumed.
            bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        return itemClickListener.onBubbleLongClick(v, message);
                    }
                    return false;
                }
            });
        }
        tv_dyh_title.setText(fwh_content.getTitle());
        tv_dyh_content.setText(fwh_content.getContent());
    }
}
