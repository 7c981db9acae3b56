/*
 * Shows email notices in a RecyclerView. Each EmailEntity carries a JSON content string, which is
 * parsed with Gson into the conversation-model EmailEntity to get the sender and subject; the send
 * time and the read flag come from the outer entity. Text sizes come from FontControlUtils, and a
 * row tap reports its position to the TopContactClick passed in.
 */
package com.belsario.chat.android.easeui.adapter;

import android.annotation.SuppressLint;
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
import com.belsario.chat.android.easeui.model.EmailEntity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;

import java.util.List;

/**
 * 新邮件提示通知
 */

public class NewEmailAdapter extends RecyclerView.Adapter<NewEmailAdapter.ViewHolder> {

    private List<EmailEntity> messageList;
    private Context mContext;
    private TopContactClick mContactClick;

    public NewEmailAdapter(List<EmailEntity> list, Context context, TopContactClick contactClick) {

        this.messageList = list;
        this.mContext = context;
        this.mContactClick = contactClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_email_notice, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // Sizes are re-applied on every bind from the base sizes 16, 14 and 12; FontControlUtils
        // returns a pixel value, which is why COMPLEX_UNIT_PX is used.
        viewHolder.tv_email_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext,16));
        viewHolder.tv_tip_read.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext,12));
        viewHolder.tv_email_sender.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext,14));
        viewHolder.tv_email_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext,14));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured when the row was bound; the adapter itself never
                // modifies the list, so this matches the data index.
                mContactClick.onTopItemClick(position);
            }
        });
        EmailEntity emailEntity = messageList.get(position);
        //获取消息内容
        String content = emailEntity.getContent();
        Gson gson = new Gson();
        //解析消息
        com.belsario.chat.android.easeui.modules.conversation.model.EmailEntity entity = gson.fromJson(content, com.belsario.chat.android.easeui.modules.conversation.model.EmailEntity.class);
        viewHolder.tv_email_sender.setText("发件人:" + entity.getFsrxm());
        //发送邮件消息的标题
        viewHolder.tv_email_title.setText(entity.getZt());
        viewHolder.tv_email_time.setText("发件时间:" + emailEntity.getCreatedTime());
        String senderReadStatus = emailEntity.getContentType();

        // Only the exact string "0" counts as read; null or any other value shows the unread
        // badge. Both branches set the text, text color and background, so a recycled holder never
        // keeps the previous row's badge.
        if ("0".equals(senderReadStatus)) {

            viewHolder.tv_tip_read.setText("已读");
            viewHolder.tv_tip_read.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.tv_tip_read.setBackgroundColor(Color.parseColor("#2d8cfa"));
        } else {

            viewHolder.tv_tip_read.setText("未读");
            viewHolder.tv_tip_read.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.tv_tip_read.setBackgroundColor(Color.parseColor("#ff0000"));
        }

    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Inner holder that caches the four text views, looked up once per inflated item_email_notice
     * row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_email_title; //邮件标题

        private TextView tv_email_sender; //邮件发送人

        private TextView tv_email_time; //发件时间

        private TextView tv_tip_read; //已读

        public ViewHolder(View itemView) {
            super(itemView);

            tv_email_title = itemView.findViewById(R.id.tv_email_title);
            tv_email_sender = itemView.findViewById(R.id.tv_email_sender);
            tv_email_time = itemView.findViewById(R.id.tv_email_time);
            tv_tip_read = itemView.findViewById(R.id.tv_tip_read);
        }
    }
}
