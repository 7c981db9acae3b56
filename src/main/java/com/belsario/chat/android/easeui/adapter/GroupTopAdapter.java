/*
 * Binds each picked user into a row of a BaseQuickAdapter strip, with the name from getXm and the
 * avatar loaded by Glide. The caller supplies the row layout, which must hold tv_top_name and
 * iv_top_avatar.
 */
package com.belsario.chat.android.easeui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;

import java.util.List;

/**
 * The strip of people already picked for a new group or a group send: avatar and name.
 */
public class GroupTopAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {

    public GroupTopAdapter(int layoutResId, List<UserEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserEntity item) {
        helper.setText(R.id.tv_top_name, item.getXm());
        ImageView avatar = helper.getView(R.id.iv_top_avatar);
        // When the avatar load fails, default_avatar is shown instead.
        Glide.with(mContext).load(item.getAvatar()).error(R.drawable.default_avatar).into(avatar);
    }
}
