/*
 * Runs a keyword search over one chat's history through the hosted NewSearchLocalFragment, passing
 * it the launch extras plus an empty key and type 0. Typing sets or clears the keyword. The date
 * picker limits results to one day, and the member picker limits them to chosen senders in group
 * chats. The clear button drops both filters together. Chosen senders are kept here so that
 * reopening the picker starts from the previous selection.
 */
package com.belsario.chat.android.easeui.modules.conversation;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Chat-history search of one chat (extras "chatKey", and "chatType" "3" or "4"): hosts
 * NewSearchLocalFragment, which gets the extras as its arguments, and drives it from the search
 * box and the filters (a day, the group's senders through SearchChooseSenderActivity, clear). The
 * quick entries open SearchLocalActivity for the chat's pictures, files or links.
 */
public class NewSearchLocalActivity extends EaseBaseActivity {
    /**
     * Request code that matches the sender picker's result in onActivityResult.
     */
    private static final int REQUEST_SENDERS = 1;
    private NewSearchLocalFragment mFragment;
    private String mChatKey;
    /**
     * Senders picked so far. They are sent back to the picker as its starting selection and reset
     * by the clear button.
     */
    private List<UserEntity> mSenders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_new_search_local);
        mChatKey = getIntent().getStringExtra("chatKey");
        String chatType = getIntent().getStringExtra("chatType");

        Bundle args = new Bundle();
        // Copies every launch extra, then overrides any "key" or "type" extra with an empty key
        // and type 0.
        args.putAll(getIntent().getExtras());
        args.putString("key", "");
        args.putInt("type", 0);
        mFragment = (NewSearchLocalFragment) getSupportFragmentManager().findFragmentById(R.id.fl_search_local);
        // After a recreation the fragment manager already holds the fragment, so a new one is
        // added only when none is found, which avoids stacking two.
        if (mFragment == null) {
            mFragment = new NewSearchLocalFragment();
            mFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_search_local, mFragment).commit();
        }

        findViewById(R.id.iv_search_local_back).setOnClickListener(v -> finish());
        EditText et_search_local = findViewById(R.id.et_search_local);
        et_search_local.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box clears the keyword instead of searching for an empty string.
                if (s.length() == 0) {
                    mFragment.clearKey();
                } else {
                    mFragment.setNewKey(s.toString());
                }
            }
        });
        findViewById(R.id.tv_search_date).setOnClickListener(v -> pickDay());
        View member = findViewById(R.id.tv_search_member);
        // The sender filter appears only for chatType "4". Other chats hide it.
        member.setVisibility("4".equals(chatType) ? View.VISIBLE : View.GONE);
        member.setOnClickListener(v -> {
            Intent intent = new Intent(this, SearchChooseSenderActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("groupId", mChatKey);
            // The picker receives the current selection as a Serializable list.
            intent.putExtra("senders", (Serializable) mSenders);
            startActivityForResult(intent, REQUEST_SENDERS);
        });
        findViewById(R.id.tv_search_clear).setOnClickListener(v -> {
            // A fresh list, so the next picker opens with nothing selected.
            mSenders = new ArrayList<>();
            mFragment.clearSendersAndTime();
        });
        findViewById(R.id.tv_search_image).setOnClickListener(v -> openLocal(0));
        findViewById(R.id.tv_search_file).setOnClickListener(v -> openLocal(1));
        findViewById(R.id.tv_search_link).setOnClickListener(v -> openLocal(2));
    }

    /** Searches the messages of one day, from 00:00:00 to 23:59:59. */
    private void pickDay() {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, day) -> {
            // DatePickerDialog months start at 0, so 1 is added. Padding turns a month index of 0
            // into "01" and a day of 5 into "05".
            String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            mFragment.setSearchTime(date + " 00:00:00", date + " 23:59:59");
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void openLocal(int type) {
        Intent intent = new Intent(this, SearchLocalActivity.class);
        intent.putExtra("chatKey", mChatKey);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /** The picked senders go to the search as their user ids joined by commas. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SENDERS && resultCode == RESULT_OK && data != null) {
            // Kept so the picker can be reopened with the same selection.
            mSenders = (List<UserEntity>) data.getSerializableExtra("selectUsers");
            StringBuilder ids = new StringBuilder();
            for (UserEntity user : mSenders) {
                // A comma goes before every id except the first: users u1 and u2 give "u1,u2", and
                // an empty selection gives an empty string.
                ids.append(ids.length() == 0 ? "" : ",").append(user.getUserId());
            }
            mFragment.setSearchSenders(ids.toString());
        }
    }
}
