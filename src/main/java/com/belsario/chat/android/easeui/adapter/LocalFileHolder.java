/*
 * Finds every view of a file history row once, when the holder is created, so the binding adapter
 * fills the public fields without searching the layout on each bind. An id absent from the
 * inflated layout leaves its field null.
 */
package com.belsario.chat.android.easeui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.widget.EaseImageView;

/**
 * A file row of the history lists: the file's name and size.
 */
public class LocalFileHolder extends RecyclerView.ViewHolder {
    public TextView tv_local_name,tv_local_time,tv_file_name,tv_file_size;
    public EaseImageView iv_local_avatar;
    public View history_content,view_local_bottom_line;

    public LocalFileHolder(View view){
        super(view);
        iv_local_avatar = view.findViewById(R.id.iv_local_avatar);
        tv_local_name = view.findViewById(R.id.tv_local_name);
        tv_local_time = view.findViewById(R.id.tv_local_time);
        tv_file_name = view.findViewById(R.id.tv_file_name);
        tv_file_size = view.findViewById(R.id.tv_file_size);
        history_content = view.findViewById(R.id.history_content);
        view_local_bottom_line = view.findViewById(R.id.view_local_bottom_line);
    }
}
