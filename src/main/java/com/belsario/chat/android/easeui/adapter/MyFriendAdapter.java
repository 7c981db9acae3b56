/*
 * Binds a list of CityBean entries into friend rows for a RecyclerView, each showing a name and a
 * Glide-loaded avatar, with an optional header view placed ahead of the data at adapter position
 * 0. Whenever a header is set, every adapter position is one greater than its data index, so
 * getItemViewType, getItemCount and onBindViewHolder all check mHeaderView and shift by one.
 * Avatar size follows the stored "appTextSize" scale, and row taps go to the OnFriendListClick
 * passed in.
 */
package com.belsario.chat.android.easeui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.interfaces.OnFriendListClick;
import com.belsario.chat.android.easeui.model.CityBean;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.utils.ScreenUtil;
import com.belsario.chat.android.easeui.widget.EaseImageView;
import com.belsario.chat.android.utils.SpTools;

import java.util.List;

/**
 * 我的好友栏目数据适配类
 */

public class MyFriendAdapter extends RecyclerView.Adapter<MyFriendAdapter.CViewHolder> {

    protected Context mContext;
    protected List<CityBean> mDatas;
    private View mHeaderView;
    public static final int TYPE_HEADER = 0; //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    private OnFriendListClick mClick;


    public MyFriendAdapter(Context context, List<CityBean> datas,OnFriendListClick click) {
        mContext = context;
        mDatas = datas;
        mClick = click;
    }

    public void setHeaderView(View headerView) {
        // Whether a header existed before decides the notification: the first header inserts a row
        // at 0, while a replacement only redraws row 0.
        boolean added = mHeaderView == null;
        mHeaderView = headerView;
        if (added) {
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
    }


    public List<CityBean> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must notify afterwards;
     * returns this so calls can be chained.
     */
    public MyFriendAdapter setDatas(List<CityBean> datas) {
        mDatas = datas;
        return this;
    }


    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;   //没有头部就没有 index = 0类型的Item的控件
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public CViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) return new CViewHolder(mHeaderView);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_my_friend, parent, false);

        final TextView  tv_friend_name = layout.findViewById(R.id.tv_friend_name);



        return new CViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final CViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;

        // A missing or negative stored scale falls back to 1, so the avatar keeps its base 40dp
        // size.
        float scale = SpTools.getFloat(holder.itemView.getContext(), "appTextSize");
        if (scale < 0) {
            scale = 1f;
        }

        ViewGroup.MarginLayoutParams layoutParams1 = new ViewGroup.MarginLayoutParams(holder.iv_friend.getLayoutParams());
        layoutParams1.setMargins(0, 0, 0, 0);
        int w = 40;
        LinearLayout.LayoutParams wrapParams1 = new LinearLayout.LayoutParams(layoutParams1);
        // The side is 40dp times the scale, truncated to int before the dp-to-px conversion: a
        // scale of 1.5 gives 60dp on each side.
        wrapParams1.height = ScreenUtil.dp2px(holder.itemView.getContext(), (int) (w * scale));
        wrapParams1.width = ScreenUtil.dp2px(holder.itemView.getContext(), (int) (w * scale));
        holder.iv_friend.setLayoutParams(wrapParams1);

        // The header occupies position 0, so with a header position 3 reads mDatas[2]; without one
        // the position and the data index are the same.
        final int index = mHeaderView == null ? position : position - 1;
        final CityBean cityBean = mDatas.get(index);
        holder.tv_friend_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext,15));
        holder.tv_friend_name.setText(cityBean.getCity());
        final String conversationID = cityBean.getId();
        holder.content.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Passes the adapter position captured at bind time, which still counts
                        // the header, together with the entry's id.
                        mClick.onFriendItemClick(position,conversationID);
                    }
                });

        // 加载头像
        String headurl = cityBean.getUrl();


         // Loading into the same view on every bind makes Glide drop any earlier request for a
         // recycled holder, so an old avatar cannot land in a reused row.
         Glide.with(mContext).load(headurl).placeholder(R.drawable.default_avatar) // 设置加载中的占位图
                .error(R.drawable.default_avatar) // 设置加载失败时的占位图
                .into(holder.iv_friend);





    }

    @Override
    public int getItemCount() {
        // Adds one row for the header when it is present; an empty list with a header still yields
        // one row.
        if (mHeaderView == null) {
            return mDatas.size();

        }
        return mDatas.size() + 1;
    }



    class CViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_friend_name;
        private EaseImageView iv_friend;
        private View content;

        public CViewHolder(View itemView) {
            super(itemView);

            tv_friend_name = itemView.findViewById(R.id.tv_friend_name);
            iv_friend = itemView.findViewById(R.id.iv_friend);
            content = itemView.findViewById(R.id.content);

        }

    }
}
