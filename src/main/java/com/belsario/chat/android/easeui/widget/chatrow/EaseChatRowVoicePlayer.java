/*
 * Holds one process-wide MediaPlayer and the id of the message it plays, so at most one voice
 * plays at a time. play and subPlay read the source from FileEntity JSON and both go through
 * start, which always stops the current player first and starts a new one only for a different id
 * with a non-null source. On completion the state is cleared before the caller's listener runs.
 */
package com.belsario.chat.android.easeui.widget.chatrow;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.gson.Gson;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.model.Message;

/**
 * Plays one voice message at a time. Playing the message that is playing stops it; playing
 * another stops the first.
 */
public class EaseChatRowVoicePlayer {
    private static EaseChatRowVoicePlayer instance;
    private MediaPlayer mediaPlayer;
    private String playingId;

    /**
     * The context is unused; the single instance is made lazily under the class lock.
     */
    public static synchronized EaseChatRowVoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new EaseChatRowVoicePlayer();
        }
        return instance;
    }

    /** Plays a voice message of the list: the local recording until the upload is sent, then its URL. */
    public void play(Message message, MediaPlayer.OnCompletionListener listener) {
        FileEntity entity = new Gson().fromJson(message.getContent(), FileEntity.class);
        start(message.getId(), message.isNotReceived() ? entity.getFileName() : entity.getFileUrl(), listener);
    }

    /** Plays a quoted voice message; content is its FileEntity JSON. */
    public void subPlay(String msgId, String content, MediaPlayer.OnCompletionListener listener) {
        start(msgId, new Gson().fromJson(content, FileEntity.class).getFileUrl(), listener);
    }

    private void start(String msgId, String source, MediaPlayer.OnCompletionListener listener) {
        // Read before stop clears playingId: while "a" plays, start("a") only stops it, a toggle,
        // and start("b") stops "a" and plays "b".
        boolean same = msgId != null && msgId.equals(playingId);
        stop();
        if (same || source == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(source);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> {
                stop();
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            });
            player.prepareAsync();
            // Set at once, before preparation ends, so isPlaying is already true when the caller
            // updates its label.
            mediaPlayer = player;
            playingId = msgId;
        } catch (Exception e) {
            player.release();
        }
    }

    /**
     * True while a player is held, including while it is still preparing; this is not
     * MediaPlayer.isPlaying.
     */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    public String getCurrentPlayingId() {
        return playingId;
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException on a player not yet prepared; it is ignored so
                // release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
        }
        mediaPlayer = null;
        playingId = null;
    }
}
