package com.belsario.chat.android.easeui.widget.chatrow;

import android.content.Context;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;

/**
 * A video message (a format-5 file whose content names an mp4): its name and size; a tap goes to
 * the bubble listener, which opens it.
 */
public class EaseChatRowVideo extends EaseChatRowAttachment {

    public EaseChatRowVideo(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onSetUpBubble(FileEntity entity) {
        rowIcon.setVisibility(VISIBLE);
        rowIcon.setImageResource(R.drawable.ic_file);
        rowName.setText("[视频] " + (entity.getFileName() == null ? "" : entity.getFileName()));
        rowSize.setText(entity.getFileSize());
    }
}
