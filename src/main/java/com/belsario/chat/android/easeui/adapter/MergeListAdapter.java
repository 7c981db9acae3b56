/*
 * Turns each MergeContentEntity into one line of the form "name：content", with a bracketed label
 * in place of non-text formats. The line goes through EaseSmileUtils so emoji text renders as
 * images. A tap hands the row's position to the TopContactClick callback.
 */
package com.belsario.chat.android.easeui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.modules.chat.model.MergeContentEntity;
import com.belsario.chat.android.easeui.utils.EaseSmileUtils;
import com.belsario.chat.android.easeui.utils.FontControlUtils;

import java.util.List;

/**
 * Preview lines of a merged record, "name: content", with a word in place of non-text content.
 */
public class MergeListAdapter extends RecyclerView.Adapter<MergeListAdapter.ViewHolder> {

    private List<MergeContentEntity> mList;
    private Context mContext;
    private TopContactClick mClick;

    public MergeListAdapter(List<MergeContentEntity> list, Context context, TopContactClick topContactClick) {
        mList = list;
        mContext = context;
        mClick = topContactClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_merge_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MergeContentEntity entity = mList.get(position);
        String format = entity.getFormat();
        String content;
        // Format codes map to fixed labels. 4 and 12 share one label, 5 has its own, 7, 8 and 9
        // share one, and 10 and 11 each have their own. For example, an entry of format "8" shows
        // the same label as one of format "7".
        if ("4".equals(format) || "12".equals(format)) {
            content = "[图片]";
        } else if ("5".equals(format)) {
            content = "[文件]";
        } else if ("7".equals(format) || "8".equals(format) || "9".equals(format)) {
            content = "[名片]";
        } else if ("10".equals(format)) {
            content = "[语音消息]";
        } else if ("11".equals(format)) {
            content = "[聊天记录]";
        } else {
            // Any other format, including null, shows the raw content. Null content becomes an
            // empty string, so the line still reads "name：".
            content = entity.getContent() == null ? "" : entity.getContent();
        }
        // 12 is the base size given to FontControlUtils.setControlFontSize; its result is applied
        // in pixels.
        holder.tv_merge_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 12));
        // The separator is a full-width colon, and the whole line, name included, goes through
        // emoji substitution.
        holder.tv_merge_item.setText(EaseSmileUtils.getSmiledText(mContext, entity.getName() + "：" + content));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.onTopItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_merge_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_merge_item = itemView.findViewById(R.id.tv_merge_item);
        }
    }
}
