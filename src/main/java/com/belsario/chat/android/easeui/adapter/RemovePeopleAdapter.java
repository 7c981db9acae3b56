package com.belsario.chat.android.easeui.adapter;

import android.content.Context;

import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;

import java.util.List;

/**
 * Group members to remove, several at a time: the rows of NewLeaderAdapter, over a list that the
 * search swaps in and out.
 */
public class RemovePeopleAdapter extends NewLeaderAdapter {

    public RemovePeopleAdapter(List<UserEntity> list, Context context, TopContactClick topContactClick) {
        super(list, context, topContactClick);
    }

    public void setNewData(List<UserEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }
}
