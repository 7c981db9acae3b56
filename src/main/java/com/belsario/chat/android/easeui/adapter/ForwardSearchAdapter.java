package com.belsario.chat.android.easeui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.interfaces.OnItemClickListener;
import com.belsario.chat.android.easeui.model.ForwardEntity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.widget.EaseImageView;

import java.util.List;

/**
 * Shows forward search results that mix label rows and contact rows in one layout and one view
 * type. An entry whose chatKey is "-1" shows only its name as a larger label and cannot be
 * clicked. Every other entry shows avatar and name, plus a checkbox in multi-select mode, and
 * passes the view and position to OnItemClickListener. Each bind toggles which part is visible,
 * because the same holder may be reused for either kind of row.
 */
public class ForwardSearchAdapter extends RecyclerView.Adapter<ForwardSearchAdapter.ViewHolder> {

    private List<ForwardEntity> mList;
    private Context mContext;
    private boolean mSelectedDoubleMode;
    private OnItemClickListener onItemClickListener;

    public ForwardSearchAdapter(List<ForwardEntity> list, Context context, OnItemClickListener topContactClick){
        mList = list;
        mContext = context;
        onItemClickListener = topContactClick;
    }

    /**
     * Only stores the flag; call a notify method afterwards so visible rows rebind with the new
     * checkbox state.
     */
    public void setSelectedMode(boolean selected){
        mSelectedDoubleMode = selected;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tip_forward,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ForwardEntity entity = mList.get(position);
        // Only an exact "-1" marks a label row; a null or any other chatKey is treated as a
        // contact row.
        if ("-1".equals(entity.getChatKey())){
            // Both parts get their visibility set in each branch, since a reused holder may last
            // have shown the other kind of row.
            holder.search_forward_content.setVisibility(View.GONE);
            holder.tv_tip_forward.setVisibility(View.VISIBLE);
            holder.tv_tip_forward.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 16));
            holder.tv_tip_forward.setText(entity.getName());
            // Clears a listener left over from when this holder showed a contact row, so label
            // rows stay inert.
            holder.itemView.setOnClickListener(null);
        }else {
            holder.search_forward_content.setVisibility(View.VISIBLE);
            holder.tv_tip_forward.setVisibility(View.GONE);
            holder.tv_forward_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 14));
            holder.tv_forward_name.setText(entity.getName());
            // Unlike ForwardAdapter there is no placeholder here; only a failed load falls back to
            // the default avatar.
            Glide.with(mContext).load(entity.getHeader()).error(R.drawable.default_avatar).into(holder.iv_forward_item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
            // As in ForwardAdapter, the checked state is written on every bind so reused holders
            // don't show another row's tick.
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
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private EaseImageView iv_forward_item;
        private TextView tv_forward_name,tv_tip_forward;
        private CheckBox item_forward_checkbox;
        private LinearLayout search_forward_content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_forward_item = itemView.findViewById(R.id.iv_forward_item);
            tv_forward_name = itemView.findViewById(R.id.tv_forward_name);
            item_forward_checkbox = itemView.findViewById(R.id.item_forward_checkbox);
            tv_tip_forward = itemView.findViewById(R.id.tv_tip_forward);
            search_forward_content = itemView.findViewById(R.id.search_forward_content);
        }
    }

}
