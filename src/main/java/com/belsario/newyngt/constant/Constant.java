/*
 * Groups the app's fixed values into nested holder classes: Bundle keys, SharedPreferences keys,
 * activity request codes, relative web paths, server and feature settings, and download
 * parameters. Code that writes a value and code that reads it must use the same constant, because
 * only the string or number value is matched. Every field except DownLoadAPK.APP_ROOT_PATH is a
 * compile-time constant. Java copies such a value into each class that reads it, so those classes
 * must be recompiled when it changes.
 */
package com.belsario.newyngt.constant;

import android.os.Environment;

/**
 * 常量
 */
public class Constant {

    /**
     * Bundle中存取的数据的Key
     */
    public class BundleKey {
        /**
         * Only the string value identifies an extra, so renaming a field is harmless but editing
         * its value breaks any sender or receiver built with the old value.
         */
        public final static String WEB_URL = "web_url";
        public final static String WEB_TITLE = "web_tile";
        public final static String WEB_COLLECTION = "web_collection";
        public final static String WEB_COLLECTION_ID = "web_collection_id";
        public final static String HOME_URL = "home_url";
        public final static String WEB_COLOR = "web_color";
        public final static String WEB_SHARE = "web_share";
        public final static String WEB_TAB = "web_tab";
        public final static String WEB_ICON = "web_icon";
        /**
         * The PUSH_ keys share one namespace with the WEB_ keys in a Bundle. A new key must not
         * reuse an existing value, or one extra would overwrite another.
         */
        public final static String PUSH_TYPE = "push_type";
        public final static String PUSH_CONTENT = "push_content";
        public final static String PUSH_URL = "push_url";
        /**
         * Keys are matched exactly, including case: this field's value is "push_flag", not the
         * field name.
         */
        public final static String PUSH_MESSAGE_FLAG = "push_flag";
        public final static String WEB_MSG_ID = "web_msg_id";
        public final static String PUSH_FILE_TYPE = "push_file_type";
        public final static String PUSH_FILE_NAME = "push_file_name";
        public final static String PUSH_WEB_TITLE = "push_web_title";
        /**
         * Keeps the mixed-case value "push_xxId" exactly; a lowercased spelling would not find the
         * stored extra.
         */
        public final static String PUSH_XXID = "push_xxId";
        /**
         * The value ends with "=", so appending a value to it gives a complete name=value cookie
         * pair.
         */
        public final static String CookieLoginOutKey = "iPlanetDirectoryPro=";//cookie中退出登录的Key
        public final static String SPLASH_URL = "splash_logo_url";//启动页图标

        /**
         * 第三方登录
         */
        public final static String THIRD_TYPE = "third_type";//三方按钮的类型
        /**
         * These three QQ keys carry the identifier, avatar and nickname as separate extras.
         */
        public final static String QQ_OPENID = "qq_open_id";//qq openid
        public final static String QQ_HEAD_IMG = "qq_head_img";//qq头像
        public final static String QQ_NICKNAME = "qq_nickname";//qq昵称

        /**
         * 选择中的城市ID
         */
        public final static String CHOOSED_CITY_NAME = "choosedCityId";
        /**
         * 选择中的学校ID
         */
        public final static String CHOOSED_SCHOOL_ID = "chooseSchoolId";
        /**
         * 登录界面从哪里跳转过来
         */
        public final static String CHOOSE_FROM_WHERE = "chooseFromWhere";
    }

    /**
     * SharePreferences中保存数据的Key
     */
    public class SpKey {
        /**
         * SharedPreferences entries are found only by these strings. Changing a value leaves data
         * saved under the old key unreachable on devices that already have it.
         */
        public final static String passWord = "passWord";
        public final static String userName = "userName";
        /**
         * 设备唯一识别码
         */
        public final static String CLIENT_ID = "clientId";
        /**
         * 已选择的学校信息缓存
         */
        public final static String chooseSchoolInfoCache = "schoolCache";
        /**
         * 已选择的学校,名
         */
        public final static String chooseSchoolName = "schoolName";
        /**
         * 已选择的学校,Id
         */
        public final static String chooseSchoolId = "schoolId";

        /**
         * 已选择的学校,图片
         */
        public final static String chooseSchoolPic = "schoolPic";

        /**
         * 学校的YM
         */
        public final static String chooseSchoolYm = "otherPageUrl";

        /**
         * 记住密码选项的状态
         */
        public final static String HAS_CHECKED_REMEMBER_PW = "hasRemember";

        /**
         * 是否展示过隶属单位的选择
         */
        public final static String hasChoosedSchool = "hasChoosedSchool";
        /**
         * 是否是第一次首次进入程序
         */
        public final static String isFirstLaunch = "isFirstLaunch";

        /**
         * 是否已登录
         */
        public final static String hasLogin = "hasLogin";

        /**
         * 首页url
         */
        public final static String homeUrl = "homeUrl";

        /**
         * 登录url
         */
        public final static String LOGIN_URL = "loginUrl";

        /**
         * 是否执行了启动页流程
         */
        public final static String PRE_VIEW_URL = "pre_url";

        /**
         * 启动页的链接
         */
        public final static String startPageUrl = "startPageUrl";
        /**
         * 记录协议检查的标识
         */
        public final static String HASCHECKEDProtocol = "hasProtocol";

        /**
         * 登录cookie中退出登录的Key
         */
        public final static String LOGINT_OUT_KEY = "iPlanetValue";

        /**推送中更新
         * 消息数量相关协议*
         */
        //好友请求数量
        public final static String FRIEND_REQUEST_COUNT = "friendRequest";
        //邮件数量
        public final static String EMAIL_COUNT = "emailCount";
        //消息通知数量
        public final static String NOTICE_COUNT = "noticeCount";
        //审批数量
        public final static String APPROVE_COUNT = "approveCount";

        //消息token
        public final static String ACCESS_TOKEN = "accessToken";

        /**
         * 小鸽跳转
         */
        public final static String XG_JUMP_URL = "xg_jump_url";

        /**
         * Holds the key "tgt"; ORIGINTOKEN below is a separate key for the token obtained from it.
         */
        public final static String TGT = "tgt";

        /**
         * 是否启用聊天功能
         */
        public final static String FLAG_CHAT = "useChat";

        /**
         * 是否启用Sat
         */
        public final static String FLAG_723 = "flag723";

        /**
         * 是否启用了第三方登录
         */
        public final static String FLAG_THIRD = "thirdThird";
        /**
         * TGT获取token
         */
        public final static String ORIGINTOKEN = "zjgsuToken";

        /**
         * 当前使用密码的方式，1-验证码；2-密码
         */
        public final static String FLAG_USE_PASSWORD = "userPassword";
        /**
         * 上传头像
         */
        public final static String FLAG_USE_HEAD = "useHead";
        /**
         * 当前应用文字尺寸
         */
        public final static String FLAG_TEXT_SIZE = "appTextSize";
        /**
         * The stored key is "slideGrade", which differs from the field name. Keep the string as is
         * so saved settings still load.
         */
        public final static String FLAG_SLIDE_GRADLE = "slideGrade";

        /**
         * 三方转发安装应用信息
         */
        public final static String FLAG_INIT_APP = "initAppAfterAgree";

        /**
         * 聊天的端口及地址
         */
        public final static String FLAG_CHAT_URL_PRE = "chatPreUrl";
        /**
         * The chat prefix, port and REST address are three separate entries, so each can be
         * updated or cleared independently.
         */
        public final static String FLAG_CHAT_URL_PORT = "chatPort";
        public final static String FLAG_CHAT_REST = "chatRestUrl";

        /**
         * 自定义首页
         */
        public final static String CUSTOM_HOME = "customHome";
        /**
         * 是否使用自定义门户
         */
        public final static String FLAG_USER_CUSTOM_MH = "useCustomMh";
        /**
         * 手机密码版本，1-v1有手势；2-v2，仅验证码
         */
        public final static String MOBILEBT = "mobileBt";

        /**
         * Stored apart from chooseSchoolYm ("otherPageUrl"), so a custom school address and the
         * chosen school's address can coexist.
         */
        public final static String CUSTOM_SCHOOL_YM = "customSchoolYm";

        /**
         * 设备信息是否有存
         */
        public final static String UPLOAD_DEVICE_INFO = "hasUploadDevice";

        /**
         * 是否有人脸识别业务
         */
        public final static String AI_SHOW = "ai_show";
        /**
         * 人脸注册
         */
        public final static String FACE_REGISTER_STATE = "faceRegisterState";

        /**
         * 办公版首页请求域名
         */
        public final static String Home_Base_Url = "homeBaseUrl";

        /**
         * 直接跳转到首页
         */
        public final static String FIRST_HOME_URL = "firsturl";

        /**
         * 忘记密码的链接
         */
        public final static String FORGET_PASSWORD = "forgetPassWord";

        /**
         * 首页底部navigation
         */
        public final static String navigateList = "navigateList";
        /**
         * Kept beside navigateList so a saved navigation list can be tied to the version it was
         * stored with.
         */
        public final static String navigationVersion = "navigationVersion";

        /**
         * Both badge keys are plain preference names and do not depend on the Domain.useQzxy flag.
         */
        public final static String BADGE_QZXY = "badgeQzxy";
        public final static String BADGE_INDEX_QZXY = "badgeIndexQzxy";

        /**
         * 上一次的版本号
         */
        public final static String LAST_VERSION = "last_version";

        /**
         * The two conversation keys use different spellings, "conversation_type" with an
         * underscore and "conversationId" in camel case. Each must be used exactly as written.
         */
        public final static String CONVERSATION_TYPE = "conversation_type";
        public final static String CONVERSATION_ID = "conversationId";
        /**
         * 办公版工作提醒
         */
        public final static String TODAY_WORK_INFO_FLAG = "today_work_flag";
        /**
         * The work-reminder entries split the start, end and interval into separate keys,
         * alongside the rest-period keys below.
         */
        public final static String TODAY_WORK_START = "today_work_start";
        public final static String TODAY_WORK_END = "today_work_end";
        public final static String TODAY_WORK_JG = "today_work_jg";
        /**
         * The value is "today_work_start_rest". By its string it pairs with TODAY_WORK_END_REST
         * ("today_work_end_rest").
         */
        public final static String TODAY_WORK_START_TEST = "today_work_start_rest";
        public final static String TODAY_WORK_END_REST = "today_work_end_rest";
    }

    /**
     * 获取页面跳转的时候回调返回的Data中用到的Code
     */
    public class RequestCode {
        /**
         * Request codes are compared with the code returned when a launched activity finishes, so
         * each launch must use the constant its result handler checks.
         */
        public final static int REQUEST_SECOND_WEB = 1001;
        public final static int REQUEST_CAMERA_FROM_WEB = 1001;
        /**
         * This class uses codes 1000 to 1003. A new code outside that range avoids clashing with
         * them.
         */
        public final static int OPEN_FILE = 1000;
        //应用安装权限的requestCode
        public final static int INSTALL_PERMISS_CODE = 1002;
        //跳转到通知设置
        public final static int OPEN_NOTIFICATION = 1003;
    }

    /**
     * 网页相关地址
     */
    public class WebPageUrl {
        //缓存文件的文件夹
        public final static String WEB_CACHE_FILE = "zfwebCache";
        //消息
        public final static String WEB_MESSAGE = "/transaction-center/commit/pending";
        //通讯录
        public final static String WEB_CONTACTS = "/txl-detail";
        //日程
        public final static String WEB_SCHEDULE = "/calendar";
        //全部
        public final static String WEB_SERVICE = "/service-center";
        //我的
        public final static String WEB_PROFILE = "/mycard";

    }

    /**
     * 域名相关参数
     */
    public class Domain {
        /**
         * 是否启用企职通
         */
        public final static boolean useQzxy = false;
        /**
         * 是否启用约谈
         */
        public final static boolean useZfyWork = false;
        /**
         * These boolean switches are compile-time constants. Code guarded by a false value can be
         * dropped at compile time, so flipping one needs a full rebuild.
         */
        public final static boolean useTest = true;
        /**
         * The server addresses here have no trailing slash, while the WebPageUrl paths start with
         * "/". Joining one of each gives exactly one separator.
         */
        public final static String IM_URL = "http://cas.college.example:8081";

        /*
             * APP默认域名
             */
        public final static String APP_DOMAIN_NAME = "belsaRio";
        /*
             * 学校默认域名
             */
        public final static String APP_DEFAULT_DOMAIN = "https://xg.school.example:8096";
        /*
             * APP默认 登录域名
             */
        public final static String APP_LOGIN_URL = "http://portal.vendor.example:8000/cas";
        /*
             * APP访问本地域名
             */
        public final static String APP_LOCAL_URL = "http://10.71.60.28:8083/cas";
        /*
             * APP自定义学校域名
             */
        public final static String APP_CUSTOM_URL_YM = "https://xg.school.example:8088";
        /*
             * APP默认学校域名
             */
        public final static String APP_SCHOOL_URL_YM = "https://xg.school.example:8096";
        /*
             * APP访问域名使用
             */
        public final static String APP_CUSTOM_URL_NAME = "school_custom";
        /**
         * These are short label strings, separate from the URL constants above. Nothing in this
         * class maps a label to a URL.
         */
        public final static String APP_LOGIN_URL_NAME = "login_url";
        public final static String APP_LOCAL_URL_NAME = "local_url";
        public final static String APP_SCHOOL_URL_NAME = "school_common";

        /**八字口令生成规则 */
        public static final boolean useEeds = false;
        /**
         * Unlike useEeds above, this feature switch is on.
         */
        public static final boolean useMeetRoom = true;
        /*
             * APP默认url包前缀
             */
        public final static String PACKAGE_NAME = "com.belsario.newyngt";
        /*
             * APP默认文件生成目录
             */
        public final static String CACHE_DATA_ROOT_FILE_NAME = "/zfsoftzfy/";

        /**
         * A string rather than a number, so any leading zeros and its full length are kept as
         * written.
         */
        public final static String SCHOOL_ID = "123456789";//版本url中的随机码
        /**
         * A bare host with no scheme or port, unlike the URL constants. Its port is kept
         * separately in CIM_PORT.
         */
        public final static String CIM_HOST = "portal.vendor.example";//CIM ip
        /*
             * 统一消息推送端口
             */
        public final static int CIM_PORT = 12345;//CIM port

        /**
         * A dotted version string. Comparing it as plain text would put "7.10" before "7.2", so
         * any comparison needs to work component by component.
         */
        public final static String FORCE_VERSION = "7.2.17";//强制更新版本版本号
        //协同办公测试服请求的域名
        public final static String WORK_HOST = "http://portal.vendor.example:3100/zf-manage/service-jqxt";

    }
    /**
     * Declared static because APP_ROOT_PATH is computed when the class is first loaded rather than
     * being a compile-time constant. Before Java 16, a non-static inner class could not declare
     * such a field. The path is the public Downloads directory with "/" appended, so a file name
     * can be added directly.
     */
    public static class DownLoadAPK {
        /**下载保存路径 */
        public static final String APP_ROOT_PATH = Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + "/";
        /**下载文件夹 */
        public static final String DOWNLOAD_DIR = "/download/";
        /**下载标识ID */
        public static final String DOWNLOAD_ID = "download_id";
        /**下载标识url */
        public static final String DOWNLOAD_URL = "download_url";

        /**文件路径*/
        public static final String DOWNLOAD_FILE = "download_file";
    }

    /**
     * 文件下载参数
     */
    public static class FileDownLoad {
        /**
         * Keys for passing one download's details between components; each value names a single
         * piece of information.
         */
        public static final String FILEURL = "fileUrl";//下载链接
        public static final String FILENAME = "fileName";//文件名
        public static final String FILEUSERAGENT = "fileUserAgent";//文件的UserAgent
        /**
         * The field says MIME type but the key string is "fileType". Both sides must use this
         * constant rather than a retyped string.
         */
        public static final String FILEMIMETYPE = "fileType";//文件类型
        /**
         * Carries the file's length under the key "fileLength".
         */
        public static final String FILELENGTH = "fileLength";//文件的长度
    }

}
