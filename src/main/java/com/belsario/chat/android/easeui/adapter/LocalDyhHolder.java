/*
 * Holds the views of one row: an avatar, a name, a time, a title, content text and a bottom line
 * view. Each field is public and looked up once in the constructor, so the adapter binding this
 * row can set them directly without repeated findViewById calls.
 */
package com.belsario.chat.android.easeui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.widget.EaseImageView;

public class LocalDyhHolder extends RecyclerView.ViewHolder {
    public TextView tv_local_name,tv_local_time,tv_dyh_title,tv_dyh_content;
    public EaseImageView iv_local_avatar;
    public View view_local_bottom_line;


    public LocalDyhHolder(View view){
        super(view);
        iv_local_avatar = view.findViewById(R.id.iv_local_avatar);
        tv_local_name = view.findViewById(R.id.tv_local_name);
        tv_local_time = view.findViewById(R.id.tv_local_time);
        tv_dyh_title = view.findViewById(R.id.tv_dyh_title);
        tv_dyh_content = view.findViewById(R.id.tv_dyh_content);
        view_local_bottom_line = view.findViewById(R.id.view_local_bottom_line);
    }

}
