/*
 * Finds the views of a merged-record history row once, when the holder is created, and exposes
 * them as public fields for the binding adapter.
 */
package com.belsario.chat.android.easeui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.widget.EaseImageView;

/**
 * A merged-record row of the history lists: its title and a nested list of preview lines.
 */
public class LocalMergeHolder extends RecyclerView.ViewHolder {
    public TextView tv_local_name,tv_local_time,tv_merge_record;
    public EaseImageView iv_local_avatar;
    /**
     * As a RecyclerView, it shows no rows until the binding code gives it an adapter and a layout
     * manager.
     */
    public RecyclerView rv_merge_record;
    /**
     * Unlike the other history holders, this row's outer area is ll_base_item rather than
     * history_content.
     */
    public View ll_base_item,view_local_bottom_line;

    public LocalMergeHolder(View view){
        super(view);
        iv_local_avatar = view.findViewById(R.id.iv_local_avatar);
        tv_local_name = view.findViewById(R.id.tv_local_name);
        tv_local_time = view.findViewById(R.id.tv_local_time);
        tv_merge_record = view.findViewById(R.id.tv_merge_record);
        rv_merge_record = view.findViewById(R.id.rv_merge_record);
        ll_base_item = view.findViewById(R.id.ll_base_item);
        view_local_bottom_line = view.findViewById(R.id.view_local_bottom_line);
    }
}
