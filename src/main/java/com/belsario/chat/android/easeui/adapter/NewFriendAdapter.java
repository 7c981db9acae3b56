/*
 * Lists incoming friend requests in swipeable SlideLayout rows, each with an avatar, a name, and
 * either a status label or an agree button, plus a delete action revealed by sliding. Taps on the
 * row, on delete and on the agree or refuse buttons go to three separate listeners passed to the
 * constructor. Deleting also removes the entry from the shared list and rebinds every row, so
 * positions captured by older click listeners are refreshed. A text scale read once from the
 * stored "appTextSize" sets the initial name size in each new holder.
 */
package com.belsario.chat.android.easeui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.interfaces.AdapterViewClickListener;
import com.belsario.chat.android.easeui.interfaces.DeleteClickListener;
import com.belsario.chat.android.easeui.interfaces.MyOnStateChangeListener;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.modules.contact.SlideLayout;
import com.belsario.chat.android.easeui.modules.contact.model.NewFriendEntity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.widget.EaseImageView;
import com.belsario.chat.android.utils.SpTools;

import java.util.List;

/**
 * 新的朋友列表展示
 */

public class NewFriendAdapter extends RecyclerView.Adapter<NewFriendAdapter.ViewHolder> {

    private List<NewFriendEntity> friendEntityList;
    private TopContactClick mClickListener;
    private Context mContext;
    private DeleteClickListener mDeleteClickListener;

    private AdapterViewClickListener mViewClicker;
    private float scale = 1.0f;

    public NewFriendAdapter(List<NewFriendEntity> list, Context context, DeleteClickListener clickListener,
                            TopContactClick contactClick,
                            AdapterViewClickListener adapterViewClickListener) {

        this.friendEntityList = list;
        this.mDeleteClickListener = clickListener;
        this.mContext = context;
        this.mClickListener = contactClick;
        this.mViewClicker = adapterViewClickListener;
        // Only the exact value -1 is replaced by 1.0; any other stored value, including other
        // negatives, is kept as the scale.
        scale = SpTools.getFloat(mContext, "appTextSize");
        if (scale == -1) {
            scale = 1.0f;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_new_friend, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final NewFriendEntity newFriendEntity = friendEntityList.get(position);

        Glide.with(mContext)
                .load(newFriendEntity.getAvatar()) // 可以是网络图片的 URL 或本地资源的 URI 或本地文件的路径
                .error(R.drawable.default_avatar) // 设置加载失败时的占位图
                .into(viewHolder.iv_new_friend);
        viewHolder.tv_new_friend.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext,16));
        viewHolder.tv_agree_refuse.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext,14));
        viewHolder.tv_agree.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext,14));
        viewHolder.tv_refuse.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext,14));
        String contentstatus = newFriendEntity.getContentstatus();
        // Status "1" shows the agreed label and "2" the refused one, hiding both buttons; any
        // other value, null included, hides the label and shows only the agree button. The refuse
        // button is hidden in every branch. Each branch sets the visibility of all three views, so
        // recycled rows don't keep an older state.
        if ("1".equals(contentstatus)) {
            viewHolder.tv_agree_refuse.setVisibility(View.VISIBLE);
            viewHolder.tv_agree_refuse.setText("已同意");
            viewHolder.tv_agree.setVisibility(View.GONE);
            viewHolder.tv_refuse.setVisibility(View.GONE);
        } else if ("2".equals(contentstatus)) {
            viewHolder.tv_agree_refuse.setVisibility(View.VISIBLE);
            viewHolder.tv_agree_refuse.setText("已拒绝");
            viewHolder.tv_agree.setVisibility(View.GONE);
            viewHolder.tv_refuse.setVisibility(View.GONE);
        } else {
            viewHolder.tv_agree_refuse.setVisibility(View.GONE);
            viewHolder.tv_agree.setVisibility(View.VISIBLE);
            viewHolder.tv_refuse.setVisibility(View.GONE);
        }
        viewHolder.tv_new_friend.setText(newFriendEntity.getXm());
        viewHolder.rl_slide_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onTopItemClick(position);
            }
        });
        viewHolder.tv_slide_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the bound position with -1 as its second argument before the
                // entry is removed, so it still sees the list in its old state.
                mDeleteClickListener.onDeleteItemClick(position, -1);
                // The delete view's direct parent must be the SlideLayout; otherwise this cast
                // throws ClassCastException.
                SlideLayout parent = (SlideLayout) v.getParent();
                parent.closeMenu();

                // Removes by object rather than by the captured position, so a listener bound
                // before an earlier delete still removes the right entry; the full refresh then
                // rebinds all rows with their current positions.
                friendEntityList.remove(newFriendEntity);
                notifyDataSetChanged();

            }
        });
        viewHolder.tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree and refuse report to the same listener, and the receiver tells them apart
                // by the clicked view.
                mViewClicker.onItemViewClick(v, position);
            }
        });
        viewHolder.tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewClicker.onItemViewClick(v, position);
            }
        });

        ((SlideLayout) (viewHolder.itemView)).setOnStateChangeListener(new MyOnStateChangeListener());

    }

    @Override
    public int getItemCount() {
        return friendEntityList.size();
    }

    /**
     * Non-static so the constructor can read the adapter's scale field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_slide_content;
        private EaseImageView iv_new_friend;
        private TextView tv_new_friend;
        private TextView tv_slide_delete;
        private TextView tv_refuse;
        private TextView tv_agree;
        private TextView tv_agree_refuse;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_slide_content = itemView.findViewById(R.id.rl_slide_content);
            tv_new_friend = itemView.findViewById(R.id.tv_new_friend);
            tv_slide_delete = itemView.findViewById(R.id.tv_slide_delete);
            tv_refuse = itemView.findViewById(R.id.tv_refuse);
            tv_agree = itemView.findViewById(R.id.tv_agree);
            tv_agree_refuse = itemView.findViewById(R.id.tv_agree_refuse);
            iv_new_friend = itemView.findViewById(R.id.iv_new_friend);
            // Sets 16 times the scale in sp, so a stored 1.25 gives 20sp; onBindViewHolder later
            // replaces this with a pixel size from FontControlUtils.
            tv_new_friend.setTextSize(16 * scale);
        }
    }
}
