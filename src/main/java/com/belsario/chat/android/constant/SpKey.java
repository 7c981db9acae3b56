/*
 * String key names under which the app stores and passes values such as the current account,
 * conversation id and type, token and display settings; the fields hold only the key names, never
 * the values.
 */
package com.belsario.chat.android.constant;

public class SpKey {
    public static String schoolPreUrl = "schoolPreUrl";
    public static String USERNAME = "userName";//当前用户的账号
    public static String CONVERSATIONID = "conversationId";//会话的id
    public static String CONVERTYPE = "conversation_type";//会话的类型，是群聊还是单聊

    public static String TYPE_GROUP = "typeGroup";
    public static String CHATKEY = "chatKey";
    public static String MYNAME = "myName";//自己的名称
    public static String MYAVATAR = "myAvatar";//自己的头像
    public static String FRIENDCOUNT = "friendRequest";
    public static String TOKEN = "token";
        //多个用户之间通过键值对传递时使用
    public static String EXTRA_PEOPLE = "extraPeople";
        //邮件时组成邮件的相应部分
    public static String BMMC = "bmmc";
    public static String BMDM = "bmdm";
    public static String MESSAGE_ID = "messageId";
    public static String MULTICHOOSE = "multiChoose";

    /**
     * Only these two keys are final; every other key here is a plain static field that code can
     * reassign at runtime.
     */
    public final static String FLAG_SLIDE_GRADLE = "slideGrade";
    public final static String FLAG_TEXT_SIZE = "appTextSize";
}
