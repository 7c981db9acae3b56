/*
 * Hosts a Flutter screen inside a native activity and answers requests from the Dart side over a
 * method channel. initData gets a Flutter engine from ZfyFlutterEngineManager under the key "ai"
 * and attaches a handler for the channel "BelsaRioApp_Mix_MethodChannel". It then adds a
 * FlutterFragment built from the cached engine with that same key. Each incoming call goes to
 * dealMethodCall, which either replies with a small map built from stored preference values or
 * opens a native screen. onDestroy removes the engine under the same key before the base teardown
 * runs.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebStorage;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxSPTool;
import com.belsario.chat.android.CIMListenerManager;
import com.belsario.chat.android.CIMPushManager;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.ContactListActivity;
import com.belsario.newyngt.R;
import com.belsario.newyngt.utils.AESEncrypt;
import com.belsario.newyngt.utils.DealLogoutUtil;
import com.belsario.newyngt.utils.ZfyFlutterEngineManager;
import com.belsario.newyngt.utils.shortcutbadger.ShortcutBadger;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * @description : 加载flutter模块activity
 */
public class CommonFlutterActivity extends BaseActivity {

    /**
     * This is the container the FlutterFragment is added to; its id is the one the transaction in
     * initData uses.
     */
    @BindView(R.id.fl_flutter_fragment)
    FragmentContainerView fragmentContainerView;

    private FragmentManager mFragmentManager;

    @Override
    public int initView(Bundle savedInstanceState) {
        // Resets earlier ImmersionBar settings and makes the status bar transparent, so the bar
        // shows the Flutter page drawn behind it.
        ImmersionBar.with(this).reset().transparentStatusBar().init();
        return R.layout.activity_common_flutter;
    }

    @Override
    protected void onDestroy() {
        // Uses the same "ai" key that initData passes to getFlutterEngine and to withCachedEngine,
        // so the engine removed here is the one this activity used.
        ZfyFlutterEngineManager.removeEngine("ai");
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        // A new group is created on every initData and built from the application context, so the
        // group itself holds no reference to this activity.
        FlutterEngineGroup engineGroup = new FlutterEngineGroup(getApplicationContext());

        //初始化Flutter引擎
        FlutterEngine flutterEngine = ZfyFlutterEngineManager.getFlutterEngine(this, "ai"  , "ai", engineGroup);

        //flutter和原生交互的MethodChannel
        MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "BelsaRioApp_Mix_MethodChannel");
        // Every call from Dart on this channel lands here. Any exception thrown by dealMethodCall,
        // such as the RuntimeException from a failed encryption, is caught and sent back as an
        // error reply with code "ERROR" and the exception message.
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                try {
                    //处理flutter方法回调
                    dealMethodCall(call, result);
                } catch (Exception ex) {
                    result.error("ERROR", ex.getMessage(), null);
                }
            }
        });

        //指定flutterEngine来进行跳转
        FlutterFragment flutterFragment = FlutterFragment.withCachedEngine("ai").build();
        // withCachedEngine finds the engine in Flutter's engine cache by the key "ai". That is the
        // key given to getFlutterEngine above, so the engine has to be cached under it by the time
        // the fragment attaches.
        ft.add(R.id.fl_flutter_fragment , flutterFragment);
        ft.show(flutterFragment);

        // commitNow runs the transaction synchronously, so the fragment is attached before
        // initData returns rather than on a later pass of the main loop.
        ft.commitNow();

    }

    /**
     * 处理flutter接受参数方法
     */
    private void dealMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

        // Guards the equals chain below, which calls call.method.equals on every branch.
        if (call.method == null) return;

        // Each replying branch puts its own keys into this map and sends it as the success result,
        // so Dart always gets a map rather than a bare value.
        Map<String, Object>  map = new HashMap<>();

        //获取学校地址
        if (call.method.equals("getCustomSchoolBaseUrl")) {
            map.put("school_base_url" , RxSPTool.getString(this, "customSchoolYm"));
            result.success(map);

            //退出原生内嵌flutter页面
        } else if (call.method.equals("goBackToNativePage")) {
            // Finishing leads to onDestroy, which removes the "ai" engine.
            finish();

            //获取下即时消息系统地址
        } else if (call.method.equals("getIMBaseUrl")) {
            map.put("im_base_url" , RxSPTool.getString(this, "chatRestUrl"));
            result.success(map);

            //获取下即时通讯端口号
        } else if (call.method.equals("getIMSocketPort")) {
            // The port is stored as an int but sent as its decimal string; for example, a stored
            // 9000 is sent as "9000".
            map.put("im_socket_port" , String.valueOf(RxSPTool.getInt(this, "chatPort")));
            result.success(map);

            //获取下即时通讯网络地址
        } else if (call.method.equals("getIMSocketUrl")) {
            map.put("im_socket_url" , RxSPTool.getString(this, "chatPreUrl"));
            result.success(map);

            //隐藏或者展示底部导航栏
        } else if (call.method.equals("hideAppTabBar") ||
                call.method.equals("showAppTabBar")
        ) {
            //flutter不需要处理

            //获取原生当前登录用户名称
        } else if (call.method.equals("getUserName")) {
            map.put("user_name" , RxSPTool.getString(this, "userName"));
            result.success(map);

           //获取原生登录用户密钥
        } else if (call.method.equals("getUserSectet")) {
            String userName = RxSPTool.getString(this, "userName");
            try {
                // On API 26 (Android 8.0) and above, the user name is encrypted with AESEncrypt;
                // below that, the secret is an empty string. If encryption fails, the exception is
                // rethrown and becomes the "ERROR" reply from the channel handler.
                map.put("user_secret", Build.VERSION.SDK_INT >= 26 ? AESEncrypt.getInstance().encrypt(userName) : "");
                result.success(map);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            //修改审批未读数
        } else if (call.method.equals("changeApproveBadge")) {

            //原生获取当前im客户信息
        } else if (call.method.equals("getIMInfo")) {
            // im_status is always the fixed string "1"; only the token comes from storage.
            map.put("im_token" , RxSPTool.getString(this, "token"));
            map.put("im_status" , "1");
            result.success(map);

            //当前用户强制退出
        } else if (call.method.equals("forcedUserLogout")) {
            // The success reply with status 1 is sent first, and then the native login prompt is
            // shown from this activity.
            map.put("status" , 1);
            result.success(map);

            //显示登录提示
            DealLogoutUtil.showLoginTip(this);

            //获取字体大小
        } else if (call.method.equals("getAppFontScale")) {
            float textSize = RxSPTool.getFloat(this, "appTextSize");
            // A stored value of -1 is replaced by 1.0. For example, -1 gives a fontScale of 1.0,
            // while a stored 1.2 is sent unchanged.
            map.put("fontScale" , textSize == -1 ? 1.0 : textSize);
            result.success(map);

            //获取token信息
        } else if (call.method.equals("getAccessToken")) {
            map.put("access_token" , RxSPTool.getString(this, "zjgsuToken"));
            result.success(map);

            //获取当前底部导航信息
        } else if (call.method.equals("getCurrentTabItemInfo")) {

            //刷新token
        } else if (call.method.equals("refreshAccessToken")) {
            String userName = RxSPTool.getString(this, "userName");

            //拆解处理跳转逻辑
        } else if (call.method.equals("jumpNativePage")) {

            // pageUrl picks the target. Values starting with "app" are matched by substring
            // against fixed keywords, and other values containing "http" open CommonWebActivity.
            // Any other value, or a missing pageUrl, opens nothing.
            String pageUrl = call.argument("pageUrl");

            if (pageUrl == null) return;

            if (pageUrl.startsWith("app")) {
                if (pageUrl.contains("scan")) {
                    //扫一扫，不处理
                } else if (pageUrl.contains("addressbook")) {
                    //通讯录
                    RxActivityTool.skipActivity(this, ContactListActivity.class);
                } else if (pageUrl.contains("logout")) {
                    // Logout clears the launcher badge, stops the push and listener managers,
                    // wipes web storage and cookies, and resets the stored login fields. The
                    // finally block still opens LoginActivity through skipActivityAndFinishAll
                    // even when one of these steps throws.
                    ShortcutBadger.removeCount(this);
                    try {
                        CIMPushManager.destroy(this);
                        CIMListenerManager.destroy();
                        WebStorage.getInstance().deleteAllData();
                        CookieManager.getInstance().removeAllCookie();
                        RxSPTool.putString(this, "token", "");
                        RxSPTool.putString(this, "myName", "");
                        RxSPTool.putString(this, "myAvatar", "");
                        RxSPTool.putBoolean(this, "hasLogin", false);
                        RxSPTool.putBoolean(this, "hasProtocol", false);
                    } catch (Exception e) {
                    } finally {
                        RxActivityTool.skipActivityAndFinishAll(this, LoginActivity.class);
                    }

                } else if (pageUrl.contains("versioninfolog")) {
                    //新版特性
                    RxActivityTool.skipActivity(this, VersionIntroduceActivity.class);
                } else if (pageUrl.contains("myinfo")) {
                } else if (pageUrl.contains("settings")) {
                    //设置
                    RxActivityTool.skipActivity(this, SettingActivity.class);
                } else if (pageUrl.contains("approvelist")) {
                } else if (pageUrl.contains("personinfo")) {
                    //个人信息
                    Map<String, String> params = call.argument("params");
                    // params is read as a map of strings. A missing map, or a missing or empty
                    // userId, opens nothing.
                    if (params != null) {
                        String title = params.get("title");
                        String userId = params.get("userId");
                        if (userId == null || userId.isEmpty()) return;

                        Bundle bundle = new Bundle();
                        bundle.putString("name", userId);
                        RxActivityTool.skipActivity(this, ContactDetailActivity.class, bundle);
                    }
                }
            } else if (pageUrl.contains("http")) {
                // A missing pageTitle becomes an empty string. needShare is true only when params
                // holds the Boolean true, so a string "true" or a missing entry both give "0".
                String pageTitle = call.argument("pageTitle");
                if (pageTitle == null) {
                    pageTitle = "";
                }
                boolean needShare = false;
                Map<String, Object> params = call.argument("params");
                if (params != null) {
                    needShare = Boolean.TRUE.equals(params.get("needShare"));
                }

                Bundle bundle = new Bundle();
                // The extras are passed under the keys web_url, web_tile and web_share, and the
                // share flag is sent as the string "1" or "0" rather than as a boolean.
                bundle.putString("web_url", pageUrl);
                bundle.putString("web_tile", pageTitle);
                bundle.putString("web_share", needShare ? "1" : "0");
                RxActivityTool.skipActivity(this, CommonWebActivity.class, bundle);
            }
        } else if (call.method.equals("changeTabItemBadge")) {
        }
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }
}
