package com.belsario.chat.android.easeui.domain;

/**
 * One emoji: its drawable and the text that stands for it in a message.
 */
public class EaseEmojicon {
    private final int icon;
    private final String emojiText;

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }
}
