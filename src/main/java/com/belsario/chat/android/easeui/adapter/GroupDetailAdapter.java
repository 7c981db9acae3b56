/*
 * Renders group members in a grid with an avatar, a name and a leader badge. Entries whose user id
 * is the sentinel "empty" or "empty2" are drawn as add and remove tiles instead of members. Every
 * tile, sentinel or not, reports its position to TopContactClick, so the caller decides from the
 * position what the tap means. The leader id arrives separately through setLeader.
 */
package com.belsario.chat.android.easeui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.widget.EaseImageView;

import java.util.List;

public class GroupDetailAdapter extends RecyclerView.Adapter<GroupDetailAdapter.ViewHolder> {

    private Context mContext;
    private List<UserEntity> mList;
    private TopContactClick mClickListener;
    private GridLayoutManager manager;
    private String mGroupLeader;
    /**
     * Only stores the id and does not notify, so the badge changes only on rows bound after this
     * call. A null leader hides every badge, since equals with null returns false.
     */
    public void setLeader(String groupLeader){
        this.mGroupLeader = groupLeader;
    };
    public GroupDetailAdapter(Context context, List<UserEntity> list, TopContactClick clickListener,GridLayoutManager manager) {
        this.mContext = context;
        this.mList = list;
        this.mClickListener = clickListener;
        this.manager = manager;
    }

    @Override
    public GroupDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_detail, parent, false);
        TextView tv = view.findViewById(R.id.tv_text_name);
        // The name's text size is set once per holder when it is created, so it carries over to
        // every rebind of that holder.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext,12));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Sentinel tiles clear the name and hide the badge explicitly, because a holder that last
        // showed a member may be reused for them.
        if ("empty".equals(mList.get(position).getUserId())) {
            holder.tv_text_name.setText("");
            holder.iv_group_avatar.setImageResource(R.drawable.icon_add_more);
            holder.tv_group_leader.setVisibility(View.GONE);
        }else if ("empty2".equals(mList.get(position).getUserId())){
            holder.tv_text_name.setText("");
            holder.iv_group_avatar.setImageResource(R.drawable.icon_remove);
            holder.tv_group_leader.setVisibility(View.GONE);
        } else {
            UserEntity userEntity = mList.get(position);
            holder.tv_text_name.setText(userEntity.getXm());
            Glide.with(mContext).load(userEntity.getAvatar()).error(R.drawable.default_avatar)
                    .into(holder.iv_group_avatar);
            // Badge visibility is set in both branches for the same recycling reason. A member
            // matches only when its user id equals the leader id exactly.
            if(userEntity.getUserId().equals(mGroupLeader)){
                holder.tv_group_leader.setVisibility(View.VISIBLE);
            }else{
                holder.tv_group_leader.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time.
                mClickListener.onTopItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private EaseImageView iv_group_avatar;
        private TextView tv_text_name,tv_group_leader;

        public ViewHolder(View view) {
            super(view);
            iv_group_avatar = view.findViewById(R.id.iv_group_avatar);
            tv_text_name = view.findViewById(R.id.tv_text_name);
            tv_group_leader = view.findViewById(R.id.tv_group_leader);
        }
    }
}
