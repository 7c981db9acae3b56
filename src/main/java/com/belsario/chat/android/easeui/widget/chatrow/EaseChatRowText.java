/*
 * Renders a text or emoji message row, optionally with a preview of a quoted message parsed from
 * the message's extra JSON. onInflateView picks the received or sent layout, and onFindViewById
 * caches the views; the sub-container and read label exist only on the sent side. onSetUpView
 * fills in the avatar, send state, timestamp, quote preview and main text, sets up the click
 * handlers, and finally calls replaceSpan to swap the link spans. A long press on the text sets a
 * view tag that AutolinkSpan checks to skip the click that follows. The onMessage callbacks and
 * onAckUserUpdate adjust status views held by the base row.
 */
package com.belsario.chat.android.easeui.widget.chatrow;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.belsario.chat.R;
import com.belsario.chat.android.CIMPushManager;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.domain.EaseEmojicon;
import com.belsario.chat.android.easeui.manager.EaseDingMessageHelper;
import com.belsario.chat.android.easeui.model.EaseDefaultEmojiconDatas;
import com.belsario.chat.android.easeui.model.GroupContentEntity;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.modules.chat.model.ExtraEntity;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.easeui.modules.chat.model.QuoteEntity;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.utils.EaseSmileUtils;
import com.belsario.chat.android.easeui.widget.EaseImageView;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.model.ReConnectEvent;
import com.belsario.chat.android.utils.SpTools;

import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;

/**表情，文本
 */
public class EaseChatRowText extends EaseChatRow {

    private TextView contentView;
    private TextView translationContentView;
    private TextView timestamp;
    private EaseImageView iv_userhead;
    private View translationContainer;
    private TextView tv_sub_name;
    private TextView tv_userid;

    private ImageView iv_sub_file;
    private ImageView iv_sub_image;

    private ProgressBar progress_bar_new;
    private ImageView iv_send_failure;

    private CheckBox cb_multi;
    private LinearLayout ll_base_item;

    private RelativeLayout rl_sub_container;
    private TextView tv_has_read;
    /**
     * Turns the acked-user list into a count and passes it to onAckUserUpdate, which posts the
     * view change to the view's own message queue.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = userList -> onAckUserUpdate(userList.size());

    public EaseChatRowText(Context context, boolean isSender) {
        super(context, isSender);
    }

    public EaseChatRowText(Context context, boolean isSender, Message message) {
        super(context, isSender, message);
    }

    public EaseChatRowText(Context context, Message message, int position, Object adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(!showSenderType ? R.layout.ease_row_received_message :
                R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(R.id.tv_chatcontent);
        tv_userid = findViewById(R.id.tv_userid);
        translationContentView = findViewById(R.id.tv_subContent);
        timestamp = findViewById(R.id.timestamp);
        translationContainer = findViewById(R.id.subBubble);
        tv_sub_name = findViewById(R.id.tv_sub_name);
        iv_send_failure = findViewById(R.id.iv_send_failure);
        cb_multi = findViewById(R.id.cb_multi);
        ll_base_item = findViewById(R.id.ll_base_item);
        // These two views are looked up only for the sent layout. Every use below checks
        // showSenderType first, so the received side never touches them.
        if (showSenderType) {
            rl_sub_container = findViewById(R.id.rl_sub_container);
            tv_has_read = findViewById(R.id.tv_has_read);
        }

        progress_bar_new = findViewById(R.id.progress_bar_new);
        iv_userhead = findViewById(R.id.iv_userhead);
        iv_sub_image = findViewById(R.id.iv_sub_image);
        iv_sub_file = findViewById(R.id.iv_sub_file);
    }

    @Override
    public void onSetUpView() {
        if (!showSenderType) {
            progress_bar_new.setVisibility(GONE);

            String sender = message.getSender();
            LocalUser mLocalUser = DataUtils.getTargetLocalUser(context, sender);
            if (mLocalUser != null) {
                Glide.with(context).load(mLocalUser.getAvatar())
                        .error(R.drawable.default_avatar)
                        .placeholder(R.drawable.default_avatar).into(iv_userhead);
                if ("4".equals(message.getMessageType())) {
                    tv_userid.setVisibility(View.VISIBLE);
                    tv_userid.setText(mLocalUser.getXm());
                } else {
                    tv_userid.setVisibility(View.GONE);
                }
            }
        } else {
            String avatar = SpTools.getString(context, SpKey.MYAVATAR);
            Glide.with(context).load(avatar)
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar).into(iv_userhead);

            // For a message not yet received, the failure flag picks the error icon. Otherwise the
            // spinner shows and a timer rechecks the state once it has run out.
            if (message.isNotReceived()) {
                if (message.isShowFailure()) {
                    progress_bar_new.setVisibility(View.INVISIBLE);
                    iv_send_failure.setVisibility(View.VISIBLE);
                } else {
                    progress_bar_new.setVisibility(View.VISIBLE);
                    iv_send_failure.setVisibility(GONE);
                    // CountDownTimer(3000, 1000) calls onTick about once a second, which does
                    // nothing here. onFinish fires after about 3000 ms and makes the actual
                    // decision.
                    new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // The message is re-read when the timer finishes, so a status change
                            // within those 3 seconds decides the outcome. If it is still not
                            // received, it is marked failed, saved through DataUtils, and the
                            // spinner is replaced by the failure icon.
                            try {
                                // 判断消息状态 3秒钟没发送成功
                                if (message.isNotReceived()) {
                                    message.setShowFailure(true);
                                    DataUtils.modifyLocalFailure(getContext(), message);
                                    iv_send_failure.setVisibility(View.VISIBLE);
                                    progress_bar_new.setVisibility(View.INVISIBLE);

                                    // Once a send has failed, a connected network posts a
                                    // ReConnectEvent carrying the message on the default EventBus.
                                    // Without a network, a short toast is shown instead.
                                    if (CIMPushManager.isNetworkConnected(getContext())) {
                                        EventBus.getDefault().post(new ReConnectEvent(message));
                                    } else {
                                        Toast.makeText(getContext(), "网络连接不可用", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    iv_send_failure.setVisibility(GONE);
                                    progress_bar_new.setVisibility(View.INVISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }.start();
                }

            } else {
                iv_send_failure.setVisibility(GONE);
                progress_bar_new.setVisibility(View.INVISIBLE);
            }

            // The read-state label uses the same rule as the subscription row: shown only for type
            // "3", gray when read and blue when unread.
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
        }

        String showTime = message.getShowTime();

        // The timestamp is hidden when getShowTime() is null or empty. Otherwise it is shown with
        // that text.
        if (showTime == null || showTime.isEmpty()) {
            timestamp.setVisibility(View.GONE);
        } else {
            timestamp.setVisibility(View.VISIBLE);
            timestamp.setText(message.getShowTime());
        }

        // All quote sub-views are hidden first, so that only the ones the quote's format needs are
        // turned back on below and none carry over from an earlier bind.
        if (showSenderType)
            rl_sub_container.setVisibility(GONE);

        iv_sub_image.setVisibility(GONE);
        translationContentView.setVisibility(GONE);
        iv_sub_file.setVisibility(GONE);
        tv_sub_name.setVisibility(GONE);

        String extra = message.getExtra();

        // The extra string is parsed into ExtraEntity. Any exception in parsing or in filling the
        // preview lands in the catch, which hides the whole quote container. A null entity or a
        // missing quote also hides it.
        if (extra != null && !extra.isEmpty()) {
            Gson gson = new Gson();
            try {
                ExtraEntity jsonObject = gson.fromJson(extra, ExtraEntity.class);
                if (jsonObject != null) {
                    QuoteEntity quote = jsonObject.getQuote();
                    if (quote != null) {
                        if (showSenderType) {
                            rl_sub_container.setVisibility(VISIBLE);
                        }
                        translationContainer.setVisibility(View.VISIBLE);
                        String xm = quote.getXm();
                        String format = quote.getFormat();
                        String content = quote.getContent();
                        String method = quote.getMethod();

                        tv_sub_name.setVisibility(View.VISIBLE);

                        // The quoted author's name is always shown, followed by ": ". For a format
                        // not listed below, this name line is the only part of the preview that
                        // becomes visible.
                        tv_sub_name.setText(xm + ": ");

                        // The quote format decides the preview. "3" and "6" show the content as
                        // smiley text; "4" shows an image; "5" shows a file name with a file icon;
                        // "7" shows a user's name and avatar; "8" shows a group title and avatar;
                        // "9", "10" and "11" show fixed bracketed labels; "12" shows a GIF emoji.
                        if ("3".equals(format) || "6".equals(format)) {
                            translationContentView.setVisibility(View.VISIBLE);
                            Spannable span = EaseSmileUtils.getSmiledTextBig(context, content);
                            translationContentView.setText(span, TextView.BufferType.SPANNABLE);
                        } else if ("4".equals(format)) {
                            iv_sub_image.setVisibility(VISIBLE);
                            // For formats "4", "5", "7" and "8", the quote's content is itself a
                            // JSON string. It is parsed again with the same Gson instance into
                            // that format's entity.
                            FileEntity fileEntity = gson.fromJson(content, FileEntity.class);
                            Glide.with(context).load(fileEntity.getFileUrl()).into(iv_sub_image);
                        } else if ("5".equals(format)) {
                            FileEntity fileEntity = gson.fromJson(content, FileEntity.class);
                            translationContentView.setVisibility(View.VISIBLE);
                            iv_sub_file.setVisibility(VISIBLE);
                            translationContentView.setText(fileEntity.getFileName());
                        } else if ("7".equals(format)) {
                            UserEntity userEntity = gson.fromJson(content, UserEntity.class);
                            translationContentView.setVisibility(View.VISIBLE);
                            iv_sub_image.setVisibility(VISIBLE);
                            translationContentView.setText(userEntity.getXm());
                            Glide.with(context).load(userEntity.getAvatar()).error(R.drawable.default_avatar).into(iv_sub_image);
                        } else if ("8".equals(format)) {
                            GroupContentEntity groupContentEntity = gson.fromJson(content, GroupContentEntity.class);
                            translationContentView.setVisibility(View.VISIBLE);
                            iv_sub_file.setVisibility(VISIBLE);
                            translationContentView.setText(groupContentEntity.getTitle());
                            // The group avatar goes into iv_sub_file rather than iv_sub_image. The
                            // error drawable replaces it if loading fails.
                            Glide.with(context).load(groupContentEntity.getAvatar()).error(R.drawable.default_avatar).into(iv_sub_file);
                        } else if ("9".equals(format)) {
                            translationContentView.setVisibility(View.VISIBLE);
                            translationContentView.setText("[数字名片]");
                        } else if ("10".equals(format)) {
                            translationContentView.setVisibility(View.VISIBLE);
                            translationContentView.setText("[语音消息]");
                        } else if ("11".equals(format)) {
                            translationContentView.setVisibility(View.VISIBLE);
                            translationContentView.setText("[聊天记录]");
                        } else if ("12".equals(format)) {//表情
                            iv_sub_image.setVisibility(VISIBLE);
                            // The GIF emoji set is scanned in order, comparing each emoji's text
                            // with the quoted content. The first match's resource is loaded as an
                            // animated GIF, and the loop stops. If nothing matches, the image view
                            // stays visible with no new image loaded.
                            List<EaseEmojicon> faceList = Arrays.asList(EaseDefaultEmojiconDatas.getGifData());
                            for (int i = 0; i < faceList.size(); i++)
                            {
                                EaseEmojicon easeDefaultEmojicon = faceList.get(i);
                                if (content.equals(easeDefaultEmojicon.getEmojiText()))
                                {
                                    int resId = easeDefaultEmojicon.getIcon();
                                    Glide
                                            .with(context)
                                            .asGif()
                                            .load(resId)
                                            .placeholder(R.drawable.ease_default_image)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(iv_sub_image);
                                    break;
                                }
                            }
                        }
                    } else {
                        translationContainer.setVisibility(View.GONE);
                    }
                } else {
                    translationContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                translationContainer.setVisibility(View.GONE);
            }
        } else {
            translationContainer.setVisibility(View.GONE);
        }

        // The main content is converted to smiley spans and set as SPANNABLE. replaceSpan depends
        // on this, because it casts getText() to Spannable.
        Spannable span = EaseSmileUtils.getSmiledTextBig(context, message.getContent());
        // 设置内容
        contentView.setText(span, TextView.BufferType.SPANNABLE);

        boolean isMultiDelete = SpTools.getBoolean(context, SpKey.MULTICHOOSE);

        if (isMultiDelete) {
            cb_multi.setVisibility(VISIBLE);
            cb_multi.setOnCheckedChangeListener(null);
            cb_multi.setChecked(itemClickListener != null && itemClickListener.isMultiChosen(message));
            cb_multi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (itemClickListener != null) {
                        itemClickListener.onMultiChooseClick(message, isChecked);
                    }
                }
            });
            // In multi-select mode, a tap on the text and a tap on the whole item both flip the
            // checkbox. Its listener then reports the change with this message.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb_multi.isChecked()) {
                        cb_multi.setChecked(false);
                    } else {
                        cb_multi.setChecked(true);
                    }
                }
            });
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
            cb_multi.setOnCheckedChangeListener(null);
            cb_multi.setChecked(false);
            cb_multi.setVisibility(GONE);
            ll_base_item.setOnClickListener(null);
            contentView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The tag is set before delegating. AutolinkSpan.onClick sees it on the click
                    // that ends this press, clears it and skips opening the link.
                    contentView.setTag(R.id.action_chat_long_click, true);
                    if (itemClickListener != null) {
                        return itemClickListener.onBubbleLongClick(v, message);
                    }

                    return false;
                }
            });
            bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        // A long press on the bubble passes contentView, not the bubble, so the
                        // listener gets the same view as it does for a long press on the text.
                        return itemClickListener.onBubbleLongClick(contentView, message);
                    }
                    return false;
                }
            });
            // A plain tap on the text goes to onBubbleClick, but only outside multi-select mode.
            // Inside that mode the tap toggles the checkbox instead.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (itemClickListener != null) {
                        itemClickListener.onBubbleClick(message);
                    }
                }
            });
        }

        // This must run after the text is set, because it rewrites the link spans of whatever text
        // contentView currently holds.
        replaceSpan();

    }

    /**
     * 自动链接执行替换
     */
    private void replaceSpan() {

        // Every URLSpan in the text is swapped for an AutolinkSpan. Its position comes from the
        // first place the URL string occurs in the plain text, not from the old span's own range.
        Spannable span = (Spannable) contentView.getText();
        URLSpan[] urlSpans = span.getSpans(0, span.length(), URLSpan.class);
        for (int i = 0; i < urlSpans.length; i++) {
            String url = urlSpans[i].getURL();
            int start = span.toString().indexOf(url);
            int end = start + url.length();

            // 字符串中没有找到相应的链接标签
            if (start == -1) {
                // 删除自动生成的协议前缀
                if (url.contains("http://")) {
                    // replace() removes every occurrence of the prefix, not only a leading one.
                    // The resulting string is used only to locate the link in the text.
                    url = url.replace("http://", "");
                } else if (url.contains("https://")) {
                    url = url.replace("https://", "");
                } else if (url.contains("rtsp://")) {
                    url = url.replace("rtsp://", "");
                }

                // 重新寻找位置
                start = span.toString().indexOf(url);
                end = start + url.length();
            }

            // 如果找到了
            if (start != -1) {
                span.removeSpan(urlSpans[i]);
                // 替换掉
                AutolinkSpan autolinkSpan = new AutolinkSpan(urlSpans[i].getURL());
                span.setSpan(autolinkSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    @Override
    protected void onMessageCreate() {
        // A message that was just created shows the progress bar and hides the status view, the
        // same as while it is in progress.
        setStatus(View.VISIBLE, View.GONE);
    }

    @Override
    protected void onMessageSuccess() {
        setStatus(View.GONE, View.GONE);
    }

    @Override
    protected void onMessageError() {
        // The base class handles the error first. After that, this row hides the progress bar and
        // shows the status view.
        super.onMessageError();
        setStatus(View.GONE, View.VISIBLE);
    }

    @Override
    protected void onMessageInProgress() {
        setStatus(View.VISIBLE, View.GONE);
    }

    /**
     * Both views belong to the base row and are checked for null, so a layout without them doesn't
     * fail here.
     */
    private void setStatus(int progressVisibility, int statusVisibility) {
        if (progressBar != null) {
            progressBar.setVisibility(progressVisibility);
        }
        if (statusView != null) {
            statusView.setVisibility(statusVisibility);
        }
    }

    public void onAckUserUpdate(int count) {
        // Without an acked view there is nothing to update. Otherwise the update is posted to the
        // view's queue, so it is safe to call from any thread.
        if (ackedView == null) {
            return;
        }
        ackedView.post(() -> {
            // The count is shown only on sender rows, formatted into the group_ack_read_count
            // string. For example, a count of 3 fills that string's placeholder with 3.
            if (isSender()) {
                ackedView.setVisibility(View.VISIBLE);
                ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count),
                        count));
            }
        });
    }
}
