/*
 * Binds each UserEntity to an item_create_group row: rescaled name text, a Glide avatar that falls
 * back to default_avatar, and a checkbox set from isSelected. The adapter never changes selection
 * state itself. RemovePeopleAdapter reuses these rows by replacing the protected list.
 */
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
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.widget.EaseImageView;

import java.util.List;

/**
 * People to choose from: avatar, name, and a check that mirrors the user's selected flag. A tap
 * reports the position; the caller changes the flags and notifies.
 */
public class NewLeaderAdapter extends RecyclerView.Adapter<NewLeaderAdapter.ViewHolder> {

    /**
     * Protected so a subclass can swap in another list. It may be null, which getItemCount reports
     * as zero rows.
     */
    protected List<UserEntity> mList;
    private Context mContext;
    private TopContactClick mClick;

    public NewLeaderAdapter(List<UserEntity> list, Context context, TopContactClick topContactClick) {
        mList = list;
        mContext = context;
        mClick = topContactClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_create_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserEntity entity = mList.get(position);
        // 15 is the base size passed to FontControlUtils; the result is in pixels.
        holder.tv_group_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 15));
        holder.tv_group_name.setText(entity.getXm());
        Glide.with(mContext).load(entity.getAvatar()).error(R.drawable.default_avatar).into(holder.iv_group_friend);
        // The checked state is set again on every bind so that a recycled row never keeps another
        // user's check.
        holder.item_checkbox.setChecked(entity.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at this bind, so callers must notify after any
                // change to the list for rebinding to refresh it.
                mClick.onTopItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing, so a caller may pass null before its
        // data arrives.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private EaseImageView iv_group_friend;
        private TextView tv_group_name;
        private CheckBox item_checkbox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_group_friend = itemView.findViewById(R.id.iv_group_friend);
            tv_group_name = itemView.findViewById(R.id.tv_group_name);
            item_checkbox = itemView.findViewById(R.id.item_checkbox);
            // The row takes the tap; the check only shows the state.
            item_checkbox.setClickable(false);
        }
    }
}
