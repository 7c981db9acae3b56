/*
 * Finds the views of a card history row once, at creation, and exposes them publicly for the
 * binding adapter. The row carries a second avatar and name next to the pair every history row
 * has.
 */
package com.belsario.chat.android.easeui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.widget.EaseImageView;

/**
 * A card row of the history lists: the carded user's avatar and name.
 */
public class LocalMpHolder extends RecyclerView.ViewHolder {
    public TextView tv_local_name,tv_local_time,tv_target_name;
    public EaseImageView iv_local_avatar;
    /**
     * iv_target_user and tv_target_name are separate from the iv_local_avatar and tv_local_name
     * pair shared with the other history rows.
     */
    public ImageView iv_target_user;
    public View history_content,view_local_bottom_line;

    public LocalMpHolder(View view){
        super(view);
        iv_local_avatar = view.findViewById(R.id.iv_local_avatar);
        tv_local_name = view.findViewById(R.id.tv_local_name);
        tv_local_time = view.findViewById(R.id.tv_local_time);
        iv_target_user = view.findViewById(R.id.iv_target_user);
        tv_target_name = view.findViewById(R.id.tv_target_name);
        history_content = view.findViewById(R.id.history_content);
        view_local_bottom_line = view.findViewById(R.id.view_local_bottom_line);
    }
}
