/*
 * Finds the views of a text history row once, when the holder is created, so each bind only sets
 * content. An id missing from the inflated layout leaves its field null.
 */
package com.belsario.chat.android.easeui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.widget.EaseImageView;

/**
 * A text row of the history lists; the views are public so the binding adapter fills them.
 */
public class LocalTextHolder extends RecyclerView.ViewHolder {
    public TextView tv_local_name,tv_local_content,tv_local_time;
    public EaseImageView iv_local_avatar;
    public View history_content,view_local_bottom_line;

    public LocalTextHolder(View view){
        super(view);
        iv_local_avatar = view.findViewById(R.id.iv_local_avatar);
        tv_local_name = view.findViewById(R.id.tv_local_name);
        // The one view this row adds to the fields shared with the other history rows.
        tv_local_content = view.findViewById(R.id.tv_local_content);
        tv_local_time = view.findViewById(R.id.tv_local_time);
        history_content = view.findViewById(R.id.history_content);
        view_local_bottom_line = view.findViewById(R.id.view_local_bottom_line);
    }
}
