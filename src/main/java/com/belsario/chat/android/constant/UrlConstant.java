/*
 * Endpoint paths for the chat server's REST API, plus three fields (BASE_URL, CIM_HOST,
 * DIGITAL_KEY) that hold short identifiers rather than paths. The paths carry no scheme or host,
 * so a request needs a base address joined in front of them before it can be sent. Several
 * features keep an older and a newer path side by side (message list, flow list, friends,
 * organisation user list), and callers choose one by the field they reference.
 */
package com.belsario.chat.android.constant;

public class UrlConstant {

    /**
     * Holds an identifier, not an address; the paths below are relative and only become usable
     * once a base is put in front of them.
     */
    public static String BASE_URL = "chatRestUrl";
    public static String CIM_HOST = "chatPreUrl";
    public static String IS_IN_GROUP = "api/message/hasJoinedGroup";//判断当前群组是否被已经解散删除
    public static String USER_INFO = "api/message/getUserinfo";
    public static String USER_TARGET_INFO = "api/message/getTargetUserinfo";
    public static String MESSAGE_LIST = "api/chatMessage/getMessageList";
    /**
     * Newer paged variant; MESSAGE_LIST above stays defined, so both paths can still be used.
     */
    public static String MESSAGE_LIST_NEW = "api/chatMessage/getMessagePage";
    public static String GET_EMAIL_LIST = "api/chatMessage/getEmailList";
    /**
     * The fetch has its own acknowledgement path, ACK_OFFLINE_MESSAGES, defined further down.
     */
    public static String GET_OFFLINE_MESSAGES = "api/chatMessage/getOffLineMessage";
    public static String GET_FLOW_LIST = "api/chatMessage/getFlowList";
    public static String GET_FLOW_LIST_NEW = "api/chatMessage/searchFlow";
    public static String UPLOAD_FILE = "api/message/fileUpload";
    public static String MY_FRIENDS = "api/message/getUserFriend";
    /**
     * Unlike most paths here this one starts with a slash, as do XG_XYH and the digital card
     * paths; whether that gives a double slash depends on how the base address is joined.
     */
    public static String MY_FRIENDS_NEW = "/api/message/getUserFriendV2";
    public static String DELETE_CONVERSION = "api/chatMessage/deleteEcho";
    public static String TOP_CONTACT = "api/chatMessage/toppingChat";
    public static String DISTURB_CHAT = "api/chatMessage/disturbedChat";
    public static String DISTURB_CHAT_LIST = "api/chatMessage/getDisturbedList";
    public static String MODIFY_INFO = "api/message/saveUserinfo";
    public static String GROUP_CHAT = "api/chatMessage/getGroupChat";
    public static String NEW_FRIEND = "api/message/getUserReceiveList";
    public static String RECOMMEND_USER = "api/message/recommendUserNew";
    public static String ZZJG_SEARCH = "api/chatMessage/findPeople";
    /**
     * Same last segment as FORWARD_SEARCH_PEOPLE, but under api/chatMessage instead of
     * api/message, so the two are different endpoints.
     */
    public static String GET_SEARCH_LIST = "api/chatMessage/searchForPeople";
    public static String SEARCH_HISTORY = "api/chatMessage/searchPrivateChat";
    public static String SEARCH_GROUP_HISTORY = "api/chatMessage/searchGroupChat";
    public static String SEARCH_FILE_HISTORY = "api/chatMessage/searchFileChat";
    public static String TOP_LIST = "api/chatMessage/getToppedList";
    public static String MY_GROUP_LIST = "api/message/getUserGroupModels";
    public static String GROUP_DETAIL = "api/message/getGroup";
    /**
     * The field name and the path differ: friend requests go to the generic send path under
     * api/message.
     */
    public static String ADD_FRIEND = "api/message/send";
    public static String SINGLE_CHAT = "api/chatMessage/getPrivateChat";
    public static String ZZJG_INVITE = "api/message/inviteGroupV2";
    public static String REFUSE_FRIEND = "api/message/refuseUser";
    public static String DELETE_REQUEST_ADD = "api/message/deleteUserReceive";
    public static String CLEAR_ASSISTANT_LIST = "api/chatMessage/cleanGroupAssistant";
    public static String SEND_ASSISTANT = "api/chatMessage/groupAssistantSend";
    public static String SEND_ASSISTANT_LIST = "api/chatMessage/groupAssistantList";
    public static String SYSTEM_PROFILE = "api/sys/getSysProfile";
    public static String FILE_ASS = "api/chatMessage/fileAssistantList";
    public static String CHAT_KEY = "api/chatMessage/getChatKey";
    public static String GET_FLOW_READ = "api/chatMessage/oneKeyReadFlow";//全部已读功能里面的
    public static String ALREADY_READ = "api/chatMessage/flushRead";//进入聊天窗口先刷新一下是否已读功能
    public static String EXIT_GROUP_LEADER = "api/message/appointGroupLeader";//退出群聊时需要重新指定一下群组，并且移除群组
    public static String MODIFY_GROUP_INFO = "api/message/saveUserforgroup";
    public static String DISSOLVE_GROUP = "api/message/dismissGroup";
    public static String REMOVE_GROUP_USER = "api/message/removerUserOfGroup";
    public static String TOP_ZHUZHI = "api/message/getTopJgxx";
    public static String FORWARD_MESSAGE = "api/message/forwardMessage";//转发多个消息
    public static String FORWARD_SEARCH_PEOPLE = "api/message/searchForPeople";//转发后的搜索好友或群聊
    public static String FORWARD_LIST = "api/message/forwardConversation";//转发的会话列表
    public static String SCAN_JOIN_GROUP = "api/message/saomaGroup";//扫码加入群聊
    /**
     * Submits a merged forward; MERGE_FORWARD on the next line reads one back.
     */
    public static String MEGER_FORWARD_MESSAGE = "api/message/mergeForwardMessage";
    public static String MERGE_FORWARD = "api/message/getMergeForward";//获取合并转发的消息记录的详情
    public static String ONE_KEY_READ_NOTICE = "api/chatMessage/readAllFlow";//消息列表里面的一键已读
    //(JPush)
    public static String BIND_JIGUANG = "api/chatMessage/bindJiGuangterminal";
    public static String JG_LIST = "api/message/getJgUserList";
    /**
     * Newer variant of JG_LIST; JG_NEW below is a third, separate path.
     */
    public static String JG_LIST_NEW = "api/message/getJgUserListNew";
    public static String JG_NEW = "api/message/getJgList";

    public static String ACK_OFFLINE_MESSAGES = "api/chatMessage/ackOffLineMessage";

    //学工
    public static String XG_XYH = "/api/xg/getXyhMessage";//校友会校友信息
    public static String SYSTEM_PRIVATE_CHATKEY = "api/sys/getPrivateChatKey";

    /*数字云名片*/
    public static String DIGITAL_KEY = "customSchoolYm";

    public static String DIGITAL_CARD_INFO = "/api/digital/card/info/for/chat";//数字云名片详细信息

    public static String DIGITAL_DISPLAY_FIELDS = "/api/digital/card/display/fields";//是否展示字段

    public static String DIGITAL_CHANGE_FIELDS = "/api/digital/card/change/fields/status";//更改自己名片字段接口

    public static String DIGITAL_VISIT_COUNT = "/api/digital/card/visit/statistical";//访问次数统计

    public static String DIGITAL_VISIT_History = "/api/digital/card/visit/history";//访问记录

    public static String DIGITAL_VISIT_RECORD = "/api/digital/card/add/visit/record";//访问名片记录

    public static String DIGITAL_SHARE_RECORD = "/api/digital/card/add/share/record";//分享记录


}
