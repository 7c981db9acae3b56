package com.belsario.chat.android.easeui.widget.chatrow;

import android.content.Context;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;

/**
 * A file message: icon, name and size; a tap goes to the bubble listener, which opens it.
 */
public class EaseChatRowFile extends EaseChatRowAttachment {

    public EaseChatRowFile(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onSetUpBubble(FileEntity entity) {
        rowIcon.setVisibility(VISIBLE);
        rowIcon.setImageResource(R.drawable.ic_file);
        rowName.setText(entity.getFileName());
        rowSize.setText(entity.getFileSize());
    }
}
