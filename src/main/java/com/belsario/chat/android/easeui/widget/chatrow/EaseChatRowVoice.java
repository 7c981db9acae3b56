/*
 * Shows a voice message's length and whether it is playing, and drives the shared
 * EaseChatRowVoicePlayer from taps on the bubble.
 */
package com.belsario.chat.android.easeui.widget.chatrow;

import android.content.Context;

import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.utils.SpTools;

/**
 * A voice message: its length; a tap plays it, a second tap stops it.
 */
public class EaseChatRowVoice extends EaseChatRowAttachment {

    public EaseChatRowVoice(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onSetUpBubble(FileEntity entity) {
        EaseChatRowVoicePlayer player = EaseChatRowVoicePlayer.getInstance(context);
        rowName.setText("[语音] " + (entity.getDuration() == null ? "" : entity.getDuration() + "\""));
        rowSize.setText(player.isPlaying() && message.getId().equals(player.getCurrentPlayingId()) ? "播放中" : "");
        // In multi-choose mode the bubble keeps the base's cleared listener so taps reach the
        // check box; otherwise this listener replaces the base's bubble tap.
        if (!SpTools.getBoolean(context, SpKey.MULTICHOOSE)) {
            bubbleLayout.setOnClickListener(v -> {
                player.play(message, mp -> rowSize.setText(""));
                // Read right after play: a started message already counts as playing, and a second
                // tap has stopped it, which clears the label.
                rowSize.setText(player.isPlaying() ? "播放中" : "");
            });
        }
    }
}
