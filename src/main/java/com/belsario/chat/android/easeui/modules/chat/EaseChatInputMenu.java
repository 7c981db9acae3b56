/*
 * The constructor wires every input view once and forwards each user action to a single
 * ChatInputMenuListener that may be set later; each handler checks it for null, so actions taken
 * before it is set do nothing beyond their own view changes. The pending quote lives in a field:
 * showQuote sets it, and a send or the close button clears it through hideQuote. Voice and
 * keyboard modes are swapped by toggling the visibility of the text box and the speak button.
 */
package com.belsario.chat.android.easeui.modules.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.modules.chat.interfaces.ChatInputMenuListener;

/**
 * The chat input: a text box with a send button, a press-to-speak button in voice mode, the
 * extend menu (camera, album, video, file, location, digital card, meeting, survey; each item's
 * id is reported to the listener) and the bar of a message being quoted. With a quote pending,
 * send goes out as onSendQuoteMessage(text, quote JSON).
 */
public class EaseChatInputMenu extends LinearLayout {
    /**
     * Each id here gets the same click handler in the constructor, so every id needs a matching
     * view in the layout, or findViewById returns null and setting the listener throws.
     */
    private static final int[] EXTEND_ITEMS = {R.id.extend_item_take_picture, R.id.extend_item_picture,
            R.id.extend_item_video, R.id.extend_item_file, R.id.extend_item_location, R.id.extend_item_digital,
            R.id.extend_item_meeting, R.id.extend_item_question};
    private final EditText editText;
    private final Button pressToSpeak;
    private final View extendMenu;
    private final View quoteBar;
    private final TextView quoteView;
    private ChatInputMenuListener listener;
    /**
     * JSON of the quoted message while the quote bar shows; null means the next send is plain
     * text.
     */
    private String quote;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.ease_layout_chat_input_menu, this);
        editText = findViewById(R.id.et_sendmessage);
        pressToSpeak = findViewById(R.id.btn_press_to_speak);
        extendMenu = findViewById(R.id.ll_extend_menu);
        quoteBar = findViewById(R.id.ll_quote_bar);
        quoteView = findViewById(R.id.tv_quote);
        TextView voiceMode = findViewById(R.id.btn_voice_mode);

        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String text = editText.getText().toString();
            // Whitespace-only text is not sent, but the untrimmed text is what goes out; with no
            // listener the text also stays in the box.
            if (text.trim().isEmpty() || listener == null) {
                return;
            }
            if (quote != null) {
                listener.onSendQuoteMessage(text, quote);
            } else {
                listener.onSendMessage(text);
            }
            // Cleared only after the listener returns; the quote is dropped too, so it applies to
            // one send only.
            editText.setText("");
            hideQuote();
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every edit, including the setText("") after a send and setInputText.
                if (listener != null) {
                    listener.onTyping(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(v -> {
            hideSoftKeyboard();
            // The menu is toggled, not just shown, so a second tap closes it; hideExtendContainer
            // closes it from outside.
            extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
        });
        voiceMode.setOnClickListener(v -> {
            // The mode is read from the speak button's visibility, so there is no separate flag:
            // with the button GONE, the tap switches to voice, showing the button, hiding the text
            // box and relabelling the toggle to offer the keyboard back.
            boolean toVoice = pressToSpeak.getVisibility() != VISIBLE;
            hideSoftKeyboard();
            pressToSpeak.setVisibility(toVoice ? VISIBLE : GONE);
            editText.setVisibility(toVoice ? GONE : VISIBLE);
            voiceMode.setText(toVoice ? "键盘" : "语音");
        });
        // The label changes on every down and up or cancel, whatever the listener returns; its
        // return value tells Android whether this touch was consumed here.
        pressToSpeak.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                pressToSpeak.setText("松开 发送");
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pressToSpeak.setText("按住 说话");
            }
            return listener != null && listener.onPressToSpeakBtnTouch(v, event);
        });
        for (int id : EXTEND_ITEMS) {
            findViewById(id).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onChatExtendMenuItemClick(v.getId(), v);
                }
            });
        }
        findViewById(R.id.tv_quote_close).setOnClickListener(v -> hideQuote());
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void hideExtendContainer() {
        extendMenu.setVisibility(GONE);
    }

    public void hideSoftKeyboard() {
        // The text box's window token serves any view of the same window, so this hides the
        // keyboard whichever view has focus there.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Shows the quote bar with label; the next send quotes quoteJson (a QuoteEntity). */
    public void showQuote(String label, String quoteJson) {
        // Replaces any earlier pending quote; only one quote can wait at a time.
        quote = quoteJson;
        quoteView.setText(label);
        quoteBar.setVisibility(VISIBLE);
        editText.requestFocus();
    }

    public void hideQuote() {
        // Clearing the field is what makes the next send plain again; hiding the bar alone would
        // not.
        quote = null;
        quoteBar.setVisibility(GONE);
    }

    /** Puts text in the box, e.g. a recalled message to edit again. */
    public void setInputText(CharSequence text) {
        editText.setText(text);
        // Moves the cursor to the end of the text just set.
        editText.setSelection(editText.length());
    }
}
