package com.belsario.chat.android.easeui.model;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.domain.EaseEmojicon;

/**
 * The emoji sets: small emojis inside text (getData) and the big GIF expressions sent alone as
 * format "12" messages, whose content is the emoji text (getGifData).
 */
public class EaseDefaultEmojiconDatas {
    private static final EaseEmojicon[] DATA = {
            new EaseEmojicon(R.drawable.ease_emoji_1, "[):]"),
            new EaseEmojicon(R.drawable.ease_emoji_2, "[:D]"),
            new EaseEmojicon(R.drawable.ease_emoji_3, "[;)]"),
            new EaseEmojicon(R.drawable.ease_emoji_4, "[:-o]"),
            new EaseEmojicon(R.drawable.ease_emoji_5, "[:p]"),
            new EaseEmojicon(R.drawable.ease_emoji_6, "[(H)]"),
    };
    private static final EaseEmojicon[] GIF_DATA = {
            new EaseEmojicon(R.drawable.ease_emoji_1, "[gif1]"),
            new EaseEmojicon(R.drawable.ease_emoji_2, "[gif2]"),
            new EaseEmojicon(R.drawable.ease_emoji_3, "[gif3]"),
    };

    public static EaseEmojicon[] getData() {
        return DATA;
    }

    public static EaseEmojicon[] getGifData() {
        return GIF_DATA;
    }
}
