/*
 * Reads the open chat's key from preferences once, at creation, and shares it with both row
 * actions. The search row opens NewSearchLocalActivity for that chat as chat type "3". The clear
 * row asks for a confirm, then has DataUtils delete the chat's stored messages and update its
 * conversation list entry, and finally posts a ClearMessageEvent on the event bus for the chat
 * screen.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.modules.conversation.NewSearchLocalActivity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.model.ClearMessageEvent;
import com.belsario.chat.android.utils.SpTools;

import org.simple.eventbus.EventBus;

/**
 * Chat details of the file assistant (the open chat, SpKey.CHATKEY): search its history, or clear
 * it on the device after a confirm. The chat screen reloads when this closes.
 */
public class FileAssDetailActivity extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_file_ass_detail);
        // Captured by both click handlers, so a key changed in preferences while this screen is
        // open is not picked up.
        String chatKey = SpTools.getString(this, SpKey.CHATKEY);
        findViewById(R.id.iv_file_ass_back).setOnClickListener(v -> finish());
        findViewById(R.id.rl_file_ass_search).setOnClickListener(v -> {
            Intent intent = new Intent(this, NewSearchLocalActivity.class);
            intent.putExtra("chatKey", chatKey);
            intent.putExtra("chatType", "3");
            startActivity(intent);
        });
        findViewById(R.id.rl_file_ass_clear).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage("确定清空聊天记录吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    DataUtils.removeMessages(this, chatKey);
                    DataUtils.modifyMessageList(chatKey, this);
                    // Posted only after both DataUtils calls have returned, so a handler of the
                    // event runs after the delete and the list update were made.
                    EventBus.getDefault().post(new ClearMessageEvent());
                    Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
                })
                .show());
    }
}
