/*
 * Handles a tap on a link in a chat message. A tap that follows a long press on the same view is
 * ignored once. Otherwise the URL opens in a web activity that is loaded by class name, with the
 * URL under "web_url" and an empty "web_tile" extra.
 */
package com.belsario.chat.android.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

import com.belsario.chat.R;

/**
 * 自动链接
 */

public class AutolinkSpan extends URLSpan {

    public AutolinkSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        // The text row's long-press listener sets this tag to true. Clearing it here uses it up,
        // so only the click that comes right after that long press is skipped, and later taps open
        // the link again.
        Object tag = widget.getTag(R.id.action_chat_long_click);
        if (tag != null) {
            widget.setTag(R.id.action_chat_long_click, null);
            return;
        }
        String url = getURL();
        Context context = widget.getContext();


        Class cls = null;
        try {
            cls = Class.forName("com.belsario.newyngt.mvp.ui.activity.CommonWebActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(context, cls);
        intent.putExtra("web_tile", "");
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }
}
