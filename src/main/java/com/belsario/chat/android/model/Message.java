/*
 * Plain data holder for one chat message: private fields with paired accessors and no logic,
 * except that title has only a setter and senderHeader and userId only getters. Every field is a
 * String or a primitive, so default Java serialization covers the whole object. The chat rows read
 * it: sender picks the row's side, content carries an attachment's FileEntity JSON, and
 * notReceived, showFailure and hasRead pick the send and read marks.
 */
package com.belsario.chat.android.model;

import java.io.Serializable;

/**
 * One chat message as the push socket and the REST replies carry it (Gson keys = field names).
 * A conversation-list entry is the last Message of its chat, with unReadCount and show2 (a
 * pending @-notice) kept by DataUtils.
 */
public class Message implements Serializable {
    /**
     * Matched against EaseChatRowVoicePlayer's playing id, so a voice row knows whether its
     * message is the one playing.
     */
    private String id;
    private String chatKey;
    private String content;
    private String createdTime;
    private String extra;
    private String format;
    /**
     * Compared as text: the attachment rows show the read label only for "3" and the sender's name
     * only for "4".
     */
    private String messageType;
    private String method;
    private String title;
    private String name;
    private String receiver;
    private String sender;
    private String senderHeader;
    /**
     * Null or empty hides the row's time label; any other value is shown as given.
     */
    private String showTime;
    private String groupId;
    private String userId;
    private long timestamp;
    private boolean hasRead;
    /**
     * True until the server acknowledges the message; while true, a sent row shows the spinner or
     * failure mark, and an image or voice uses the local fileName path instead of fileUrl.
     */
    private boolean notReceived;
    /**
     * Has effect only while notReceived is true: together they switch the spinner to the failure
     * mark.
     */
    private boolean showFailure;
    private int unReadCount;
    private boolean show2;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getChatKey() { return chatKey; }
    public void setChatKey(String chatKey) { this.chatKey = chatKey; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreatedTime() { return createdTime; }
    public void setCreatedTime(String createdTime) { this.createdTime = createdTime; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getMessageType() { return messageType; }
    public void setMessageType(String messageType) { this.messageType = messageType; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public void setTitle(String title) { this.title = title; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getReceiver() { return receiver; }
    public void setReceiver(String receiver) { this.receiver = receiver; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public String getSenderHeader() { return senderHeader; }
    public String getShowTime() { return showTime; }
    public void setShowTime(String showTime) { this.showTime = showTime; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getUserId() { return userId; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public boolean isHasRead() { return hasRead; }
    public void setHasRead(boolean hasRead) { this.hasRead = hasRead; }
    public boolean isNotReceived() { return notReceived; }
    public void setNotReceived(boolean notReceived) { this.notReceived = notReceived; }
    public boolean isShowFailure() { return showFailure; }
    public void setShowFailure(boolean showFailure) { this.showFailure = showFailure; }
    public int getUnReadCount() { return unReadCount; }
    public void setUnReadCount(int unReadCount) { this.unReadCount = unReadCount; }
    public boolean isShow2() { return show2; }
    public void setShow2(boolean show2) { this.show2 = show2; }
}
