/*
 * Shows the forwarding targets chosen so far, each with name, avatar and a remove control. The
 * adapter has no selection mode and no click listener on the row itself. Only the remove view
 * reports the row's position to TopContactClick, and the caller decides what to do with that
 * entry.
 */
package com.belsario.chat.android.easeui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.ForwardEntity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.widget.EaseImageView;

import java.util.List;

public class ForwardSelectedAdapter extends RecyclerView.Adapter<ForwardSelectedAdapter.ViewHolder> {

    /**
     * The caller's list, read directly at bind time; after the caller adds or removes entries the
     * adapter must be notified so positions match again.
     */
    private List<ForwardEntity> mList;
    private Context mContext;
    private TopContactClick mClick;

    public ForwardSelectedAdapter(List<ForwardEntity> list, Context context, TopContactClick topContactClick){
        mList = list;
        mContext = context;
        mClick = topContactClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_selected_forward,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ForwardEntity entity = mList.get(position);
        holder.tv_forward_selected_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 14));
        holder.tv_forward_selected_name.setText(entity.getName());
        // A failed avatar load shows the default avatar; no placeholder is set while loading.
        Glide.with(mContext).load(entity.getHeader()).error(R.drawable.default_avatar).into(holder.iv_forward_selected);
        // Only the remove view is clickable, so a tap anywhere else on the row does nothing; the
        // position passed is the one captured when the row was bound.
        holder.tv_selected_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.onTopItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private EaseImageView iv_forward_selected;
        private TextView tv_forward_selected_name,tv_selected_remove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_forward_selected = itemView.findViewById(R.id.iv_forward_selected);
            tv_forward_selected_name = itemView.findViewById(R.id.tv_forward_selected_name);
            tv_selected_remove = itemView.findViewById(R.id.tv_selected_remove);

        }
    }
}
