/*
 * Binds a list of flow or email entries to rows. Each entry's content field is a JSON string that
 * Gson parses into a title and body, while the sender and time come straight from the entry. Read
 * and done flags choose each badge's label and background, and a tap on a row passes its position
 * to TopContactClick. Font sizes pass through FontControlUtils on every bind, so a changed size
 * setting reaches rows as they are rebound.
 */
package com.belsario.chat.android.easeui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.FlowContentEntity;
import com.belsario.chat.android.easeui.model.FlowEntity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;

import java.util.List;

public class EmailNoticeAdapter extends RecyclerView.Adapter<EmailNoticeAdapter.ViewHolder> {

    /**
     * Kept as the caller's own list object; size and items are read at bind time, so changes show
     * up only after the adapter is notified.
     */
    private List<FlowEntity> messageList;
    private Context mContext;
    private TopContactClick mContactClick;

    public EmailNoticeAdapter(List<FlowEntity> messageList, Context context, TopContactClick topContactClick){
        this.messageList = messageList;
        mContext = context;
        mContactClick = topContactClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_email,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each number is a base size handed to FontControlUtils, and its result is applied in
        // pixels; recomputing on every bind lets a new size setting reach recycled rows.
        holder.tv_email_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 16));
        holder.tv_tip_read.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 12));
        holder.tv_tip_done.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 12));
        holder.tv_email_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 14));
        holder.tv_email_sender.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 14));
        holder.tv_email_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 14));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured when this row was bound; the listener looks up the
                // entry itself.
                mContactClick.onTopItemClick(position);
            }
        });

        FlowEntity flowEntity = messageList.get(position);
        String content = flowEntity.getContent();
        // Gson returns null for null content, so the title and body lines below need content to
        // hold JSON.
        FlowContentEntity contentEntity = new Gson().fromJson(content, FlowContentEntity.class);


        holder.tv_email_sender.setText("发件人:" +flowEntity.getSender());
        holder.tv_email_title.setText(contentEntity.getTitle());
        holder.tv_email_time.setText("发件时间:" + flowEntity.getCreatedTime());
        holder.tv_email_content.setText(contentEntity.getContent());
//        sfyd:0:未阅 ， 1:已阅
        if ("1".equals(flowEntity.getSfyd())){
            holder.tv_tip_read.setText("已读");
            // Both branches set text and background colours, so a recycled row never keeps the
            // badge style of its previous item.
            holder.tv_tip_read.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_tip_read.setBackgroundColor(Color.parseColor("#2d8cfa"));
        }else {
            holder.tv_tip_read.setText("未读");
            holder.tv_tip_read.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_tip_read.setBackgroundColor(Color.parseColor("#ff0000"));
        }

//        sfyb:0:未办， 1:已办
        if ("1".equals(flowEntity.getSfyb())){
            holder.tv_tip_done.setText("已办");
            holder.tv_tip_done.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_tip_done.setBackgroundColor(Color.parseColor("#2d8cfa"));
        }else {
            holder.tv_tip_done.setText("未办");
            holder.tv_tip_done.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_tip_done.setBackgroundColor(Color.parseColor("#ff0000"));
        }

    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_email_title,tv_email_sender,tv_email_time,tv_tip_read,tv_email_content,tv_tip_done ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_email_title = itemView.findViewById(R.id.tv_email_title);
            tv_email_sender = itemView.findViewById(R.id.tv_email_sender);
            tv_email_time = itemView.findViewById(R.id.tv_email_time);
            tv_tip_read = itemView.findViewById(R.id.tv_tip_read);
            tv_email_content = itemView.findViewById(R.id.tv_email_content);
            tv_tip_done = itemView.findViewById(R.id.tv_tip_done);
        }
    }
}
