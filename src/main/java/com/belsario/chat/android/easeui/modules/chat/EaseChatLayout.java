/*
 * The constructor registers this layout as listener of the message list and the input menu, then
 * creates the presenter and attaches itself as its view, so send results come back through
 * sendMessageFinish and sendMessageFail. Text, quotes and expressions from the input menu, and the
 * fragment's send* calls, all go to the presenter; results refresh the list and are passed to
 * OnChatLayoutListener. Voice clips are recorded here with MediaRecorder, keeping recorder,
 * voiceFile and recordStart between the down and up touches. setToChatId gives the presenter its
 * target.
 */
package com.belsario.chat.android.easeui.modules.chat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.domain.EaseEmojicon;
import com.belsario.chat.android.easeui.interfaces.MessageListItemClickListener;
import com.belsario.chat.android.easeui.interfaces.MultiChooseClickListener;
import com.belsario.chat.android.easeui.model.FWHContent;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.modules.chat.interfaces.ChatInputMenuListener;
import com.belsario.chat.android.easeui.modules.chat.interfaces.OnAddMsgAttrsBeforeSendEvent;
import com.belsario.chat.android.easeui.modules.chat.interfaces.OnChatLayoutListener;
import com.belsario.chat.android.easeui.modules.chat.interfaces.OnChatRecordTouchListener;
import com.belsario.chat.android.easeui.modules.chat.interfaces.OnMenuChangeListener;
import com.belsario.chat.android.easeui.modules.chat.interfaces.OnTranslateMessageListener;
import com.belsario.chat.android.easeui.modules.chat.model.ExtraEntity;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.easeui.modules.chat.model.QuoteEntity;
import com.belsario.chat.android.easeui.modules.chat.presenter.EaseHandleMessagePresenter;
import com.belsario.chat.android.easeui.modules.chat.presenter.EaseHandleMessagePresenterImpl;
import com.belsario.chat.android.easeui.modules.chat.presenter.IHandleMessageView;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;

import java.io.File;

/**
 * The chat screen's body: the message list, the input menu and the multi-choose bar. It sends
 * through EaseHandleMessagePresenterImpl (whose view it is) and hands taps, menu items, typing,
 * recorded voice and send results to the OnChatLayoutListener (the chat fragment). A message
 * pushed for another chat is not shown here.
 */
public class EaseChatLayout extends LinearLayout implements IHandleMessageView, ChatInputMenuListener,
        MessageListItemClickListener {
    private final EaseChatMessageListLayout messageListLayout;
    private final EaseChatInputMenu inputMenu;
    private final View multiBottom;
    private final EaseHandleMessagePresenter presenter;
    private OnChatLayoutListener listener;
    private OnChatRecordTouchListener recordTouchListener;
    private MultiChooseClickListener multiChooseListener;
    private MediaRecorder recorder;
    private File voiceFile;
    private long recordStart;

    public EaseChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.ease_layout_chat, this);
        messageListLayout = findViewById(R.id.message_list);
        inputMenu = findViewById(R.id.layout_menu);
        multiBottom = findViewById(R.id.ll_multi_bottom);
        // Both child views are wired before any input can arrive; they call back the
        // ChatInputMenuListener and MessageListItemClickListener methods below.
        messageListLayout.setMessageListItemClickListener(this);
        inputMenu.setChatInputMenuListener(this);
        int[] bottomItems = {R.id.tv_multi_forward, R.id.tv_multi_merge, R.id.tv_multi_save};
        for (int i = 0; i < bottomItems.length; i++) {
            // Copying the loop index into an effectively final local lets each lambda report its
            // own position: 0 forward, 1 merge, 2 save, in bottomItems order.
            int position = i;
            findViewById(bottomItems[i]).setOnClickListener(v -> {
                if (multiChooseListener != null) {
                    multiChooseListener.onMultiChooseBottomClick(position);
                }
            });
        }
        // Created and attached at once, so the presenter exists before setToChatId or any send
        // call.
        presenter = new EaseHandleMessagePresenterImpl();
        presenter.attachView(this);
    }

    public EaseChatMessageListLayout getChatMessageListLayout() {
        return messageListLayout;
    }

    public EaseChatInputMenu getChatInputMenu() {
        return inputMenu;
    }

    /** The peer (or group) of this chat; the history of the stored chat key is shown. */
    public void setToChatId(String toChatId) {
        presenter.setupWithToUser(toChatId);
        messageListLayout.refreshToLatest(null);
    }

    public void setOnChatLayoutListener(OnChatLayoutListener listener) {
        this.listener = listener;
    }

    /** The long-press menus are the fragment's own (messages here are not Hyphenate messages), so this listener is not called. */
    public void setOnPopupWindowItemClickListener(OnMenuChangeListener listener) {
    }

    /** Not called either: no Hyphenate message is built here. */
    public void setOnAddMsgAttrsBeforeSendEvent(OnAddMsgAttrsBeforeSendEvent sendMsgEvent) {
    }

    public void setOnChatRecordTouchListener(OnChatRecordTouchListener recordTouchListener) {
        this.recordTouchListener = recordTouchListener;
    }

    /** Not called: messages are not translated. */
    public void setOnTranslateListener(OnTranslateMessageListener translateListener) {
    }

    /** A pushed message: shown when it belongs to the open chat (SpKey.CHATKEY). */
    public void addNewMessage(Message message) {
        // equals is called on the stored key, so a message with a null chat key is just not shown;
        // e.g. with open key "a1", a push for "b2" leaves the list unchanged.
        if (SpTools.getString(getContext(), SpKey.CHATKEY).equals(message.getChatKey())) {
            messageListLayout.refreshToLatest(message);
        }
    }

    /** Puts the text of a recalled message back in the input. */
    public void showBackText(Message message) {
        // Gson returns null for a null or empty extra, so each level is checked before the
        // recalled content is read.
        ExtraEntity extra = new Gson().fromJson(message.getExtra(), ExtraEntity.class);
        if (extra != null && extra.getRecall() != null && extra.getRecall().getContent() != null) {
            inputMenu.setInputText(extra.getRecall().getContent());
        }
    }

    /** Quotes the message: the next text sent carries it as a QuoteEntity. */
    public void showQuoteText(Message message) {
        QuoteEntity quote = new QuoteEntity();
        // The name is resolved as this user sees it; format, content, method and extra are copied
        // unchanged from the message.
        quote.setXm(senderName(message));
        quote.setFormat(message.getFormat());
        quote.setContent(message.getContent());
        quote.setMethod(message.getMethod());
        quote.setExtra(message.getExtra());
        // The label is name plus summary, e.g. an image from a sender shown as X reads "X: [图片]";
        // the JSON of the whole QuoteEntity is what the next send carries.
        inputMenu.showQuote(quote.getXm() + ": " + getSummary(message), new Gson().toJson(quote));
    }

    public void setMultiChooseMode(MultiChooseClickListener listener) {
        // Hides the keyboard before the input menu goes, then shows the forward/merge/save bar;
        // the listener set here receives that bar's clicks.
        multiChooseListener = listener;
        inputMenu.hideSoftKeyboard();
        inputMenu.setVisibility(GONE);
        multiBottom.setVisibility(VISIBLE);
    }

    /** Leaves multi-choose mode (the caller has cleared SpKey.MULTICHOOSE). */
    public void cancelMultiChooseMode() {
        multiBottom.setVisibility(GONE);
        inputMenu.setVisibility(VISIBLE);
        // Rebinds every row so they redraw without the multi-choose state.
        messageListLayout.notifyDataSetChangedWithChangePosition();
    }

    public void sendMessage(Message message) {
        presenter.sendMessage(message);
    }

    /** Sends an uploaded voice clip under the id of its placeholder row. */
    public void sendVoiceMessage(FileEntity fileEntity, String id) {
        presenter.sendVoiceMessage(fileEntity, id);
    }

    public void sendImageMessage(FileEntity fileEntity, String id) {
        presenter.sendImageMessage(fileEntity, id);
    }

    public void sendFileMessage(FileEntity fileEntity, String id) {
        presenter.sendFileMessage(fileEntity, id);
    }

    public void sendVideoMessage(Uri videoUri, int videoLength) {
        presenter.sendVideoMessage(videoUri, videoLength);
    }

    public void sendLocationMessage(double latitude, double longitude, String locationAddress, String buildingName) {
        presenter.sendLocationMessage(latitude, longitude, locationAddress, buildingName);
    }

    /** A line of text standing for the message, e.g. "[图片]". */
    public static String getSummary(Message message) {
        // A null format falls to default, since a switch on a null String would throw
        // NullPointerException.
        String format = message.getFormat() == null ? "" : message.getFormat();
        switch (format) {
            case "4":
                return "[图片]";
            case "5":
                // Format "5" covers both video and files: content containing "mp4" anywhere, e.g.
                // a URL ending in .mp4, counts as video.
                return message.getContent() != null && message.getContent().contains("mp4") ? "[视频]" : "[文件]";
            case "7":
                return "[个人名片]";
            case "8":
                return "[群名片]";
            case "9":
                return "[数字名片]";
            case "10":
                return "[语音消息]";
            case "11":
                return "[聊天记录]";
            case "12":
                return "[表情]";
            case "14":
                // Any parse failure, including a null result from null content making getTitle
                // throw, yields the bare label.
                try {
                    return "[订阅号] " + new Gson().fromJson(message.getContent(), FWHContent.class).getTitle();
                } catch (Exception e) {
                    return "[订阅号]";
                }
            default:
                // Plain text and unknown formats show their content, or an empty string for null
                // content.
                return message.getContent() == null ? "" : message.getContent();
        }
    }

    /**
     * Order of choice: own messages use the saved own name, or the sender id when it is empty;
     * others use the cached LocalUser name, then the message's name, then the sender id.
     */
    private String senderName(Message message) {
        Context context = getContext();
        // equals is called on the stored user name, so a null sender just falls through to the
        // other branches.
        if (SpTools.getString(context, SpKey.USERNAME).equals(message.getSender())) {
            String myName = SpTools.getString(context, SpKey.MYNAME);
            return myName.isEmpty() ? message.getSender() : myName;
        }
        LocalUser user = DataUtils.getTargetLocalUser(context, message.getSender());
        if (user != null && user.getXm() != null) {
            return user.getXm();
        }
        return message.getName() != null ? message.getName() : message.getSender();
    }

    // IHandleMessageView

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void sendMessageFinish(Message message) {
        // The list is refreshed before the fragment hears of the success, so it already holds the
        // message when onChatSuccess runs.
        messageListLayout.refreshToLatest(message);
        if (listener != null) {
            listener.onChatSuccess(message);
        }
    }

    @Override
    public void sendMessageFail(String message) {
        if (listener != null) {
            // -1 is the only code passed from here; the fragment gets just the text.
            listener.onChatError(-1, message);
        }
    }

    @Override
    public void createThumbFileFail(String message) {
        // A failed thumbnail is reported to the fragment exactly like a failed send.
        sendMessageFail(message);
    }

    // ChatInputMenuListener

    @Override
    public void onSendMessage(String content) {
        presenter.sendTextMessage(content);
    }

    @Override
    public void onSendQuoteMessage(String content, String quote) {
        presenter.sendQuoteMessage(content, quote);
    }

    @Override
    public void onChatExtendMenuItemClick(int itemId, View view) {
        if (listener != null) {
            // The argument order flips: the fragment's method takes the view first.
            listener.onChatExtendMenuItemClick(view, itemId);
        }
    }

    @Override
    public void onTyping(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void onExpressionClicked(Object emojiIcon) {
        if (emojiIcon instanceof EaseEmojicon) {
            // Only EaseEmojicon objects are sent; the emoji text becomes the message content and
            // the second argument is null.
            presenter.sendBigExpressionMessage(((EaseEmojicon) emojiIcon).getEmojiText(), null);
        }
    }

    /** Press to record, release to send; a clip under a second is dropped. */
    @Override
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        // The record listener can veto the gesture: when it returns false the touch is left
        // unhandled and no recording starts or stops.
        if (recordTouchListener != null && !recordTouchListener.onRecordTouch(v, event)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Without RECORD_AUDIO nothing records; the fragment is asked for the permission
                // and false is returned for the down event.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    if (listener != null) {
                        listener.requestRecordPermission();
                    }
                    return false;
                }
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                // Release sends the clip, while a cancel, such as a parent taking the gesture,
                // discards it.
                stopRecording(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecording(false);
                return true;
            default:
                // Moves and other actions are consumed so the gesture stays with the button.
                return true;
        }
    }

    private void startRecording() {
        // App-specific external storage when available, else internal files; neither needs a
        // storage permission.
        File dir = getContext().getExternalFilesDir("voice");
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        dir.mkdirs();
        // The start time in milliseconds names the file, so each clip gets its own, e.g.
        // voice_<millis>.amr.
        voiceFile = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // Setters run in the order MediaRecorder requires: source, output format, encoder,
            // output file, then prepare and start; AMR narrow-band matches the .amr name.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Taken only after start succeeds; the clip length is measured from it.
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            // The recorder is released and set to null, so the later up or cancel touch finds null
            // and returns at once; the failure reaches the fragment with code -1.
            recorder.release();
            recorder = null;
            sendMessageFail("录音失败");
        }
    }

    private void stopRecording(boolean send) {
        // No recording is running, e.g. start failed or an up event came twice.
        if (recorder == null) {
            return;
        }
        try {
            // stop throws RuntimeException when no valid audio was captured, such as on a very
            // short press; the clip is then discarded instead of sent, with no toast.
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        // Whole seconds, truncated: 1900 ms gives 1 and is sent, 900 ms gives 0 and is deleted
        // with the too-short toast.
        int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        if (send && seconds >= 1 && listener != null) {
            listener.sendVoiceMessage(voiceFile.getAbsolutePath(), seconds);
        } else {
            // Unsent clips are deleted; the toast appears only for a release, not for a cancel or
            // a failed stop.
            voiceFile.delete();
            if (send) {
                Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // MessageListItemClickListener

    @Override
    public boolean onBubbleClick(Message message) {
        // Each click is answered by the fragment; with no listener it returns false.
        return listener != null && listener.onBubbleClick(message);
    }

    @Override
    public boolean onSubBubbleClick(Message message) {
        return listener != null && listener.onSubBubbleClick(message);
    }

    @Override
    public boolean onBubbleLongClick(View view, Message message) {
        return listener != null && listener.onBubbleLongClick(view, message);
    }

    @Override
    public void onUserAvatarClick(Message message) {
        if (listener != null) {
            listener.onUserAvatarClick(message);
        }
    }

    @Override
    public void onUserAvatarLongClick(Message message) {
        if (listener != null) {
            listener.onUserAvatarLongClick(message);
        }
    }

    @Override
    public void onMultiChooseClick(Message message, boolean isSelected) {
        if (listener != null) {
            listener.onMessageMultiClick(message, isSelected);
        }
    }

    @Override
    public boolean isMultiChosen(Message message) {
        // Selection state lives in the fragment; with no listener nothing counts as chosen.
        return listener != null && listener.isMessageMultiChosen(message);
    }
}
