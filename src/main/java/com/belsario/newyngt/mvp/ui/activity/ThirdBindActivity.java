/*
 * Collects a username and password to bind a QQ or WeChat account, identified by the openId,
 * nickname and avatar passed in the intent, to a platform account. initData reads the extras,
 * builds the views and installs the listeners. The bind button validates both fields and,
 * depending on "third_type", calls qqBind or wxBind. These post the same form to "loginUrl" +
 * "/mobile/bindAccount". On a "200" reply, a user who is already logged in gets their stored name
 * and token refreshed and the screen closes. Otherwise the reply is saved as a new login and the
 * app moves to NewHomeActivity2.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.view.RxToast;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.R;
import com.belsario.newyngt.mvp.model.entity.ThirdLoginResponse;
import com.belsario.newyngt.utils.base64.Key;

/**
 * <p>描述：第三方绑定的activity</p>
 */
public class ThirdBindActivity extends BaseActivity {
    /**
     * 返回
     */
    private TextView tv_bind_back;

    /**
     * 返回图片
     */
    private ImageView iv_bind_back;

    /**
     * 账号
     */
    private EditText et_bind_input_username;

    /**
     * 密码
     */
    private EditText et_bind_input_password;

    /**
     * 清空username
     */
    private ImageView username_delete;

    /**
     * 清空password
     */
    private ImageView password_delete;

    /**
     * 查看密码
     */
    private ImageView iv_see_password;

    /**
     * 绑定提示语
     */
    private TextView tv_bind_tip_content;

    /**
     * 施行绑定（登录）事件
     */
    private Button btn_bind_login;

    /**
     * 登录类型
     */
    private String mType;

    /**
     * qq/微信标识openId
     */
    private String mQQOpenId;

    /**
     * qq昵称昵称
     */
    private String mQQNickName;

    /**
     * 头像url
     */
    private String mQQHeadImg;

    /**
     * Runs in a fixed order: intent extras first, then the status bar and layout, then view
     * lookup, then prefilling the username, then listeners. The listeners need the views to exist.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // "third_type" decides which bind request runs, and only "sjwx" or "sjqq" trigger one. The
        // three "qq_" extras are sent by both the QQ and WeChat paths.
        mType = getIntent().getStringExtra("third_type");
        mQQOpenId = getIntent().getStringExtra("qq_open_id");
        mQQNickName = getIntent().getStringExtra("qq_nickname");
        mQQHeadImg=getIntent().getStringExtra("qq_head_img");
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.5f).init();

        setContentView(R.layout.activity_third_bind);

        initViews();

        //获取用户名
        String mUserName = RxSPTool.getString(this, "userName");
        // Any stored username is prefilled. This runs before the listeners are attached, so the
        // format check does not run on this text.
        if(mUserName!=null&&!mUserName.isEmpty()){
            et_bind_input_username.setText(mUserName);
        }

        initListeners();
    }

    private void initListeners() {
        //返回
        tv_bind_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //返回
        iv_bind_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //用户名清空输入框
        username_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_bind_input_username.getText().clear();
            }
        });

        //密码清空输入框
        password_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_bind_input_password.getText().clear();
            }
        });

        //查看密码
        iv_see_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than the bare visible-password variation is treated as hidden.
                // The first tap reveals the password, the next one masks it again with class text
                // plus the password variation.
                if (et_bind_input_password.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    et_bind_input_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_see_password.setImageResource(R.mipmap.icon_invisiable_password);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // any non-empty text.
                    String pwdText = et_bind_input_password.getText().toString();
                    if (!"".equals(pwdText)) {
                        et_bind_input_password.setSelection(pwdText.length());
                    }
                } else {
                    et_bind_input_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_see_password.setImageResource(R.mipmap.icon_visiable_password);
                    String pwdText = et_bind_input_password.getText().toString();
                    if (!"".equals(pwdText)) {
                        et_bind_input_password.setSelection(pwdText.length());
                    }
                }
            }
        });

        //账号输入框编辑监听
        et_bind_input_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field holds text.
                if ((!TextUtils.isEmpty(s)) && (username_delete.getVisibility() == View.GONE))
                    username_delete.setVisibility(View.VISIBLE);
                else if (TextUtils.isEmpty(s))
                    username_delete.setVisibility(View.GONE);


                //只能输入字母、数字和部分符号
                if (s.toString().isEmpty()) {
                    return;
                } else {
                    // Only ASCII letters, digits and the listed symbols are allowed. A failed
                    // match removes the last character. Deleting from an Editable inside
                    // afterTextChanged calls the watcher again, so this repeats until the text
                    // matches or is empty. For example, "ab中" becomes "ab". A bad character
                    // earlier, as in "中ab", makes the loop strip "b", then "a", then "中", showing
                    // a toast each time.
                    if (!s.toString().matches("[A-Z0-9a-z!@#$%^&*.~///{//}|()'/\"?><,.`//+-=_//[//]:;]+")) {
                        String temp = s.toString();
                        RxToast.warning("请输入正确的用户名格式");
                        s.delete(temp.length() - 1, temp.length());
                        et_bind_input_username.setSelection(s.length());
                    }
                }
            }
        });

        //密码输入框编辑监听
        et_bind_input_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear and show-password icons appear and disappear together, based on
                // whether the field is empty.
                if (!TextUtils.isEmpty(s)) {
                    password_delete.setVisibility(View.VISIBLE);
                    iv_see_password.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    password_delete.setVisibility(View.GONE);
                    iv_see_password.setVisibility(View.GONE);
                }

                //只能输入字母、数字和部分符号
                if (s.toString().isEmpty()) {
                    return;
                } else {
                    // Uses the same whitelist and trim-from-the-end loop as the username field,
                    // with a password-specific message.
                    if (!s.toString().matches("[A-Z0-9a-z!@#$%^&*.~///{//}|()'/\"?><,.`//+-=_//[//]:;]+")) {
                        String temp = s.toString();
                        RxToast.warning("请输入正确的密码格式");
                        s.delete(temp.length() - 1, temp.length());
                        et_bind_input_password.setSelection(s.length());
                    }
                }
            }
        });

        //施行登录
        btn_bind_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is checked before the password, so only one warning shows at a
                // time.
                String str_password = et_bind_input_password.getText().toString();
                String str_username = et_bind_input_username.getText().toString();
                if (TextUtils.isEmpty(str_username)) {
                    RxToast.warning("请输入账号!");
                    return;
                } else {
                    if (TextUtils.isEmpty(str_password)) {
                        RxToast.warning("请输入密码!");
                        return;
                    }else {
                        // Two separate ifs rather than else-if. Any other mType passes validation
                        // but sends no request.
                        if("sjwx".equals(mType)) {//微信绑定
                            wxBind(str_username,str_password);
                        }
                        if("sjqq".equals(mType)) {//qq绑定
                            qqBind(str_username,str_password);
                        }

                    }
                }

            }
        });
    }

    /**
     * 进行qq登录绑定
     * @param str_username
     * @param str_password
     */
    private void qqBind(String str_username, String str_password) {
        // Builds the endpoint from the stored "loginUrl". The device id comes from SplashActivity
        // and is also saved later as "mobileBt" on a fresh login.
        String mUrl=RxSPTool.getString(this,"loginUrl")+"/mobile/bindAccount";
        String mClientId = RxSPTool.getString(this, "clientId");
        String deviceIdIMEI = SplashActivity.getIMEIDeviceId(this);
        // When the stored "userPassword" flag is true, the password is sent through Key.eCode;
        // otherwise it is sent as typed.
        boolean passwordBase64=RxSPTool.getBoolean(this,"userPassword");
        OkGo.<String>post(mUrl)
                .tag(this)
                .params("username", str_username)
                .params("password",passwordBase64?Key.eCode(str_password):str_password)
                .params("openId",mQQOpenId)
                .params("nickName",mQQNickName)
                .params("headImgurl",mQQHeadImg)
                .params("bindType","sjqq")
                .params("clientId",mClientId)
                .params("mobileBT",deviceIdIMEI)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        try {
                            ThirdLoginResponse bean = gson.fromJson(response.body(),ThirdLoginResponse.class);
                            // Compares the code as a string, so a numeric or missing code goes to
                            // the else branch and shows the server message.
                            if("200".equals(bean.getCode())){
                                // An already logged-in user only gets the name and token
                                // overwritten when the reply has non-empty values. The session is
                                // kept and the screen closes.
                                if (RxSPTool.getBoolean(ThirdBindActivity.this,"hasLogin")) {
                                    if(bean.getYhm()!=null&&!bean.getYhm().isEmpty()) {
                                        RxSPTool.putString(ThirdBindActivity.this, "userName", bean.getYhm());
                                    }
                                    if(bean.getAccess_token()!=null&&!bean.getAccess_token().isEmpty()) {
                                        RxSPTool.putString(ThirdBindActivity.this, "accessToken", bean.getAccess_token());
                                    }
                                    ThirdBindActivity.this.finish();
                                }else{//跳转首页
                                    // A new login stores the reply fields without checks, copies
                                    // "firsturl" into "homeUrl", marks "hasLogin", and replaces
                                    // this screen with NewHomeActivity2, passing the same URL as
                                    // "home_url".
                                    RxSPTool.putString(ThirdBindActivity.this,"userName",bean.getYhm());
                                    String mUrl=RxSPTool.getString(ThirdBindActivity.this,"firsturl");
                                    RxSPTool.putString(ThirdBindActivity.this,"homeUrl",mUrl);
                                    RxSPTool.putString(ThirdBindActivity.this,"accessToken",bean.getAccess_token());
                                    RxSPTool.putString(ThirdBindActivity.this, "mobileBt",deviceIdIMEI);
                                    Bundle bundle=new Bundle();
                                    bundle.putString("home_url",mUrl);
                                    RxSPTool.putBoolean(ThirdBindActivity.this,"hasLogin",true);
                                    RxActivityTool.skipActivityAndFinish(ThirdBindActivity.this, NewHomeActivity2.class, bundle);
                                }
                            }else{
                                RxToast.showToast(bean.getMessage());
                            }
                        }catch (Exception e){
                            RxToast.showToast("绑定失败");
                            finish();
                        }



                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP errors close the screen after OkGo's default error
                        // handling.
                        super.onError(response);
                        finish();
                    }
                });
    }

    /**
     * 绑定微信
     * @param str_username
     * @param str_password
     */
    private void wxBind(String str_username, String str_password) {
        String mUrl=RxSPTool.getString(this,"loginUrl")+"/mobile/bindAccount";
        String mClientId = RxSPTool.getString(this, "clientId");
        String deviceIdIMEI = SplashActivity.getIMEIDeviceId(this);
        boolean passwordBase64=RxSPTool.getBoolean(this,"userPassword");
        OkGo.<String>post(mUrl)
                .tag(this)
                .params("username", str_username)
                .params("password",passwordBase64?Key.eCode(str_password):str_password)
                .params("openId",mQQOpenId)
                .params("nickName",mQQNickName)
                .params("headImgurl",mQQHeadImg)
                .params("bindType","sjwx")
                .params("clientId",mClientId)
                .params("mobileBT",deviceIdIMEI)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        try {
                            ThirdLoginResponse bean = gson.fromJson(response.body(),ThirdLoginResponse.class);
                            // A string "200" code means success; anything else shows the server
                            // message.
                            if("200".equals(bean.getCode())){
                                // Same split as the QQ path: a logged-in user gets a
                                // refresh-and-close, and anyone else gets a full login and the
                                // jump to the home screen.
                                if (RxSPTool.getBoolean(ThirdBindActivity.this,"hasLogin")) {
                                    if(bean.getYhm()!=null&&!bean.getYhm().isEmpty()) {
                                        RxSPTool.putString(ThirdBindActivity.this, "userName", bean.getYhm());
                                    }
                                    if(bean.getAccess_token()!=null&&!bean.getAccess_token().isEmpty()) {
                                        RxSPTool.putString(ThirdBindActivity.this, "accessToken", bean.getAccess_token());
                                    }
                                    ThirdBindActivity.this.finish();
                                }else{//跳转首页
                                    RxSPTool.putString(ThirdBindActivity.this,"userName",bean.getYhm());
                                    String mUrl=RxSPTool.getString(ThirdBindActivity.this,"firsturl");
                                    RxSPTool.putString(ThirdBindActivity.this,"homeUrl",mUrl);
                                    RxSPTool.putString(ThirdBindActivity.this,"accessToken",bean.getAccess_token());
                                    RxSPTool.putString(ThirdBindActivity.this, "mobileBt",deviceIdIMEI);
                                    Bundle bundle=new Bundle();
                                    bundle.putString("home_url",mUrl);
                                    RxSPTool.putBoolean(ThirdBindActivity.this,"hasLogin",true);
                                    RxActivityTool.skipActivityAndFinish(ThirdBindActivity.this, NewHomeActivity2.class, bundle);
                                }
                            }else{
                                RxToast.showToast(bean.getMessage());
                            }
                        }catch (Exception e){
                            // A parse failure or null bean shows the failure toast and closes the
                            // screen.
                            RxToast.showToast("绑定失败");
                            finish();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request closes the screen.
                        super.onError(response);
                        finish();
                    }
                });
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    protected void onDestroy() {
        // Cancels any bind request still tagged with this activity, so its callbacks do not run
        // after the activity is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Must run after setContentView. The button label and hint depend on "hasLogin": a logged-in
     * user only binds, while anyone else binds and logs in.
     */
    private void initViews() {
        tv_bind_back = (TextView) findViewById(R.id.tv_bind_back);
        iv_bind_back = (ImageView) findViewById(R.id.iv_bind_back);
        et_bind_input_username = (EditText) findViewById(R.id.et_bind_input_username);
        et_bind_input_password = (EditText) findViewById(R.id.et_bind_input_password);
        username_delete = (ImageView) findViewById(R.id.username_delete);
        password_delete = (ImageView) findViewById(R.id.password_delete);
        iv_see_password = (ImageView) findViewById(R.id.iv_see_password);
        tv_bind_tip_content = (TextView) findViewById(R.id.tv_bind_tip_content);
        btn_bind_login = (Button) findViewById(R.id.btn_bind_login);

        if (RxSPTool.getBoolean(this, "hasLogin")) {
            btn_bind_login.setText("绑定");
            tv_bind_tip_content.setText("该账号未与统一身份认证账号绑定，请绑定认证账号");
        } else {
            btn_bind_login.setText("绑定&登录");
            tv_bind_tip_content.setText("该账号未与统一身份认证账号绑定，请先绑定认证账号再登录");
        }
        // Text sizes come from FontControlUtils in pixels, from bases of 16, 14 and 18.
        tv_bind_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_bind_tip_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14));
        btn_bind_login.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
    }

}
