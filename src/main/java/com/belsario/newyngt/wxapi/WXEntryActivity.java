/*
 * Handles the result the WeChat app sends back after a sign-in request and turns its authorization
 * code into a login on the server. onResp passes a successful code to login, which posts it with
 * the stored client id and device id. On success, login either stores the session and opens the
 * home screen, or, when a custom portal flag is set, continues through mhLogin and
 * getNavigateList. downloadNavigateList caches the navigation data and fetches two icon images per
 * entry before marking the user logged in. Preferences written through RxSPTool carry URLs and
 * tokens between these steps, and a failure before login completes closes the activity.
 */
package com.belsario.newyngt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxImageTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.view.RxToast;
import com.belsario.newyngt.mvp.model.entity.HomeEntity;
import com.belsario.newyngt.mvp.model.entity.NavigateData;
import com.belsario.newyngt.mvp.model.entity.NavigateResponse;
import com.belsario.newyngt.mvp.model.entity.OriginLoginOne;
import com.belsario.newyngt.mvp.model.entity.OriginToken;
import com.belsario.newyngt.mvp.model.entity.ThirdLoginResponse;
import com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2;
import com.belsario.newyngt.mvp.ui.activity.SplashActivity;
import com.belsario.newyngt.mvp.ui.activity.ThirdBindActivity;
import com.belsario.newyngt.utils.AESEncrypt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started by the WeChat SDK with its result intent; it never sets a content view and either
 * finishes or hands off to another screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * App id shared with WXPayEntryActivity, used both to create the API instance and to register
     * the app.
     */
    public static final String APP_ID_WECHAT = "WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument turns off the SDK's signature check for this instance.
        api = WXAPIFactory.createWXAPI(this, APP_ID_WECHAT, false);
        api.registerApp(APP_ID_WECHAT);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
    /**
     * setIntent comes first so later getIntent calls see the newest delivery when the activity is
     * reused through onNewIntent; the SDK then parses the intent and calls back onReq or onResp on
     * this instance.
     */
    private void handleIntent(Intent intent){
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {
        Log.d("----", "onReq: "+req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        int result = resp.errCode;
        // Any nonzero errCode, such as a cancelled or denied request, closes the activity with no
        // message.
        if (resp.errCode == 0) {//回调成功
            if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
                String extraData = launchMiniProResp.extMsg;
            }
            // Only a sign-in reply carries a code; any other reply just closes this screen.
            if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
                finish();
                return;
            }
            // The code is a one-time authorization code; login sends it to the server rather than
            // exchanging it on the device.
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            String code = authResp.code;
            login(code);
        } else {//回调失败
            finish();
        }
    }
    /**
     * Saves the navigation data as JSON under "navigateList", then downloads each role entry's two
     * icons into the homePic external files directory before setting hasLogin and opening
     * NewHomeActivity2. When roleNavigate is null or empty it skips the downloads and goes straight to the
     * home screen.
     */
    private void downloadNavigateList(NavigateData navigateData){
        RxSPTool.putJSONCache(this, "navigateList", JSON.toJSON(navigateData).toString());
        final List<HomeEntity> roleNavigate = navigateData.getRoleNavigate();
        if (roleNavigate != null && !roleNavigate.isEmpty()) {

            for (int i = 0;i < roleNavigate.size();i++){
                HomeEntity entity = roleNavigate.get(i);
                // An entry whose getDhlx equals "2" switches on the useChat flag; this method only
                // ever sets it to true.
                if ("2".equals(entity.getDhlx())) {
                    RxSPTool.putBoolean(this, "useChat", true);
                }}
            // The last index decides when each download stream completes: once more callbacks
            // than lastIndex, success or error, have arrived, every request has answered and
            // onComplete is called. For a list of 3 entries, lastIndex is 2, so a stream ends when
            // all three requests have answered.
            final int lastIndex = roleNavigate.size() - 1;
            // Stream one fetches each entry's getTbdz image and saves it as "<id>.png".
            final Observable one = Observable.create(new ObservableOnSubscribe<Object>() {

                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                    final int[] done = {0};
                    for (int k = 0;k < roleNavigate.size();k++){
                        final HomeEntity homeEntity = roleNavigate.get(k);
                        final int finalI = k;
                        // OkGo runs each request asynchronously, so subscribe returns as soon as
                        // every request is queued; the callbacks keep the emitter and finish the
                        // stream later.
                        OkGo.<Bitmap>get(homeEntity.getTbdz()).tag(this).execute(new BitmapCallback() {

                            @Override
                            public void onSuccess(Response<Bitmap> response) {
                                String fileName = homeEntity.getId() + ".png";
                                Bitmap bitmap = response.body();
                                File externalFilesDir = getExternalFilesDir("homePic");
                                RxImageTool.save(bitmap, new File(externalFilesDir, fileName), Bitmap.CompressFormat.PNG);
                                if (++done[0] > lastIndex) {
                                    emitter.onComplete();
                                }
                            }
                            @Override
                            public void onError(Response<Bitmap> response) {
                                super.onError(response);
                                // The error is not reported; a failed request still counts toward
                                // completing the stream so the login can go on.
                                if (++done[0] > lastIndex) {
                                    emitter.onComplete();
                                }
                            }
                        });
                    }

                }
            });
            // Stream two does the same for getXzdz images, saved as "<id>ed.png" so both images of
            // one entry share the id in their names.
            final Observable two = Observable.create(new ObservableOnSubscribe<Object>() {

                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                    final int[] done = {0};
                    for (int k = 0;k < roleNavigate.size();k++){
                        final HomeEntity homeEntity = roleNavigate.get(k);
                        final int finalI = k;
                        OkGo.<Bitmap>get(homeEntity.getXzdz()).tag(this).execute(new BitmapCallback() {
                            @Override
                            public void onSuccess(Response<Bitmap> response) {
                                String fileName = homeEntity.getId() + "ed.png";
                                Bitmap bitmap = response.body();
                                File externalFilesDir = getExternalFilesDir("homePic");
                                RxImageTool.save(bitmap, new File(externalFilesDir, fileName), Bitmap.CompressFormat.PNG);
                                if (++done[0] > lastIndex) {
                                    emitter.onComplete();
                                }
                            }
                            @Override
                            public void onError(Response<Bitmap> response) {
                                super.onError(response);
                                if (++done[0] > lastIndex) {
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                }
            });
            // merge completes only after both streams complete, so hasLogin is set and the home
            // screen opened once every callback of both streams has arrived.
            Observable.merge(one,two).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object value) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    RxSPTool.putBoolean(WXEntryActivity.this, "hasLogin", true);
                    RxActivityTool.skipActivityAndFinish(WXEntryActivity.this, NewHomeActivity2.class);
                }
            });
        }else {
            RxSPTool.putBoolean(this, "hasLogin", true);
            RxActivityTool.skipActivityAndFinish(this, NewHomeActivity2.class);
        }
    }
    /**
     * Fetches navigation data from the customSchoolYm host with the portal token in the
     * ZFMobileToken header. A response with data goes to downloadNavigateList; otherwise the
     * server's error code is toasted.
     */
    private void getNavigateList( String accessToken){
        String firstUrl = RxSPTool.getString(this, "customSchoolYm");
        String url = firstUrl + "/api/ydkpbj/getNagivateData";
        try {
            OkGo.<String>post(url).tag(this).headers("ZFMobileToken", accessToken)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            try {
                                NavigateResponse navigateResponse = gson.fromJson(response.body(), NavigateResponse.class);
                                if (navigateResponse.getData() != null&& navigateResponse.getData().getData() != null ) {
                                    downloadNavigateList(navigateResponse.getData().getData());

                                } else {
                                    RxToast.showToastShort( "错误码：" + navigateResponse.getError_code());
                                }
                            } catch (Exception e) {
                                RxToast.showToastShort( "请求失败");
                                finish();
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            RxToast.showToastShort( "请求失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns the user name into a portal token: it is AES-encrypted, URL-encoded as UTF-8 and sent
     * in the userSecret header to getUserToken. A returned access_token is saved as zjgsuToken and
     * passed to getNavigateList; a missing token shows data.getStatus, and missing data shows the
     * server message.
     */
    private void mhLogin( String code){
        String firstUrl = RxSPTool.getString(this, "customSchoolYm");
        String url = firstUrl + "/api/ydkpbj/getUserToken";
        try {
            String uName = AESEncrypt.getInstance().encrypt(code);
            String userSecret = URLEncoder.encode(uName, "utf-8");
            OkGo.<String>post(url).tag(this).headers("userSecret", userSecret)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            try {
                                OriginLoginOne loginOne = gson.fromJson(response.body(), OriginLoginOne.class);
                                OriginToken data = loginOne.getData();
                                if (data != null) {
                                    String access_token = data.getAccess_token();
                                    if (access_token != null) {
                                        RxSPTool.putString(WXEntryActivity.this, "zjgsuToken", access_token);
                                        getNavigateList(access_token);
                                    } else {
                                        RxToast.showToastShort( data.getStatus());
                                    }
                                } else {
                                    RxToast.showToastShort(loginOne.getMessage() );
                                }
                            } catch (Exception e) {
                                RxToast.showToastShort( "请求失败");
                                finish();
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            RxToast.showToastShort( "请求失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the WeChat code with the stored clientId and the device id as mobileBT to loginUrl
     * plus /mobile/getAccessTokenByWx. Code "200" means signed in, "40011" means the WeChat
     * account has no linked user yet, and any other code is shown as a toast.
     */
    private void login( String code) {
        final String firsturl = RxSPTool.getString(this, "loginUrl");
        final String url = firsturl + "/mobile/getAccessTokenByWx";
        final String clientId = RxSPTool.getString(this, "clientId");
        final String  deviceIdIMEI = SplashActivity.getIMEIDeviceId(this);
        OkGo.<String>post(url).tag(this).params("code", code)
                .params("clientId", clientId).params("mobileBT", deviceIdIMEI)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        try {
                            ThirdLoginResponse res = gson.fromJson(response.body(), ThirdLoginResponse.class);
                            String code1 = res.getCode();
                            if ("200".equals(code1)) {//登录成功
                                // useCustomMh chooses the path: true goes through the portal token
                                // and navigation download, false stores the server's access token
                                // and opens the home screen directly with home_url taken from the
                                // stored firsturl.
                                Boolean useCustomMh = RxSPTool.getBoolean(WXEntryActivity.this, "useCustomMh");
                                if (useCustomMh) {
                                    RxSPTool.putString(WXEntryActivity.this, "userName", res.getYhm());
                                    RxSPTool.putString(WXEntryActivity.this, "mobileBt", deviceIdIMEI);
                                    // The user name from getYhm is what mhLogin encrypts, not the
                                    // WeChat code.
                                    mhLogin(res.getYhm());
                                }else{
                                    RxSPTool.putString(WXEntryActivity.this, "userName", res.getYhm());
                                    String firstUrl = RxSPTool.getString(WXEntryActivity.this, "firsturl");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("home_url",firstUrl);
                                    // homeUrl is stored as well as passed in the bundle, so the
                                    // value can also be read from preferences.
                                    RxSPTool.putString(WXEntryActivity.this, "homeUrl", firstUrl);
                                    RxSPTool.putString(WXEntryActivity.this, "accessToken", res.getAccess_token());
                                    RxSPTool.putString(WXEntryActivity.this, "mobileBt", deviceIdIMEI);
                                    RxSPTool.putBoolean(WXEntryActivity.this, "hasLogin", true);
                                    RxActivityTool.skipActivityAndFinish(WXEntryActivity.this, NewHomeActivity2.class,bundle);
                                }
                            }else {

                                // The bind screen receives the third-party type, open id, nickname
                                // and avatar URL; the bundle keys keep a qq_ prefix even though
                                // the data comes from WeChat.
                                if ("40011".equals(code1)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("third_type",res.getBindType());
                                    bundle.putString("qq_open_id",res.getOpenId());
                                    bundle.putString("qq_nickname",res.getNickName());
                                    bundle.putString("qq_head_img",res.getHeadImgurl());
                                    RxActivityTool.skipActivity(WXEntryActivity.this,ThirdBindActivity.class,bundle);
                                }else {
                                    RxToast.showToast(code1);

                                }
                                // This activity closes after any non-200 code, including after
                                // starting the bind screen.
                                finish();
                            }
                        } catch (Exception e) {
                           // A body that cannot be parsed closes the activity with a message.
                           RxToast.showToastShort( "请求失败");
                           finish();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network or server failure also just closes the activity, leaving the
                        // user where the login started.
                        finish();
                    }

                });
    }

    /**
     * Sends the account code with the JPush registration ID as sjsbh to otherPageUrl plus
     * /api/zfMobile/saveIMEI. A null or empty account sends nothing, and the response is not read.
     */
    private void jPushLogin(String accountCode) {
        if(accountCode!=null&&!accountCode.isEmpty()) {
            final String firsturl = RxSPTool.getString(this, "otherPageUrl");
            final String url = firsturl + "/api/zfMobile/saveIMEI";
            String registrationID = JPushInterface.getRegistrationID(this);// 得到极光推送靶向设备号
            OkGo.<String>post(url).tag(this).params("account", accountCode)
                    .params("sjsbh", registrationID)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                        }

                    });
        }
    }

    /**
     * Builds the WeChat OAuth access_token URL from the app id, secret, code and grant_type
     * authorization_code, and requests it on a new OkHttpClient.
     */
    private void getAccessToken(String code) {
        StringBuffer sb=new StringBuffer();
        sb.append("https://api.weixin.qq.com/sns/oauth2/access_token?appid=");
        sb.append(APP_ID_WECHAT);
        sb.append("&secret=");
        sb.append("WECHAT_APP_SECRET");
        sb.append("&code=");
        sb.append(code);
        sb.append("&grant_type=");
        sb.append("authorization_code");
        // enqueue delivers onResponse on an OkHttp background thread, so nothing in it may touch
        // views.
        new okhttp3.OkHttpClient().newCall(new Request.Builder().url(sb.toString()).get().build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String htmlStr = response.body().string();
                try {
                    JSONObject json=new JSONObject(htmlStr);

                    // getString throws JSONException when a key is missing, for example in an
                    // error reply, and the exception is only printed.
                    String access_token = json.getString("access_token");
                    String openid = json.getString("openid");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call,IOException e) {
            }
        });
    }



}
