/*
 * Shows a list of AssistantEntity records, one row each, with the receivers, the time and the
 * content. Formats "4" and "5" hold a JSON FileEntity in the content: format "4" loads the file's
 * URL as an image with Glide, and format "5" shows the file name as text. Any other format is run
 * through EaseSmileUtils for emoji spans. The two click callbacks passed to the constructor get
 * the adapter position of the tapped row, so the caller looks the entity up in its own list.
 */
package com.belsario.chat.android.easeui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.interfaces.AdapterViewClickListener;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.AssistantEntity;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.easeui.utils.EaseSmileUtils;
import com.belsario.chat.android.easeui.utils.FontControlUtils;

import java.util.List;

/**
 * Past group sends: receivers, time and content (text, an image, or a file's name). A tap on the
 * content reports onTopItemClick; a tap on the receivers reports onItemViewClick.
 */
public class AssistantAdapter extends RecyclerView.Adapter<AssistantAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so the caller's changes show up once it notifies the adapter.
     */
    private List<AssistantEntity> mList;
    private Context mContext;
    private TopContactClick mClick;
    private AdapterViewClickListener mViewClick;

    public AssistantAdapter(List<AssistantEntity> list, Context context, TopContactClick topContactClick, AdapterViewClickListener viewClickListener) {
        mList = list;
        mContext = context;
        mClick = topContactClick;
        mViewClick = viewClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_assistant, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AssistantEntity entity = mList.get(position);
        // Text sizes are recomputed on every bind from the base sizes 13 and 15 through
        // FontControlUtils, so a changed font setting reaches rows as they rebind.
        holder.tv_ass_receiver.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 13));
        holder.tv_ass_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 15));
        holder.tv_ass_receiver.setText("收件人：" + entity.getReceiverNames());
        holder.tv_ass_time.setText(entity.getCreatedTime());
        // Example: format "4" parses the content, shows iv_ass_image, hides the text and loads
        // fileUrl with the default image on error. Format "5" hides the image and sets the text to
        // the "[文件] " prefix plus fileName.
        if ("4".equals(entity.getFormat()) || "5".equals(entity.getFormat())) {
            FileEntity file = new Gson().fromJson(entity.getContent(), FileEntity.class);
            boolean image = "4".equals(entity.getFormat());
            // Both views get their visibility set on every bind, because a recycled holder may
            // still show the image or text of an earlier row.
            holder.iv_ass_image.setVisibility(image ? View.VISIBLE : View.GONE);
            holder.tv_ass_content.setVisibility(image ? View.GONE : View.VISIBLE);
            if (image) {
                Glide.with(mContext).load(file.getFileUrl()).error(R.drawable.ease_default_image).into(holder.iv_ass_image);
            } else {
                holder.tv_ass_content.setText("[文件] " + file.getFileName());
            }
        } else {
            holder.iv_ass_image.setVisibility(View.GONE);
            holder.tv_ass_content.setVisibility(View.VISIBLE);
            // SPANNABLE keeps the emoji image spans that getSmiledText puts in the text.
            holder.tv_ass_content.setText(EaseSmileUtils.getSmiledText(mContext, entity.getContent()), TextView.BufferType.SPANNABLE);
        }
        // Listeners are set again on every bind so that a recycled holder reports the position it
        // now shows.
        holder.ll_ass_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.onTopItemClick(position);
            }
        });
        // Only the receivers line reports onItemViewClick, passing the tapped view along with the
        // position.
        holder.tv_ass_receiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewClick.onItemViewClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds each child view once, when the holder is created, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ass_receiver, tv_ass_time, tv_ass_content;
        private ImageView iv_ass_image;
        private View ll_ass_content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_ass_receiver = itemView.findViewById(R.id.tv_ass_receiver);
            tv_ass_time = itemView.findViewById(R.id.tv_ass_time);
            tv_ass_content = itemView.findViewById(R.id.tv_ass_content);
            iv_ass_image = itemView.findViewById(R.id.iv_ass_image);
            ll_ass_content = itemView.findViewById(R.id.ll_ass_content);
        }
    }
}
