/*
 * Builds outgoing chat Message objects and hands them to CIMPushManager, reporting the outcome to
 * the presenter's view on the UI thread. Every send method reads the current user (USERNAME),
 * conversation type (CONVERTYPE) and conversation key (CHATKEY) from SpTools preferences and
 * compares the user with the inherited toChatUsername to pick routing fields. Group text and quote
 * sends also consume the pending @-mention list stored under EXTRA_PEOPLE and then reset it to an
 * empty string. Those preferences must be set for the open conversation before any send method is
 * called. Helpers for video thumbnails and HEIF-to-JPEG conversion report failures to the view or
 * fall back to the input.
 */
package com.belsario.chat.android.easeui.modules.chat.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belsario.chat.android.CIMPushManager;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.modules.chat.EaseChatFragment;
import com.belsario.chat.android.easeui.modules.chat.model.AtEntity;
import com.belsario.chat.android.easeui.modules.chat.model.ExtraEntity;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntityResponse;
import com.belsario.chat.android.easeui.modules.chat.model.QuoteEntity;
import com.belsario.chat.android.easeui.utils.EaseFileUtils;
import com.belsario.chat.android.easeui.utils.EaseImageUtils;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.model.ReConnectEvent;
import com.belsario.chat.android.utils.SpTools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

import org.simple.eventbus.EventBus;

public class EaseHandleMessagePresenterImpl extends EaseHandleMessagePresenter {
    /**
     * Log tag used by getThumbPath when a thumbnail cannot be written.
     */
    private static final String TAG = "EaseChatLayout";

    @Override
    public void sendTextMessage(String content) {
        sendTextMessage(content, false);
    }

    /**
     * Does nothing; mentions are instead attached by the text and quote senders from the
     * EXTRA_PEOPLE preference.
     */
    @Override
    public void sendAtMessage(String content) {

    }

    @Override
    public void sendQuoteMessage(String content, String quote) {
        // The conversation type chooses routing below: "3" fills only the receiver, while "4"
        // fills the group id from CHATKEY and leaves the receiver empty.
        String chatType = SpTools.getString(mView.context(), SpKey.CONVERTYPE);

        Message message = new Message();
        String sender = SpTools.getString(mView.context(), SpKey.USERNAME);
        String conversationFlag =
            SpTools.getString(mView.context(), SpKey.CHATKEY);
        // Checked before the chat type, so a conversation with yourself always takes this branch
        // whatever CONVERTYPE holds.
        if (SpTools.getString(mView.context(), SpKey.USERNAME).equals(toChatUsername)) {
            message.setMethod("71");
            message.setMessageType("7");
            message.setTitle("文件传输消息");
            message.setGroupId("");
            message.setReceiver(toChatUsername);
            message.setFormat("3");
        } else if ("3".equals(chatType)) {
            message.setMethod("3");
            message.setMessageType("3");
            message.setTitle("普通消息");
            message.setGroupId("");
            message.setReceiver(toChatUsername);
            message.setFormat("3");
        }

        Gson gson = new Gson();
        ExtraEntity extraEntity = new ExtraEntity();
        // The quote argument must be JSON that Gson can map onto QuoteEntity; malformed JSON
        // throws before anything is stored or sent.
        QuoteEntity entity = gson.fromJson(quote, QuoteEntity.class);
        extraEntity.setQuote(entity);

        // A separate if rather than an else-if, so the group fields are applied after the branches
        // above and override them when the type is "4".
        if ("4".equals(chatType)) {
            message.setMessageType("4");
            message.setTitle("群聊消息");
            message.setGroupId(SpTools.getString(mView.context(), SpKey.CHATKEY));
            message.setReceiver("");
            message.setMethod("4");

            // Either the literal "AllPeople" or a JSON string array; for example ["u1","u2"]
            // becomes a receiver list of two ids with allPeople false.
            String atPeople = SpTools.getString(mView.context(), SpKey.EXTRA_PEOPLE);
            if (atPeople != null && !atPeople.isEmpty()) {
                AtEntity atEntity = new AtEntity();
                if (atPeople.equals("AllPeople")) {
                    atEntity.setAllPeople(true);
                } else {
                    atEntity.setAllPeople(false);
                    atEntity.setReciever(
                        gson.fromJson(atPeople, new TypeToken<List<String>>() {
                        }.getType()));
                }
                extraEntity.setAt(atEntity);
            }
            // Cleared after every group quote send, even when no mention was pending, so the next
            // message does not inherit the same mentions.
            SpTools.putString(mView.context(), SpKey.EXTRA_PEOPLE, "");
        }

        // The extra always carries the serialized quote, plus the mention data in groups, so the
        // format is set here for every branch.
        message.setExtra(gson.toJson(extraEntity));
        message.setFormat("6");
        message.setChatKey(conversationFlag);
        message.setSender(sender);
        message.setContent(content);
        message.setTimestamp(System.currentTimeMillis());
        // A fresh id from createSessionId is used both as the local record key and as the id sent
        // to the server.
        message.setId(String.valueOf(createSessionId()));
        message.setNotReceived(true);

        // Stored locally and marked not yet received before the network send, so the message
        // appears in history even if sending fails afterwards.
        DataUtils.putChatData(mView.context(), message, true);

        //调用发送消息
        sendMessage(message);
    }

    /**
     * Same routing as sendQuoteMessage, but the extra is empty unless a group mention is pending;
     * isNeedGroupAck is not read.
     */
    @Override
    public void sendTextMessage(String content, boolean isNeedGroupAck) {

        String chatType =
            SpTools.getString(mView.context(), SpKey.CONVERTYPE);

        Message message = new Message();
        if (SpTools.getString(mView.context(), SpKey.USERNAME).equals(toChatUsername)) {
            message.setMethod("71");
            message.setMessageType("7");
            message.setTitle("文件传输消息");
            message.setGroupId("");
            message.setReceiver(toChatUsername);
            message.setExtra("");
            message.setFormat("3");
        } else if ("3".equals(chatType)) {
            message.setMessageType("3");
            message.setTitle("普通消息");
            message.setGroupId("");
            message.setMethod("3");
            message.setReceiver(toChatUsername);
            message.setExtra("");
            message.setFormat("3");
        } else if ("4".equals(chatType)) {
            message.setMessageType("4");
            message.setTitle("群聊消息");
            message.setGroupId(
                SpTools.getString(mView.context(),
                    SpKey.CHATKEY));
            message.setReceiver("");
            message.setMethod("4");

            String atPeople =
                SpTools.getString(mView.context(),
                    SpKey.EXTRA_PEOPLE);
            Gson gson = new Gson();
            // With mentions the extra holds the AtEntity JSON and the format becomes "6"; without
            // them the extra stays empty and the format is "3".
            if (atPeople != null && !atPeople.isEmpty()) {
                ExtraEntity extraEntity = new ExtraEntity();
                AtEntity atEntity = new AtEntity();
                if (atPeople.equals("AllPeople")) {
                    atEntity.setAllPeople(true);
                } else {
                    atEntity.setAllPeople(false);
                    atEntity.setReciever(
                        gson.fromJson(atPeople, new TypeToken<List<String>>() {
                        }.getType()));
                }
                extraEntity.setAt(atEntity);
                message.setExtra(gson.toJson(extraEntity));
                message.setFormat("6");
            } else {
                message.setExtra("");
                message.setFormat("3");
            }
            // Reset unconditionally so a mention chosen for one group message is not reused by the
            // next one.
            SpTools.putString(mView.context(), SpKey.EXTRA_PEOPLE, "");
        }
        // The chat key and sender are set after the branches, so they are filled even when neither
        // the self nor the "3"/"4" branch matched.
        message.setChatKey(
            SpTools.getString(mView.context(), SpKey.CHATKEY));
        message.setSender(SpTools.getString(mView.context(), SpKey.USERNAME));
        message.setContent(content);
        message.setTimestamp(System.currentTimeMillis());
        message.setId(String.valueOf(createSessionId()));
        message.setNotReceived(true);

        DataUtils.putChatData(mView.context(), message, true);
        //调用发送消息
        sendMessage(message);
    }

    /**
     * Combines the clock and a random number into a 64-bit id: the high 32 bits are the current
     * milliseconds truncated to 31 bits, the low bits a random non-negative int.
     */
    private long createSessionId() {
        Random randomNum = new Random();
        // Masking to 31 bits keeps the shifted value non-negative; for example a masked time of 5
        // shifted by 32 gives 21474836480.
        long tag = System.currentTimeMillis() & 0x7fffffffL;
        tag <<= 32;
        // ORing in a random 7 with the example above yields 21474836487; the random part keeps ids
        // apart when two messages share a millisecond.
        long sessionId = tag | Math.abs(randomNum.nextInt());
        return sessionId;
    }

    /**
     * Sends a big-expression message with fixed format "12" and an empty extra; unlike text
     * messages it is not written to local storage first or flagged as not received.
     */
    @Override
    public void sendBigExpressionMessage(String content, String extraJson) {

        String chatType =
            SpTools.getString(mView.context(), SpKey.CONVERTYPE);

        Message message = new Message();
        if (SpTools.getString(mView.context(), SpKey.USERNAME).equals(toChatUsername)) {
            message.setMessageType("7");
            message.setTitle("文件传输消息");
            message.setGroupId("");
            message.setMethod("71");
            message.setReceiver(toChatUsername);
        } else if ("3".equals(chatType)) {
            message.setMessageType("3");
            message.setTitle("普通消息");
            message.setGroupId("");
            message.setMethod("3");
            message.setReceiver(toChatUsername);
        } else if ("4".equals(chatType)) {
            message.setMessageType("4");
            message.setTitle("群聊消息");
            message.setGroupId(
                SpTools.getString(mView.context(),
                    SpKey.CHATKEY));
            message.setReceiver("");
            message.setMethod("4");
        }
        message.setChatKey(
            SpTools.getString(mView.context(), SpKey.CHATKEY));
        message.setSender(SpTools.getString(mView.context(), SpKey.USERNAME));
        message.setContent(content);
        message.setTimestamp(System.currentTimeMillis());
        message.setExtra("");
        message.setFormat("12");
        message.setId(String.valueOf(createSessionId()));

        sendMessage(message);
    }

    /**
     * The caller supplies the message id in extra, usually one already used for a local
     * placeholder, so no new session id is generated here.
     */
    @Override
    public void sendVoiceMessage(FileEntity fileEntity, String extra) {
        String chatType = SpTools.getString(mView.context(), SpKey.CONVERTYPE);

        Message message = new Message();
        if (SpTools.getString(mView.context(), SpKey.USERNAME).equals(toChatUsername)) {
            message.setMessageType("7");
            message.setTitle("文件传输消息");
            message.setGroupId("");
            message.setMethod("71");
            message.setReceiver(toChatUsername);
        } else if ("3".equals(chatType)) {
            message.setMessageType("3");
            message.setTitle("普通消息");
            message.setGroupId("");
            message.setMethod("3");
            message.setReceiver(toChatUsername);
        } else if ("4".equals(chatType)) {
            message.setMessageType("4");
            message.setTitle("群聊消息");
            message.setGroupId(SpTools.getString(mView.context(), SpKey.CHATKEY));
            message.setReceiver("");
            message.setMethod("4");
        }
        message.setChatKey(SpTools.getString(mView.context(), SpKey.CHATKEY));
        message.setSender(SpTools.getString(mView.context(), SpKey.USERNAME));
        // The FileEntity is serialized as the body, and its own format value becomes the message
        // format.
        message.setContent(new Gson().toJson(fileEntity));
        message.setTimestamp(System.currentTimeMillis());
        message.setExtra("");
        message.setFormat(fileEntity.getFormat());
        message.setId(extra);

        //直接发送消息
        sendMessage(message);
    }

    /**
     * Built the same way as a voice message: FileEntity JSON as content, its format as the message
     * format, and the caller's id.
     */
    @Override
    public void sendImageMessage(FileEntity fileEntity, String extra) {

        String chatType = SpTools.getString(mView.context(), SpKey.CONVERTYPE);

        Message message = new Message();
        if (SpTools.getString(mView.context(), SpKey.USERNAME).equals(toChatUsername)) {
            message.setMessageType("7");
            message.setTitle("文件传输消息");
            message.setGroupId("");
            message.setMethod("71");
            message.setReceiver(toChatUsername);
        } else if ("3".equals(chatType)) {
            message.setMessageType("3");
            message.setTitle("普通消息");
            message.setGroupId("");
            message.setMethod("3");
            message.setReceiver(toChatUsername);
        } else if ("4".equals(chatType)) {
            message.setMessageType("4");
            message.setTitle("群聊消息");
            message.setGroupId(SpTools.getString(mView.context(), SpKey.CHATKEY));
            message.setReceiver("");
            message.setMethod("4");
        }

        message.setChatKey(SpTools.getString(mView.context(), SpKey.CHATKEY));
        message.setSender(SpTools.getString(mView.context(), SpKey.USERNAME));
        message.setContent(new Gson().toJson(fileEntity));
        message.setTimestamp(System.currentTimeMillis());
        message.setExtra("");
        message.setFormat(fileEntity.getFormat());
        message.setId(extra);

        sendMessage(message);
    }

    @Override
    public void sendImageMessage(Uri imageUri, boolean isNeedGroupAck) {

    }

    /**
     * Routes the same way as other file-based messages, but hands the finished message to EventBus
     * instead of calling sendMessage.
     */
    @Override
    public void sendFileMessage(FileEntity fileEntity, String extra) {

        String chatType = SpTools.getString(mView.context(), SpKey.CONVERTYPE);

        Message message = new Message();
        if (SpTools.getString(mView.context(), SpKey.USERNAME).equals(toChatUsername)) {
            message.setMessageType("7");
            message.setTitle("文件传输消息");
            message.setGroupId("");
            message.setMethod("71");
            message.setReceiver(toChatUsername);
        } else if ("3".equals(chatType)) {
            message.setMessageType("3");
            message.setTitle("普通消息");
            message.setGroupId("");
            message.setMethod("3");
            message.setReceiver(toChatUsername);
        } else if ("4".equals(chatType)) {
            message.setMessageType("4");
            message.setTitle("群聊消息");
            message.setMethod("4");
            message.setGroupId(SpTools.getString(mView.context(), SpKey.CHATKEY));
            message.setReceiver("");
        }
        message.setChatKey(SpTools.getString(mView.context(), SpKey.CHATKEY));
        message.setSender(SpTools.getString(mView.context(), SpKey.USERNAME));
        message.setContent(new Gson().toJson(fileEntity));
        message.setTimestamp(System.currentTimeMillis());
        message.setExtra("");
        message.setFormat(fileEntity.getFormat());
        message.setId(extra);

        // Only while the device reports a network connection is the message posted as a
        // ReConnectEvent for a subscriber to deliver.
        if (CIMPushManager.isNetworkConnected(mView.context())) {
            EventBus.getDefault().post(new ReConnectEvent(message));
            return;
        }
        if (isActive()) {
            runOnUI(() -> mView.sendMessageFail("network is not connected!"));
        }
    }

    @Override
    public void sendLocationMessage(double latitude, double longitude, String locationAddress, String extra) {

    }

    /**
     * Single exit point for all text, quote, expression, voice and image sends.
     */
    @Override
    public void sendMessage(final Message message) {
        // A null message never reaches the push service; the view hears of it only while the
        // presenter is still active.
        if (message == null) {
            if (isActive()) {
                runOnUI(() -> mView.sendMessageFail("message is null!"));
            }
            return;
        }
        //调用推送服务发送消息
        CIMPushManager.sendMessage(mView.context(), message);

        // The finish callback runs right after handing off to CIMPushManager, so it reflects a
        // dispatched message rather than a server acknowledgement.
        if (isActive()) {
            runOnUI(() -> mView.sendMessageFinish(message));
        }
    }

    /**
     * Sends a Hyphenate CMD message carrying the action string to toChatUsername, flagged for
     * online-only delivery through EMClient's chat manager.
     */
    @Override
    public void sendCmdMessage(String action) {
        final EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        cmdBody.deliverOnlineOnly(true);
        cmdMsg.addBody(cmdBody);
        cmdMsg.setTo(toChatUsername);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * Writes a JPEG thumbnail for a video and returns its absolute path, or an empty string when
     * the Uri does not resolve to an existing file or extraction fails.
     */
    private String getThumbPath(Uri videoUri) {
        if (!EaseFileUtils.isFileExistByUri(mView.context(), videoUri)) {
            return "";
        }
        String videoPath = EaseFileUtils.getFilePath(mView.context(), videoUri);
        // The name carries the current milliseconds, so each call writes a new file in the SDK's
        // video directory instead of overwriting an earlier thumbnail.
        File file = new File(PathUtil.getInstance().getVideoPath(), "thvideo" + System.currentTimeMillis() + ".jpeg");
        try {
            // A real readable path lets ThumbnailUtils work on the file; otherwise the frame is
            // read through the content Uri with MediaMetadataRetriever.
            boolean fileExist = !TextUtils.isEmpty(videoPath) && new File(videoPath).exists();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                Bitmap ThumbBitmap;
                if (fileExist) {
                    ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                } else {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                        media.setDataSource(mView.context(), videoUri);
                        ThumbBitmap = media.getFrameAtTime();
                    } finally {
                        media.release();
                    }
                }
                // Quality 100 keeps JPEG compression at its highest setting; a null bitmap here throws
                // and is handled by the catch below.
                ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            EMLog.e(TAG, e.getMessage());
            if (isActive()) {
                runOnUI(() -> mView.createThumbFileFail(e.getMessage()));
            }
            return "";
        }

        return file.getAbsolutePath();
    }

    /** Uploads the picked video, then sends it as a format "5" file (its mp4 name picks the video row). */
    @Override
    public void sendVideoMessage(Uri videoUri, int videoLength) {
        File file = EaseChatFragment.uriToFileApiQ(videoUri, mView.context());
        if (file == null) {
            mView.sendMessageFail("视频读取失败");
            return;
        }
        String id = String.valueOf(createSessionId());
        OkGo.<String>post(SpTools.getString(mView.context(), UrlConstant.BASE_URL) + UrlConstant.UPLOAD_FILE).tag(this)
                .headers("Authorization", SpTools.getString(mView.context(), SpKey.TOKEN))
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        FileEntityResponse reply = new Gson().fromJson(response.body(), FileEntityResponse.class);
                        if (reply != null && reply.getCode() == 200 && reply.getData() != null) {
                            reply.getData().setFormat("5");
                            reply.getData().setDuration(String.valueOf(videoLength));
                            sendImageMessage(reply.getData(), id);
                        } else {
                            mView.sendMessageFail("上传失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mView.sendMessageFail("上传失败");
                    }
                });
    }

    /**
     * Returns a Uri for a JPEG copy when the image is HEIF, and the original Uri in every other
     * case, including any exception.
     */
    private Uri handleImageHeifToJpeg(Uri originUri) {
        Uri newUri = originUri;
        try {
            String fileName = EaseFileUtils.getFilePath(mView.context(), originUri);
            // Reads bitmap options from the file path when it exists on disk, otherwise from the
            // content Uri, to learn the MIME type.
            BitmapFactory.Options options = TextUtils.isEmpty(fileName) || !new File(fileName).exists() ?
                ImageUtils.getBitmapOptions(mView.context(), originUri) :
                ImageUtils.getBitmapOptions(fileName);
            String mimeType = options.outMimeType;
            if ("image/heif".equalsIgnoreCase(mimeType)) {//如果是heif格式
                // Every conversion writes the same temp file name in the image directory, so a
                // later conversion replaces the previous JPEG.
                newUri = EaseImageUtils.imageToJpeg(mView.context(), originUri, new File(PathUtil.getInstance().getImagePath(), "image_message_temp.jpeg"));
            }
        } catch (Exception e) {
            // Errors are only printed, leaving newUri as the original so callers still get a
            // usable Uri.
            e.printStackTrace();
        }

        return newUri;
    }

    @Override
    public void addMessageAttributes(Message message) {
    }

    @Override
    public void resendMessage(Message message) {

    }

    @Override
    public void recallMessage(Message message) {
    }

    @Override
    public void deleteMessage(Message message) {
    }

    @Override
    public void translateMessage(Message message, String langFrom, boolean showTranslation) {
    }

    @Override
    public void hideTranslate(Message message) {

    }
}
