package com.belsario.chat.android.easeui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;

/**
 * A notice row of the history lists: its text and time, without avatar.
 */
public class LocalTipHolder extends RecyclerView.ViewHolder {
    public TextView tv_local_tip,tv_local_tip_time;
    public View history_content;

    public LocalTipHolder(View view){
        super(view);
        tv_local_tip = view.findViewById(R.id.tv_local_tip);
        tv_local_tip_time = view.findViewById(R.id.tv_local_tip_time);
        history_content = view.findViewById(R.id.history_content);
    }
}
