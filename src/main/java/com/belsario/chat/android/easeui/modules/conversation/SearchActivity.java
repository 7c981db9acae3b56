/*
 * Searches as the user types: each non-empty edit posts the text with the user id and token to the
 * search endpoint. ForwardActivity.sections turns the reply into rows, which replace mList, and
 * the ForwardSearchAdapter renders them. mSearchKey holds the latest text so that only the reply
 * to it is applied, and clearing the box resets it, empties the list and hides the empty hint. A
 * tap on a row opens a group chat or a profile, depending on the row's message type.
 */
package com.belsario.chat.android.easeui.modules.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.adapter.ForwardSearchAdapter;
import com.belsario.chat.android.easeui.interfaces.OnItemClickListener;
import com.belsario.chat.android.easeui.model.ForwardEntity;
import com.belsario.chat.android.easeui.modules.chat.ChatActivity;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.ForwardActivity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts tab's search: friends and groups whose names hold the typed text (GET_SEARCH_LIST,
 * answered like the forward search). A person opens the profile; a group opens its chat.
 */
public class SearchActivity extends EaseBaseActivity implements OnItemClickListener {
    /**
     * Shared by reference with the adapter, so it is changed in place and each change is followed
     * by notifyDataSetChanged rather than replacing the list.
     */
    private final List<ForwardEntity> mList = new ArrayList<>();
    private ForwardSearchAdapter mAdapter;
    private TextView tv_search_empty;
    /**
     * The text of the newest request; null while the box is empty, which makes every pending reply
     * stale.
     */
    private String mSearchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_search);
        tv_search_empty = findViewById(R.id.tv_search_empty);
        RecyclerView rv_search = findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ForwardSearchAdapter(mList, this, this);
        rv_search.setAdapter(mAdapter);
        findViewById(R.id.iv_search_back).setOnClickListener(v -> finish());
        EditText et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box sends no request, so the list, key and hint are reset here
                // instead.
                if (s.length() == 0) {
                    mSearchKey = null;
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    tv_search_empty.setVisibility(View.GONE);
                } else {
                    search(s.toString());
                }
            }
        });
    }

    private void search(String key) {
        mSearchKey = key;
        OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.GET_SEARCH_LIST)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("search", key)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Drops replies to older texts. If the user types "a" then "ab", two
                        // requests go out, and if the "a" reply arrives last, mSearchKey is
                        // already "ab" and that reply is ignored.
                        if (!key.equals(mSearchKey)) {
                            return;
                        }
                        mList.clear();
                        boolean failed = false;
                        try {
                            // A parse or conversion failure leaves mList cleared and is recorded
                            // in failed rather than shown to the user.
                            mList.addAll(ForwardActivity.sections(new Gson().fromJson(response.body(), ForwardActivity.TargetList.class).data));
                        } catch (Exception e) {
                            failed = true;
                        }
                        // The empty hint appears only for a reply that parsed into zero rows; a
                        // failed reply shows an empty list without the hint.
                        tv_search_empty.setVisibility(!failed && mList.isEmpty() ? View.VISIBLE : View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Assumes every clicked row holds a ForwardActivity.Target; the cast throws for any other
        // row object.
        ForwardActivity.Target target = (ForwardActivity.Target) mList.get(position);
        // Type "4" opens the group chat: the chat key is first saved as the current conversation
        // id and type in preferences, then passed as every id extra along with chatType 4.
        if ("4".equals(target.getMessageType())) {
            SpTools.putString(this, SpKey.CONVERSATIONID, target.getChatKey());
            SpTools.putString(this, SpKey.CONVERTYPE, "4");
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("conversationId", target.getChatKey());
            intent.putExtra("historyId", target.getChatKey());
            intent.putExtra("toChatId", target.getChatKey());
            intent.putExtra("toChatUserName", target.getName());
            intent.putExtra("chatKey", target.getChatKey());
            intent.putExtra("chatType", 4);
            startActivity(intent);
        } else {
            // Any other type opens the contact detail screen, passing the row's user id under the
            // "name" extra.
            Intent intent = new Intent(this, ContactDetailActivity.class);
            intent.putExtra("name", target.getUserId());
            startActivity(intent);
        }
    }
}
