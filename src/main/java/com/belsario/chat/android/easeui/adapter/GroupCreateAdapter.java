/*
 * Shows a selectable list of contacts, each row with a name, an avatar loaded by Glide and a
 * checkbox. The adapter reads from a list supplied by the caller, which setNewData can swap
 * wholesale. Each row tap goes to the OnFriendListClick callback with the row position and the
 * entry id. The adapter never changes selection itself; the caller updates the entries and the
 * rows show it on the next bind.
 */
package com.belsario.chat.android.easeui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.interfaces.OnFriendListClick;
import com.belsario.chat.android.easeui.model.CityBean;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.widget.EaseImageView;

import java.util.List;

public class GroupCreateAdapter extends RecyclerView.Adapter<GroupCreateAdapter.ViewHolder> {
    protected Context mContext;
    protected List<CityBean> mDatas;
    private OnFriendListClick mClick;
    public GroupCreateAdapter(Context context, List<CityBean> datas,OnFriendListClick mClick) {
        this.mContext = context;
        this.mDatas = datas;
        this.mClick = mClick;
    }
    /**
     * Replaces the list reference and redraws every row. The adapter stores the caller's list
     * itself, so later changes the caller makes to it show up on the next bind.
     */
    public void setNewData(List<CityBean> datas){
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public GroupCreateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_create_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_group_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext,15));
        final CityBean cityBean = mDatas.get(position);
        holder.tv_group_name.setText(cityBean.getCity());
        Glide.with(mContext).load(cityBean.getUrl()).error(R.drawable.default_avatar)
               .into(holder.iv_group_friend);
        // A row is checked when the entry is selected or its in-list flag is exactly "1". Both
        // branches set the box so a recycled holder never keeps the previous row's check state.
        if(cityBean.isSelected() || "1".equals(cityBean.getInList())){
            holder.iv_choose.setChecked(true);
        }else{
            holder.iv_choose.setChecked(false);
        }
        holder.group_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound, not looked up at tap
                // time.
                mClick.onFriendItemClick(position,cityBean.getId());
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout group_content;
        private EaseImageView iv_group_friend;
        private CheckBox iv_choose;
        private TextView tv_group_name;
        public ViewHolder(View view) {
            super(view);
            group_content = view.findViewById(R.id.group_content);
            iv_group_friend = view.findViewById(R.id.iv_group_friend);
            iv_choose = view.findViewById(R.id.item_checkbox);
            tv_group_name = view.findViewById(R.id.tv_group_name);
        }
    }
}
