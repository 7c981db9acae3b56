/*
 * getSmiledText and getSmiledTextBig differ only in the icon size they pass to smiled. smiled
 * scans the text once for each emoji in EaseDefaultEmojiconDatas and covers every match with that
 * emoji's drawable.
 */
package com.belsario.chat.android.easeui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.belsario.chat.android.easeui.domain.EaseEmojicon;
import com.belsario.chat.android.easeui.model.EaseDefaultEmojiconDatas;

/**
 * Shows emoji texts such as "[:D]" as images. The characters stay, so offsets into the text keep
 * their meaning.
 */
public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return smiled(context, text, 20);
    }

    public static Spannable getSmiledTextBig(Context context, CharSequence text) {
        return smiled(context, text, 24);
    }

    private static Spannable smiled(Context context, CharSequence text, int sizeDp) {
        // Null text gives an empty spannable.
        Spannable spannable = new SpannableString(text == null ? "" : text);
        String plain = spannable.toString();
        int size = ScreenUtil.dp2px(context, sizeDp);
        for (EaseEmojicon emojicon : EaseDefaultEmojiconDatas.getData()) {
            String key = emojicon.getEmojiText();
            // Each search resumes after the previous match's end, so matches never overlap:
            // "[:D][:D]" finds index 0 and then 4.
            for (int i = plain.indexOf(key); i >= 0; i = plain.indexOf(key, i + key.length())) {
                // Each match gets a fresh drawable, set to a square of the same size.
                Drawable drawable = context.getResources().getDrawable(emojicon.getIcon());
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), i, i + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
