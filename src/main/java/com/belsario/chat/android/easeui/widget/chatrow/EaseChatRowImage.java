package com.belsario.chat.android.easeui.widget.chatrow;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;

/**
 * An image message. Until the server has it, the local file (fileName holds its path) is shown;
 * then the uploaded URL. A tap goes to the bubble listener, which opens the viewer.
 */
public class EaseChatRowImage extends EaseChatRowAttachment {

    public EaseChatRowImage(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onSetUpBubble(FileEntity entity) {
        rowImage.setVisibility(VISIBLE);
        rowName.setVisibility(GONE);
        rowSize.setVisibility(GONE);
        String source = message.isNotReceived() ? entity.getFileName() : entity.getFileUrl();
        Glide.with(context).load(source).placeholder(R.drawable.ease_default_image)
                .error(R.drawable.ease_default_image).into(rowImage);
    }
}
