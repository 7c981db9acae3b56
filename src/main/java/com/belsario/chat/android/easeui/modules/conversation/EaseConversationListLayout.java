/*
 * Hosts a vertical RecyclerView with dividers, built in code, that fills this frame and is backed
 * by one EaseConversationListAdapter. Reloading replaces the adapter's whole data from the device
 * store. Item lookups and click listeners pass through to the adapter.
 */
package com.belsario.chat.android.easeui.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.interfaces.OnItemClickListener;
import com.belsario.chat.android.easeui.interfaces.OnItemLongClickListener;
import com.belsario.chat.android.model.Message;

/**
 * The list of conversations kept on the device (DataUtils.readMessageList: pinned first, then
 * the latest first), which the fragment fills from the server.
 */
public class EaseConversationListLayout extends FrameLayout {
    private final EaseConversationListAdapter adapter = new EaseConversationListAdapter();

    public EaseConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in code rather than inflated, and added to fill the frame in both directions.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Reads the stored conversations again. */
    public void loadDefaultData() {
        // Replaces all rows and redraws the whole list, so the fragment can compare counts before
        // and after this call.
        adapter.setData(DataUtils.readMessageList(getContext()));
    }

    public EaseConversationListAdapter getListAdapter() {
        return adapter;
    }

    public Message getItem(int position) {
        return adapter.getItem(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        adapter.setOnItemLongClickListener(listener);
    }
}
