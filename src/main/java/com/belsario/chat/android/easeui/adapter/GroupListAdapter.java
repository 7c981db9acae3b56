/*
 * Lists groups, each row showing a name whose emoji text is converted by EaseSmileUtils and a
 * Glide-loaded avatar that falls back to a default image on error. A tap on a row reports its
 * position to TopContactClick. The constructor reads a stored text-size factor once, and that
 * factor sizes the name when a holder is created. Each bind then sets the size again from
 * FontControlUtils in pixels.
 */
package com.belsario.chat.android.easeui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.GroupEntity;
import com.belsario.chat.android.easeui.utils.EaseSmileUtils;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.widget.EaseImageView;
import com.belsario.chat.android.utils.SpTools;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder>{

    private List<GroupEntity> mData;
    private Context mContext;
    private TopContactClick mClickListener;
    /**
     * Multiplier for the 15 sp name size; 1 leaves it unscaled.
     */
    private float scale = 1;

    public GroupListAdapter(List<GroupEntity> data, Context context,TopContactClick clickListener) {
        this.mData = data;
        this.mContext = context;
        this.mClickListener = clickListener;
        scale = SpTools.getFloat(context,"appTextSize");
        // A stored value of -1 falls back to 1, giving 15 sp. A stored 1.2 gives 1.2 * 15 = 18 sp.
        if(scale == -1){
            scale = 1f;
        }
    }

    @Override
    public GroupListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_list, parent, false);
        TextView tv = view.findViewById(R.id.tv_group_name);
        tv.setTextSize(scale * 15f);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Spannable span = EaseSmileUtils.getSmiledText(mContext, mData.get(position).getName());
        // This pixel size replaces the scaled sp size from onCreateViewHolder on every bind, so
        // the value shown is whatever FontControlUtils returns for 14.
        holder.tv_group_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext,14));
        // The SPANNABLE buffer type keeps the spans produced by getSmiledText on the text.
        holder.tv_group_name.setText(span, TextView.BufferType.SPANNABLE);
        holder.group_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound.
                mClickListener.onTopItemClick(position);
            }
        });
        //设置群组头像
        Glide.with(mContext).load(mData.get(position).getAvatar()).error(R.drawable.default_avatar)
                .into(holder.iv_group);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout group_container;
        private EaseImageView iv_group;
        private TextView tv_group_name;
        public ViewHolder(View view) {
            super(view);
            group_container = view.findViewById(R.id.group_container);
            iv_group = view.findViewById(R.id.iv_group);
            tv_group_name = view.findViewById(R.id.tv_group_name);
        }
    }
}
