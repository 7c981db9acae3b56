package com.belsario.chat.android.easeui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

/**
 * Lists forwarding targets by name and avatar, loading the avatar with Glide and falling back to a
 * default image. A tap on a row passes its position to TopContactClick. When multi-select mode is
 * on, each row shows a checkbox ticked from the entry's isHasSelected flag; otherwise the checkbox
 * is hidden. The mode flag is read only during binding, so rows reflect a change only after they
 * are rebound.
 */
public class ForwardAdapter extends RecyclerView.Adapter<ForwardAdapter.ViewHolder> {

    private List<ForwardEntity> mList;
    private Context mContext;
    private boolean mSelectedDoubleMode;
    private TopContactClick mClick;

    /**
     * Only stores the flag; rows already on screen keep their old checkbox visibility until the
     * adapter is notified and rebinds them.
     */
    public void setSelectedMode(boolean selected){
        mSelectedDoubleMode = selected;
    }

    public ForwardAdapter(List<ForwardEntity> list, Context context, TopContactClick topContactClick){
        mList = list;
        mContext = context;
        mClick = topContactClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_forward_user,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ForwardEntity entity = mList.get(position);
        holder.tv_forward_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 14));
        holder.tv_forward_name.setText(entity.getName());
        // The placeholder shows while loading, and error covers failed loads; with Glide a null
        // header also ends on the default avatar.
        Glide.with(mContext).load(entity.getHeader()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(holder.iv_forward_item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gets the bind-time position; the receiver reads the selection state from its own
                // list.
                mClick.onTopItemClick(position);
            }
        });
        // The checkbox is set in both modes and on both flag values, because a reused holder would
        // otherwise keep the tick of the row it showed before.
        if (mSelectedDoubleMode){
            holder.item_forward_checkbox.setVisibility(View.VISIBLE);
            if (entity.isHasSelected()){
                holder.item_forward_checkbox.setChecked(true);
            }else {
                holder.item_forward_checkbox.setChecked(false);
            }
        }else {
            holder.item_forward_checkbox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private EaseImageView iv_forward_item;
        private TextView tv_forward_name;
        private CheckBox item_forward_checkbox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_forward_item = itemView.findViewById(R.id.iv_forward_item);
            tv_forward_name = itemView.findViewById(R.id.tv_forward_name);
            item_forward_checkbox = itemView.findViewById(R.id.item_forward_checkbox);
        }
    }
}
