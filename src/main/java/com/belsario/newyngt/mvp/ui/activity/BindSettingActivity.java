/*
 * Lets the signed-in user link or unlink QQ and WeChat accounts to their account on this app's
 * server. Every request is built from the server base URL, clientId and userName read from
 * RxSPTool preferences, plus the device id from SplashActivity. getBindState sets each bind
 * button's text, and the click handlers read that text back as the current state. Binding QQ runs
 * ShareSDK authorization, then loginQQ, which may open ThirdBindActivity. Binding WeChat sends an
 * OAuth request to the WeChat app, and unbinding goes through a confirmation dialog and then
 * unBindThird. initData calls regToWx before any listener is set, so api is ready when the WeChat
 * button is tapped.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.view.RxToast;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.R;
import com.belsario.newyngt.mvp.model.entity.ThirdBindState;
import com.belsario.newyngt.mvp.model.entity.ThirdLoginResponse;
import com.belsario.newyngt.wxapi.WXEntryActivity;

import java.util.HashMap;

/**
 * 第三方账号绑定设置
 */
public class BindSettingActivity extends BaseActivity {
    private Toolbar setting_bind_toolbar;
    /**
     * tv_bind_qq and tv_bind_wx hold either "绑定" (bind) or "解绑" (unbind); that text is the only
     * per-platform state the click handlers check.
     */
    private TextView tv_tip_title_third,tv_bind_qq,tv_bind_wx,tv_bind_qq_name,tv_bind_wx_name;
    private RelativeLayout rl_wx_container,rl_qq_container;
    /**
     * Registered in regToWx and unregistered in onDestroy.
     */
    private BroadcastReceiver mWxReceiver;
    /**
     * WeChat SDK handle created in regToWx; the WeChat click handler calls isWXAppInstalled and
     * sendReq on it.
     */
    private IWXAPI api;
    public static final String WX_APP_ID = WXEntryActivity.APP_ID_WECHAT;//微信应用ID
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Blue status bar with dark icons; 0.5f is the alpha ImmersionBar uses when the device
        // cannot switch to dark status bar text.
        ImmersionBar.with(this)
                .statusBarColor(R.color.common_blue)
                .statusBarDarkFont(true, 0.5f)
                .fitsSystemWindows(true)
                .init();
        // The returned layout id is what BaseActivity shows as this screen's content.
        return R.layout.activity_bind_setting;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    /**
     * Creates the WeChat API with signature checking off (false) and registers the app id with
     * WeChat once now.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        //将应用的appId注册到微信
        api.registerApp(WX_APP_ID);
        //建议动态监听微信启动广播进行注册到微信
        mWxReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(WX_APP_ID);
            }
        };

        // Each time WeChat sends this refresh broadcast, the receiver registers the app id again,
        // so the registration holds after WeChat itself restarts.
        registerReceiver(mWxReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a receiver that regToWx actually registered is unregistered.
        if (mWxReceiver != null){
            unregisterReceiver(mWxReceiver);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Must come first: the WeChat click handler below dereferences api.
        regToWx();
        setting_bind_toolbar = (Toolbar) this.findViewById(R.id.setting_bind_toolbar);
        tv_tip_title_third = (TextView) this.findViewById(R.id.tv_tip_title_third);
        // The helper's result is applied in raw pixels, so whatever scaling it does is not redone
        // by the TextView.
        tv_tip_title_third.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        tv_bind_qq = (TextView)findViewById(R.id.tv_bind_qq);
        tv_bind_qq_name = (TextView)findViewById(R.id.tv_bind_qq_name);
        tv_bind_wx = (TextView)findViewById(R.id.tv_bind_wx);
        tv_bind_wx_name = (TextView)findViewById(R.id.tv_bind_wx_name);
        rl_wx_container = (RelativeLayout)findViewById(R.id.rl_wx_container);
        rl_qq_container = (RelativeLayout)findViewById(R.id.rl_qq_container);
        TextView tv_tip_qq = (TextView)findViewById(R.id.tv_tip_qq);
        TextView tv_tip_wx = (TextView)findViewById(R.id.tv_tip_wx);
        tv_tip_qq.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_tip_wx.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_bind_qq.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_bind_wx.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_bind_qq_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14));
        tv_bind_wx_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14));
        // The first fetch of bind state; the buttons keep their layout text until it answers.
        getBindState();
        setting_bind_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_bind_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label decides the action: "绑定" starts QQ authorization, and any other
                // text, normally "解绑", asks to unbind "sjqq".
                if ("绑定".equals(tv_bind_qq.getText().toString().trim())){
                    QQLogin();
                }else {//解绑
                    showUnbindDialog("sjqq");
                }

            }
        });
        tv_bind_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("绑定".equals(tv_bind_wx.getText().toString().trim())){
                    // Without the WeChat client no request is sent and only a toast appears.
                    if (!api.isWXAppInstalled()) {
                        RxToast.showToast("您的设备未安装微信客户端");
                    } else {
                        // send oauth request
                        final SendAuth.Req req = new SendAuth.Req();
                        // snsapi_userinfo asks WeChat for the user's profile as well as the auth
                        // code.
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_zf_zfy";
                        // No reply to this request is handled in this class; onResume refreshes
                        // the bind state when the user returns.
                        api.sendReq(req);
                    }
                }else {//解绑
                    showUnbindDialog("sjwx");
                }

            }
        });
    }

    /**
     * 解绑之前先确认一下
     * @param type 第三方类型，sjqq：手机QQ、sjwx：手机微信
     */
    private void showUnbindDialog(final String type) {
        // Only "sjwx" is shown as WeChat; any other type, including "sjqq", is shown as QQ.
        final String typeName = type.equals("sjwx")?"微信":"QQ";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("确定要解除绑定当前"+typeName+"账号吗？");
        // Only the "解除绑定" (unbind) button sends the unbind request; "取消" and tapping outside just
        // close the dialog.
        builder.setPositiveButton("解除绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                unBindThird(type);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * QQ授权登录
     */
    private void QQLogin() {
        // Runs ShareSDK QQ authorization; only onComplete does anything, so a failed or cancelled
        // authorization leaves the screen unchanged.
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.SSOSetting(false);
        platform.authorize();
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // The QQ user id, nickname and avatar come from ShareSDK's stored platform data,
                // not from the result map.
                String openId = platform.getDb().getUserId(); //用户ID
                String nickName = platform.getDb().getUserName(); //用户昵称
                String headImg = platform.getDb().getUserIcon();//用户头像

                loginQQ(openId, nickName, headImg);
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });

    }

    private void loginQQ(String openId, String nickName, String headImganUrl) {
        // The endpoint is the stored loginUrl plus a fixed path; an empty stored value leaves only
        // the path.
        String loginFrontAdd = RxSPTool.getString(BindSettingActivity.this, "loginUrl");
        String url = loginFrontAdd + "/mobile/getAccessTokenByQQ";
        final String clientId = RxSPTool.getString(BindSettingActivity.this, "clientId");
        String mobilebt = SplashActivity.getIMEIDeviceId(this);
        // Posts the QQ identity with clientId and device id so the server can look up which
        // account it belongs to.
        PostRequest<String> loginPostRequest = OkGo.<String>post(url).tag(this)
                .headers("User-Agent", "android")
                .headers("X-Real-IP", "10.71.33.67")
                .params("openId", openId, new boolean[0])
                .params("nickName", nickName, new boolean[0])
                .params("headImgurl", headImganUrl, new boolean[0])
                .params("clientId", clientId, new boolean[0])
                .params("mobileBT", mobilebt, new boolean[0]);

        loginPostRequest.execute(new StringCallback() {
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                try {
                    // Gson returns null for an empty body, so getCode throws here and the catch
                    // shows the failure toast.
                    ThirdLoginResponse loginResponse = gson.fromJson(response.body(), ThirdLoginResponse.class);
                    String state = loginResponse.getCode();
                    // Response code 40011 sends the bind type from the response and the QQ id,
                    // nickname and avatar to ThirdBindActivity as Bundle extras.
                    if ("40011".equals(state)){//未绑定，进入绑定页面
                        Bundle bundle = new Bundle();
                        bundle.putString("third_type",loginResponse.getBindType());
                        bundle.putString("qq_open_id",openId);
                        bundle.putString("qq_nickname",nickName);
                        bundle.putString("qq_head_img",headImganUrl);
                        RxActivityTool.skipActivity(BindSettingActivity.this,ThirdBindActivity.class,bundle);
                    }else {
                        // Any other code is shown to the user as the raw code string.
                        RxToast.showToast(state);
                    }

                } catch (Exception e) {
                    // "绑定失败" means bind failed; it covers unparsable JSON and a null response.
                    RxToast.showToast("绑定失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * type is sent as bindType and picks which button is reset on success; "sjwx" is WeChat and
     * anything else updates the QQ button.
     */
    private void unBindThird(final String type) {
        String loginFrontAdd = RxSPTool.getString(BindSettingActivity.this, "loginUrl");
        String url = loginFrontAdd + "/mobile/unBindAccount";
        final String clientId = RxSPTool.getString(BindSettingActivity.this, "clientId");
        String mobilebt = SplashActivity.getIMEIDeviceId(this);
        String userName = RxSPTool.getString(this, "userName");
        PostRequest<String> postRequest = OkGo.<String>post(url).tag(this)
                .params("username", userName, new boolean[0])
                .params("bindType", type, new boolean[0])
                .params("clientId", clientId, new boolean[0])
                .params("mobileBT", mobilebt, new boolean[0]);

        postRequest.execute(new StringCallback() {
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                try {
                    ThirdBindState bindState = gson.fromJson(response.body(), ThirdBindState.class);
                    String code = bindState.getCode();
                    // Only code 200 changes the UI; any other code leaves the label unchanged and
                    // shows nothing.
                    if ("200".equals(code)){
                        if ("sjwx".equals(type)){
                            RxToast.showToast("微信解绑成功");
                            // The label goes back to "绑定" locally, without a fresh getBindState,
                            // so the next tap on it starts binding.
                            tv_bind_wx.setText("绑定");
                            tv_bind_wx.setTextColor(getResources().getColor(R.color.common_blue));
                        }else {
                            RxToast.showToast("QQ解绑成功");
                            tv_bind_qq.setText("绑定");
                            tv_bind_qq.setTextColor(getResources().getColor(R.color.common_blue));
                        }
                    }

                } catch (Exception e) {
                    // A body that cannot be parsed closes the screen instead of showing an error.
                    finish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network or HTTP error also closes the screen after OkGo's default error
                // handling.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches bind state again on every resume, so bindings made in ThirdBindActivity or
        // through WeChat show here when the user returns.
        getBindState();
    }

    /**
     * 获取第三方绑定情况
     */
    private void getBindState() {
        // Same base URL, clientId and device id as the other requests; the server identifies the
        // account by the stored userName.
        String loginFrontAdd = RxSPTool.getString(BindSettingActivity.this, "loginUrl");
        String url = loginFrontAdd + "/mobile/getBindAccuntList";
        final String clientId = RxSPTool.getString(BindSettingActivity.this, "clientId");
        String mobilebt = SplashActivity.getIMEIDeviceId(this);
        String userName = RxSPTool.getString(this, "userName");
        PostRequest<String> postRequest = OkGo.<String>post(url).tag(this)
                .params("username", userName, new boolean[0])
                .params("clientId", clientId, new boolean[0])
                .params("mobileBT", mobilebt, new boolean[0]);

        postRequest.execute(new StringCallback() {
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                try {
                    ThirdBindState bindState = gson.fromJson(response.body(), ThirdBindState.class);
                    String sfbdsjqq = bindState.getSfbdsjqq();
                    String sfbdsjwx = bindState.getSfbdsjwx();
                    // sfbdsjqq "1" shows the row with a red "解绑" (unbind) label, "0" shows a blue
                    // "绑定" (bind) label, and any other value, including null, hides the QQ row.
                    if ("1".equals(sfbdsjqq)){
                        rl_qq_container.setVisibility(View.VISIBLE);
                        tv_bind_qq.setText("解绑");
                        tv_bind_qq.setTextColor(getResources().getColor(R.color.red));
                    }else if ("0".equals(sfbdsjqq)){
                        rl_qq_container.setVisibility(View.VISIBLE);
                        tv_bind_qq.setText("绑定");
                        tv_bind_qq.setTextColor(getResources().getColor(R.color.common_blue));
                    }else {
                        rl_qq_container.setVisibility(View.GONE);
                    }
                    // sfbdsjwx follows the same three cases for the WeChat row.
                    if ("1".equals(sfbdsjwx)){
                        rl_wx_container.setVisibility(View.VISIBLE);
                        tv_bind_wx.setText("解绑");
                        tv_bind_wx.setTextColor(getResources().getColor(R.color.red));
                    }else if ("0".equals(sfbdsjwx)){
                        rl_wx_container.setVisibility(View.VISIBLE);
                        tv_bind_wx.setText("绑定");
                        tv_bind_wx.setTextColor(getResources().getColor(R.color.common_blue));
                    }else {
                        rl_wx_container.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // Unparsable JSON or a null parse result closes the screen, as does a request
                    // error below.
                    finish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                finish();
            }
        });
    }
}
