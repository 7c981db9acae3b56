/*
 * Runs the login screen for one fixed school. It loads that school's settings through the
 * presenter and offers password login plus WeChat and QQ sign-in. Shared preferences are the state
 * everything shares: getSchoolInfoSuccess writes the login URL, client id and login-mode flags,
 * and login() later reads them, so password login relies on school info having arrived first. Each
 * login path ends by saving a token and going home, either directly or after fetching the
 * navigation list and downloading its icons. Alongside this it checks for app updates, shows an
 * update dialog, starts the download service and installs the downloaded package.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxDeviceTool;
import com.vondear.rxtool.RxImageTool;
import com.vondear.rxtool.RxKeyboardTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxNetTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.view.RxToast;
import com.vondear.rxui.view.dialog.RxDialogLoading;
import com.vondear.rxui.view.dialog.RxDialogSureCancel;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.constant.Constant;
import com.belsario.newyngt.R;
import com.belsario.newyngt.di.component.DaggerLoginComponent;
import com.belsario.newyngt.mvp.contract.LoginContract;
import com.belsario.newyngt.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newyngt.mvp.model.entity.GeTuiLoginEntity;
import com.belsario.newyngt.mvp.model.entity.HomeEntity;
import com.belsario.newyngt.mvp.model.entity.NavigateData;
import com.belsario.newyngt.mvp.model.entity.SchoolEntity;
import com.belsario.newyngt.mvp.model.entity.ThirdLoginResponse;
import com.belsario.newyngt.mvp.model.entity.UpdateEvent;
import com.belsario.newyngt.mvp.model.entity.WxQQEntity;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;
import com.belsario.newyngt.mvp.presenter.LoginPresenter;
import com.belsario.newyngt.utils.AESEncrypt;
import com.belsario.newyngt.utils.AppUtils;
import com.belsario.newyngt.utils.ExceptionHandle;
import com.belsario.newyngt.utils.NotificationUtils;
import com.belsario.newyngt.utils.base64.Key;
import com.belsario.newyngt.utils.imp.FingerLoginSuccess;
import com.belsario.newyngt.utils.service.DownLoadAppService;
import com.belsario.newyngt.utils.widget.UpdateDialog;
import com.belsario.newyngt.wxapi.WXEntryActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.inject.Inject;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.simple.eventbus.Subscriber;

/**
 * Acts as the MVP view for LoginPresenter. It also receives the success callback from
 * FingerLoginSuccess and button clicks from UpdateDialog.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View, View.OnClickListener, FingerLoginSuccess, UpdateDialog.ClickCallBack {

    @BindView(R.id.et_please_input_username)
    EditText mEtPleaseInputUsername;
    @BindView(R.id.username_delete)
    ImageView mUsernameDelete;
    @BindView(R.id.et_please_input_password)
    EditText mEtPleaseInputPassword;
    @BindView(R.id.password_delete)
    ImageView mPasswordDelete;
    @BindView(R.id.iv_see_password)
    ImageView mIvSeePassword;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_forget_password)
    TextView mTvForgetPassword;
    @BindView(R.id.tv_face)
    TextView mFaceLogin;
    @BindView(R.id.tv_welcome_app_developer)
    TextView mTvWelcomeAppDeveloper;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.cb_remember_pw)
    CheckBox mCbRememberPw;
    @BindView(R.id.tv_has_trouble)
    TextView mTvHasTrouble;
    @BindView(R.id.iv_school_img)
    CircleImageView mIvSchoolImg;
    @BindView(R.id.checkbox)
    CheckBox mCheckbox;
    @BindView(R.id.tv_protocol)
    TextView mTvProtocol;
    @BindView(R.id.user_appeal)
    TextView mUserAppeal;
    @BindView(R.id.tv_and)
    TextView tv_and;
    @BindView(R.id.tv_remember_pw)
    TextView tv_remember_pw;
    @BindView(R.id.tv_hasread)
    TextView tv_hasread;
    @BindView(R.id.ll_top_out)
    RelativeLayout mLlTopOut;
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.rl_top_text)
    RelativeLayout mRlTopText;
    @BindView(R.id.iv_qq)
    ImageView mIvQQ;
    @BindView(R.id.iv_wechat)
    ImageView mIvWeChat;
    @BindView(R.id.rl_third_container)
    RelativeLayout mRlThirdContainer;
    @BindView(R.id.iv_single)
    ImageView mIvSingle;
    @BindView(R.id.tv_third_tip)
    TextView tv_third_tip;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    /**
     * Injected by the Dagger component built in setupActivityComponent, and handed to the
     * presenter through getRxPermissions.
     */
    @Inject
    RxPermissions mRxPermissions;
    @Inject
    LoginPresenter mPresenter;

    private RxDialogLoading mLoading;
    /**
     * Visible window height from the last layout pass that counted as a keyboard change; 0 means
     * no height has been measured yet.
     */
    private int rootViewVisibleHeight;
    /**
     * Starts from the cached "schoolPic" preference and is replaced by the server logo only while
     * it is still empty.
     */
    private String picUrl;
    private boolean mHasChecked;
    private String mSchoolName;
    /**
     * Duration in milliseconds shared by every header animation, so the slide and the zoom run in
     * step.
     */
    public static final int ANIMATION_DURTIRON = 300;
    private Unbinder mUnbinder;
    private String mXxId;
    private KeyStore keyStore;
    private String homeUrl;
    private IWXAPI api;//微信api
    /**
     * Kept so onDestroy can unregister the same receiver instance that regToWx registered.
     */
    private BroadcastReceiver mWxReceiver;
    public static final String WX_APP_ID = WXEntryActivity.APP_ID_WECHAT;//微信appid
    /**
     * Becomes true once a school-info request fails and is passed to the presenter on the next
     * getSchoolInfo call.
     */
    private boolean update = false;
    /**
     * Refreshed from the "clientId" preference before each login attempt; an empty value blocks
     * the foreverLogin path.
     */
    private String mClientId = "";
    private boolean mHasCheckedPw;
    /**
     * Empty by default. A non-empty value, set by loginWithRegisterPhone, makes
     * putBundleAndGotoHome open the binding web page instead of the home screen.
     */
    private String registerUrlPhone = "";
    /**
     * Set from the server's version info; when true, the update dialog shows only the update
     * button.
     */
    private boolean mForceUpdate = false;
    private String mZfNetVersionWithOutV;
    private String mActivateUserUrl;
    private String mZfNetVersion;
    private ZfVersionInfo mVersionInfo;
    /**
     * Download URL from the last version check. gotoDownLoadService also derives the saved file
     * name from it.
     */
    private String mDownLoadAPPUrl = "";
    /**
     * Identifier passed to DownLoadAppService with every download request from this screen.
     */
    private static final int DOWNLOADAPK_ID = 10;
    private UpdateDialog mDialog;
    /**
     * Downloaded package kept so that onActivityResult can retry the install after the user grants
     * install permission.
     */
    private File mUpdateFile;
    private String mForgetPassWordUrl;
    /**
     * Chooses what the single third-party icon does: 1 means WeChat, 2 means QQ, and 0 means that
     * icon has no action because both or neither service is shown.
     */
    private int mTypeThird = 0;


    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the login component with this activity as the view, which fills the @Inject
        // fields before initData runs.
        DaggerLoginComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // 布局在 initData 中设置
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle mBundle) {
        // Sets a white status bar with dark icons; this runs before the logged-in check so that it
        // applies in both cases.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.5f).init();

        // The WeChat receiver is registered even when the next check redirects away; onDestroy
        // unregisters it in either case.
        regToWx();
        // A stored logged-in flag skips this screen. The method returns before setContentView and
        // view binding, so nothing below may run in that case.
        if (RxSPTool.getBoolean(this, "hasLogin")) {
            gotoNewHomeActivity();
            return;
        }
        // The layout has to be set and bound before initAllView and initListener touch any bound
        // view.
        setContentView(R.layout.activity_login);
        mUnbinder = ButterKnife.bind(this);

        // The school id is fixed here and also written to the "schoolId" preference, which
        // getSchoolInfoSuccess later overwrites with the server's value.
        mXxId = "123456789";
        picUrl = RxSPTool.getString(this, "schoolPic");
        // INVISIBLE rather than GONE keeps the back area's space in the header layout.
        mRlBack.setVisibility(View.INVISIBLE);
        mXxId = "123456789";
        RxSPTool.putString(this, "schoolId", "123456789");
        // Starts the async school-info request. Its callback fills the preferences that login()
        // reads, so logging in before it returns finds empty URLs and client id.
        mPresenter.getSchoolInfo(mXxId, update);
        initAllView();
        initListener();
        // Skips the version check while the download service is already running, so a download in
        // progress does not raise a second update prompt.
        if (mPresenter != null && !TextUtils.isEmpty(mXxId) && !isDwonloadServiceRunning(DownLoadAppService.class.getName())) {
            mPresenter.getUpdateInfo(mXxId);
        }
    }

    /**
     * 跳转首页
     */
    private void gotoNewHomeActivity() {
        RxActivityTool.skipActivityAndFinish(this, NewHomeActivity2.class);

    }


    @Override
    public RxPermissions getRxPermissions() {
        return mRxPermissions;
    }

    @Override
    public void initAllView() {
        // FontControlUtils returns a size already in pixels, which is why every call passes
        // COMPLEX_UNIT_PX instead of sp.
        tv_remember_pw.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14));
        mTvForgetPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14));
        tv_hasread.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 11));
        mTvProtocol.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 11));
        mUserAppeal.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 11));
        tv_and.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 11));
        tv_third_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14));

        mTvWelcomeAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        mTvBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        //人脸识别登录
        mFaceLogin.setVisibility(View.GONE);
        // The stored "remember password" choice sets the checkbox and decides whether the saved
        // credentials fill the fields.
        mHasCheckedPw = RxSPTool.getBoolean(this, "hasRemember");
        //登录页面自适应
        mEtPleaseInputUsername.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14));
        mEtPleaseInputPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14));
        mBtnLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        mCbRememberPw.setChecked(mHasCheckedPw);
        // Filling both fields fires their TextWatchers, which would also show the icons; they are
        // set visible here as well so the state does not depend on that.
        if (mHasCheckedPw) {
            String userName = RxSPTool.getString(this, "userName");
            String passWord = RxSPTool.getString(this, "passWord");
            mEtPleaseInputUsername.setText(userName);
            mEtPleaseInputPassword.setText(passWord);
            mUsernameDelete.setVisibility(View.VISIBLE);
            mPasswordDelete.setVisibility(View.VISIBLE);
            mIvSeePassword.setVisibility(View.VISIBLE);
        }
    }

    private void regToWx() {
        // Creates the WeChat API and registers the app id, so the later isWXAppInstalled and
        // sendReq calls have a registered app.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);

        //  将应用的appId注册到微信
        mWxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //  将该app注册到微信
                api.registerApp(WX_APP_ID);
            }
        };
        // WeChat sends this refresh broadcast when it restarts; the receiver registers the app id
        // again so later auth requests still reach it.
        registerReceiver(mWxReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver only if regToWx created it, which it always does in initData
        // before any early return.
        super.onDestroy();

        if (mWxReceiver != null) {
            unregisterReceiver(mWxReceiver);
        }
    }

    @Override
    public void initListener() {
        mFaceLogin.setOnClickListener(this);
        mIvSchoolImg.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvHasTrouble.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        mUsernameDelete.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mPasswordDelete.setOnClickListener(this);
        mIvSeePassword.setOnClickListener(this);
        mTvProtocol.setOnClickListener(this);
        mUserAppeal.setOnClickListener(this);
        mIvWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every third-party login path first requires the protocol checkbox, matching the
                // check in login().
                if (!mCheckbox.isChecked()) {
                    RxToast.warning("登录前请先阅读并同意用户协议和隐私声明");
                } else {
                    // Sending an auth request with WeChat missing would do nothing, so the user is
                    // told instead.
                    if (!api.isWXAppInstalled()) {
                        RxToast.showToast("您的设备未安装微信客户端");
                    } else {
                        // Requests user-info scope; the state string comes back in WeChat's
                        // response, which WXEntryActivity receives rather than this screen.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_zf_zfy";
                        api.sendReq(req);
                    }
                }

            }
        });
        mIvQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCheckbox.isChecked()) {
                    RxToast.warning("登录前请先阅读并同意用户协议和隐私声明");
                } else {
                    QQLogin();
                }

            }
        });
        mIvSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCheckbox.isChecked()) {
                    RxToast.warning("登录前请先阅读并同意用户协议和隐私声明");
                } else {
                    // The single icon serves whichever one service getWxQQIdSuccess found; when
                    // mTypeThird is 0 a tap does nothing.
                    if (mTypeThird == 1) {
                        // 微信
                        if (!api.isWXAppInstalled()) {
                            RxToast.showToast("您的设备未安装微信客户端");
                        } else {
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_zf_zfy";
                            api.sendReq(req);
                        }
                    } else if (mTypeThird == 2) {
                        // qq
                        QQLogin();
                    }
                }
            }
        });
        // Saves the protocol-agreement choice each time it changes, so other screens can read
        // "hasProtocol".
        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RxSPTool.putBoolean(buttonView.getContext(), "hasProtocol", true);
                } else {
                    RxSPTool.putBoolean(buttonView.getContext(), "hasProtocol", false);
                }
            }
        });
        // Only the choice is saved here. The credentials themselves are written by the login
        // success callbacks.
        mCbRememberPw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RxSPTool.putBoolean(buttonView.getContext(), "hasRemember", true);
                } else {
                    RxSPTool.putBoolean(buttonView.getContext(), "hasRemember", false);
                }
            }
        });
        mEtPleaseInputUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon appears on the first typed character and hides when the field
                // empties.
                if (!TextUtils.isEmpty(s) && (mUsernameDelete.getVisibility() == View.GONE)) {
                    mUsernameDelete.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    mUsernameDelete.setVisibility(View.GONE);
                }
                // Stops here on empty text, so the pattern check never deletes from an empty
                // field.
                if (s.toString().isEmpty()) {
                    return;
                }

                // Removing a character changes the Editable, which calls this watcher again.
                // Removal from the end therefore repeats until the text matches or is empty. For
                // example, pasting "a?b" with a disallowed middle character removes "b", then the
                // middle character, and leaves "a", with a warning shown each time.
                if (!s.toString().matches("[A-Z0-9a-z!@#$%^&*.~///{//}|()\'/\"?><,.`//+-=_//[//]:;]+")) {
                    String temp = s.toString();
                    RxToast.warning("请输入正确的用户名格式");
                    s.delete(temp.length() - 1, temp.length());
                    mEtPleaseInputUsername.setSelection(s.length());
                }
            }
        });
        mEtPleaseInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The show-password toggle appears and hides together with the delete icon.
                if (!TextUtils.isEmpty(s)) {
                    mPasswordDelete.setVisibility(View.VISIBLE);
                    mIvSeePassword.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    mPasswordDelete.setVisibility(View.GONE);
                    mIvSeePassword.setVisibility(View.GONE);
                }
                if (s.toString().isEmpty()) {
                    return;
                }
                // Uses the same pattern, with the same repeated trailing deletion, as the username
                // watcher.
                if (!s.toString().matches("[A-Z0-9a-z!@#$%^&*.~///{//}|()\'/\"?><,.`//+-=_//[//]:;]+")) {
                    String temp = s.toString();
                    RxToast.warning("请输入正确的密码格式");
                    s.delete(temp.length() - 1, temp.length());
                    mEtPleaseInputPassword.setSelection(s.length());
                }
            }
        });
        // The soft keyboard's state is inferred from changes in the window's visible height on
        // every global layout pass.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                // The first pass only records the baseline height. Keyboard changes are measured
                // against it from then on.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                //根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                //根视图显示高度变小超过200，可以看作软键盘显示了
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    showKeyBoardExpandAnim();
                    // The baseline moves only when a change passes 200 px. For example, going from
                    // 1800 to 1000 counts as the keyboard opening, and 1000 becomes the new
                    // baseline. A change of 150 px is ignored and the baseline stays as it was.
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                //根视图显示高度变大超过200，可以看作软键盘隐藏了
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    showKeyBoardCloseAnim();
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
            }
        });
    }

    @Override
    public void showKeyBoardExpandAnim() {
        logoZoomin(mRlBack);
        logoZoomin(mRlTopText);
        translateUp();
    }


    @Override
    public void showKeyBoardCloseAnim() {
        logoZoomOut(mRlBack);
        logoZoomOut(mRlTopText);
        translateDown();
    }

    @Override
    public String getCurrentUserName() {
        // Both getters trim, so stored and sent credentials never carry leading or trailing
        // spaces.
        return mEtPleaseInputUsername.getText().toString().trim();
    }

    @Override
    public String getCurrentPassWord() {
        return mEtPleaseInputPassword.getText().toString().trim();
    }

    /**
     * 设置显示密码
     */
    @Override
    public void showPassWord() {
        // Sets exactly TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, which is the value onClick compares
        // against to decide which way to toggle.
        mEtPleaseInputPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mIvSeePassword.setImageResource(R.mipmap.icon_invisiable_password);
        setCursorPosition();
    }

    /**
     * 设置隐藏密码
     */
    @Override
    public void hidePassWord() {
        // Changing the input type moves the cursor, so setCursorPosition puts it back at the end.
        mEtPleaseInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mIvSeePassword.setImageResource(R.mipmap.icon_visiable_password);
        setCursorPosition();
    }

    private void QQLogin() {
        // Gets ShareSDK's QQ platform. Completion arrives through the listener, which hands the
        // account fields to loginQQ.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.SSOSetting(false);  //设置false表示使用SSO授权方式
        qq.authorize();

        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The open id, nickname and avatar come from the platform's local store after a
                // successful authorization. Errors and cancels are ignored silently.
                String openId = platform.getDb().getUserId();
                String nickname = platform.getDb().getUserName();
                final String headImg = platform.getDb().getUserIcon();
                loginQQ(openId, nickname, headImg);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });


    }

    private void loginQQ(final String openId, final String nickname, final String headImg) {
        // Builds the endpoint from the "loginUrl" preference, so it needs school info to have been
        // saved first.
        String url = RxSPTool.getString(this, "loginUrl") + "/mobile/getAccessTokenByQQ";
        String clientId = RxSPTool.getString(this, "clientId");
        // The device id travels with the request and is saved as "mobileBt" after success.
        final String deviceIdIMEI = SplashActivity.getIMEIDeviceId(this);
        // Tagged with the activity so OkGo can group this request under it. The parameters are
        // sent form-encoded, with fixed User-Agent and X-Real-IP headers.
        OkGo.<String>post(url)
                .tag(this)
                .headers("User-Agent", "android")
                .headers("X-Real-IP", "10.71.33.67")
                .params("openId", openId, new boolean[0])
                .params("nickName", nickname, new boolean[0])
                .params("headImgurl", headImg, new boolean[0])
                .params("clientId", clientId, new boolean[0])
                .params("mobileBT", deviceIdIMEI, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();

                        try {
                            // A malformed body or a null field throws inside this try, and the
                            // catch shows a generic failure toast.
                            ThirdLoginResponse bean = gson.fromJson(response.body(), ThirdLoginResponse.class);
                            String code = bean.getCode();
                            // "200" means the QQ account is already linked. What happens next
                            // depends on whether the school uses its own portal ("useCustomMh").
                            if ("200".equals(code)) {
                                // Portal schools get a portal token: the user name is
                                // AES-encrypted and URL-encoded, then passed to originLoginThird,
                                // whose success goes through loginOriginThirdSuccess and on to
                                // navigation.
                                if (RxSPTool.getBoolean(LoginActivity.this, "useCustomMh")) {
                                    RxSPTool.putString(LoginActivity.this, "userName", bean.getYhm());
                                    RxSPTool.putString(LoginActivity.this, "mobileBt", deviceIdIMEI);
                                    RxSPTool.putBoolean(LoginActivity.this, "hasLogin", true);

                                    String s = AESEncrypt.getInstance().encrypt(bean.getYhm());
                                    String encode = URLEncoder.encode(s, "utf-8");
                                    mPresenter.originLoginThird(encode);
                                } else {
                                    // Non-portal schools use the returned access token at once: it
                                    // is saved along with the "firsturl" home URL, and the app
                                    // goes straight home.
                                    RxSPTool.putString(LoginActivity.this, "userName", bean.getYhm());
                                    String firstUrl = RxSPTool.getString(LoginActivity.this, "firsturl");
                                    RxSPTool.putString(LoginActivity.this, "homeUrl", firstUrl);
                                    RxSPTool.putString(LoginActivity.this, "accessToken", bean.getAccess_token());
                                    RxSPTool.putString(LoginActivity.this, "mobileBt", deviceIdIMEI);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("home_url", firstUrl);
                                    RxSPTool.putBoolean(LoginActivity.this, "hasLogin", true);
                                    RxActivityTool.skipActivityAndFinish(LoginActivity.this, NewHomeActivity2.class, bundle);
                                }

                            } else if ("40011".equals(code)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("third_type", bean.getBindType());
                                bundle.putString("qq_open_id", openId);
                                bundle.putString("qq_nickname", nickname);
                                bundle.putString("qq_head_img", headImg);
                                RxActivityTool.skipActivity(LoginActivity.this, ThirdBindActivity.class, bundle);
                            } else {
                                RxToast.showToast(code);
                            }

                        } catch (Exception e) {
                            RxToast.showToast("登录失败");
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void translateDown() {
        // Animates from the current offset back to 0, so it undoes translateUp wherever that
        // animation stopped.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLlTopOut, "translationY", 0);
        objectAnimator.setDuration(ANIMATION_DURTIRON);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }

    private void translateUp() {
        // The offset is the title block's height plus 96 dp converted to pixels. For example, a
        // 120 px title at density 3 gives 120 + 288 = 408, so the header moves to -408.
        int i = mRlTopText.getHeight() + RxImageTool.dip2px(96f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLlTopOut, "translationY", -i);
        objectAnimator.setDuration(ANIMATION_DURTIRON);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }

    private void logoZoomOut(View v) {
        // Pivoting at the center makes the scale animations grow or shrink around the view's
        // middle.
        v.setPivotX(v.getWidth() / 2);
        v.setPivotY(v.getHeight() / 2);
        AnimatorSet animatorSet = new AnimatorSet();
        // Scales from 0 to 1 and fades in, which shows a view hidden by logoZoomin again.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "scaleX", 0, 1);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(v, "scaleY", 0, 1);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(v, "alpha", 0, 1);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(objectAnimator, objectAnimator1, objectAnimator2);
        animatorSet.setDuration(ANIMATION_DURTIRON);
        animatorSet.start();

    }

    private void logoZoomin(View v) {
        v.setPivotX(v.getWidth() / 2);
        v.setPivotY(v.getHeight() / 2);
        AnimatorSet animatorSet = new AnimatorSet();
        // Scales from 1 to 0 and fades out. The view keeps its layout space, so nothing else
        // reflows.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1, 0);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(v, "scaleY", 1, 0);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(v, "alpha", 1, 0);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(objectAnimator, objectAnimator1, objectAnimator2);
        animatorSet.setDuration(ANIMATION_DURTIRON);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        // The WeChat, QQ and single icons are handled by their own listeners set in initListener,
        // not here.
        switch (v.getId()) {
            case R.id.iv_school_img:
                showAuthorPicDialog();
                break;
            case R.id.btn_login:
                // Hiding the keyboard first lets the header animate back before the loading dialog
                // appears.
                RxKeyboardTool.hideSoftInput(this);
                login(getCurrentUserName(), getCurrentPassWord());
                break;
            case R.id.iv_back:
            case R.id.tv_back:
                gotoChooseSchoolPage();
                break;
            case R.id.iv_see_password:
                // Any input type other than the exact visible-password value counts as hidden, so
                // the first tap always reveals the password.
                if (mEtPleaseInputPassword.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    showPassWord();
                } else {
                    hidePassWord();
                }
                break;
            case R.id.password_delete:
                deletePassWord();
                break;
            case R.id.username_delete:
                deleteUserName();
                break;
            case R.id.tv_forget_password:
                // Reads the URL saved by getSchoolInfoSuccess; when it is empty the tap does
                // nothing.
                mForgetPassWordUrl = RxSPTool.getString(this, "forgetPassWord");
                if (!TextUtils.isEmpty(mForgetPassWordUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", mForgetPassWordUrl);
                    bundle.putString("web_tile", "找回密码");
                    RxActivityTool.skipActivity(this, CommonWebActivity.class, bundle);
                }
                break;
            case R.id.tv_has_trouble:
                // This link is only visible when getSchoolInfoSuccess found a URL containing
                // "http".
                if (!TextUtils.isEmpty(mActivateUserUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", mActivateUserUrl);
                    bundle.putString("web_tile", "用户激活");
                    RxActivityTool.skipActivity(this, CommonWebActivity.class, bundle);
                }
                break;
            case R.id.tv_protocol:
                // The protocol and privacy pages load bundled HTML from assets, so they open
                // without network access.
                Bundle bundle = new Bundle();
                bundle.putString("web_tile", "用户协议");
                bundle.putString("web_url", "file:///android_asset/userProtocol.html");
                RxActivityTool.skipActivity(this, CommonWebActivity.class, bundle);
                // The transition runs after the next activity is launched, so the new page slides
                // in with the given animations.
                overridePendingTransition(R.anim.translate_left_to_center, R.anim.translate_center_to_right);
                break;

            case R.id.user_appeal:
                bundle = new Bundle();
                bundle.putString("web_tile", "隐私声明");
                bundle.putString("web_url", "file:///android_asset/privacyLife.html");
                RxActivityTool.skipActivity(this, CommonWebActivity.class, bundle);
                overridePendingTransition(R.anim.translate_left_to_center, R.anim.translate_center_to_right);
                break;
        }
    }


    private void gotoChooseSchoolPage() {
        // Marks that the school chooser was opened from login, then finishes this screen.
        Bundle bundle = new Bundle();
        bundle.putString("chooseFromWhere", "login");
        RxActivityTool.skipActivityAndFinish(this, ChooseSchoolActivity.class, bundle);
        overridePendingTransition(R.anim.translate_left_to_center, R.anim.translate_center_to_right);
    }

    private static final String DEFAULT_KEY_NAME = "default_key";
    private Cipher mCipher;

    private void initKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void initCipher() {
        try {
            SecretKey key = (SecretKey) keyStore.getKey(DEFAULT_KEY_NAME, null);
            mCipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            mCipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setCursorPosition() {
        // Only a non-empty field moves the cursor; the end of an empty field is already position
        // 0.
        String content = mEtPleaseInputPassword.getText().toString();
        if (!"".equals(content)) {
            mEtPleaseInputPassword.setSelection(content.length());
        }
    }

    @Override
    public void login(String userName, String passWord) {
        // Taps within 1000 ms of the previous one are ignored, so double taps do not send two
        // login requests.
        if (!RxTool.isFastClick(1000)) {
            if (TextUtils.isEmpty(userName)) {
                RxToast.warning("请输入账号!");
                return;
            }
            if (TextUtils.isEmpty(passWord)) {
                RxToast.warning("请输入密码!");
                return;
            }
            // Checks run in this order: account, password, then the protocol checkbox. Only the
            // first failing check shows a message.
            if (!mCheckbox.isChecked()) {
                RxToast.warning("登录前请先阅读并同意用户协议和隐私声明");
                return;
            }

            // Without READ_PHONE_STATE the request is made and this call ends. The login itself
            // then runs in onRequestPermissionsResult.
            int hasSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (PackageManager.PERMISSION_GRANTED != hasSelfPermission) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            } else {
                String deviceIdIMEI = SplashActivity.getIMEIDeviceId(this);
                mClientId = RxSPTool.getString(this, "clientId");
                boolean useCustomMh = RxSPTool.getBoolean(this, "useCustomMh");
                boolean userPassword = RxSPTool.getBoolean(this, "userPassword");
                // Portal schools use originLogin; all others use foreverLogin. When "userPassword"
                // is set, the password goes through Key.eCode first.
                if (useCustomMh) {
                    if (userPassword) {
                        mPresenter.originLogin(getCurrentUserName(), Key.eCode(getCurrentPassWord()), deviceIdIMEI);
                    } else {
                        mPresenter.originLogin(getCurrentUserName(), getCurrentPassWord(), deviceIdIMEI);
                    }
                } else {
                    // With no client id yet (school info not loaded), the non-portal branch sends
                    // no request and shows no message.
                    if (!mClientId.isEmpty()) {
                        if (userPassword) {
                            mPresenter.foreverLogin(userName, Key.eCode(passWord), mClientId, RxSPTool.getString(this, "homeBaseUrl"), deviceIdIMEI, RxSPTool.getString(this, "loginUrl"));
                        } else {
                            mPresenter.foreverLogin(userName, passWord, mClientId, RxSPTool.getString(this, "homeBaseUrl"), deviceIdIMEI, RxSPTool.getString(this, "loginUrl"));
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            // Reads the credentials from the fields again, because login()'s parameters are not
            // kept across the permission dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String deviceIdIMEI = SplashActivity.getIMEIDeviceId(this);
                mClientId = RxSPTool.getString(this, "clientId");
                boolean useCustomMh = RxSPTool.getBoolean(this, "useCustomMh");
                boolean userPassword = RxSPTool.getBoolean(this, "userPassword");
                if (useCustomMh) {
                    if (userPassword) {
                        mPresenter.originLogin(getCurrentUserName(), Key.eCode(getCurrentPassWord()), deviceIdIMEI);
                    } else {
                        mPresenter.originLogin(getCurrentUserName(), getCurrentPassWord(), deviceIdIMEI);
                    }
                } else {
                    if (!mClientId.isEmpty()) {
                        if (userPassword) {
                            mPresenter.foreverLogin(getCurrentUserName(), Key.eCode(getCurrentPassWord()), mClientId, RxSPTool.getString(this, "homeBaseUrl"), deviceIdIMEI, RxSPTool.getString(this, "loginUrl"));
                        } else {
                            mPresenter.foreverLogin(getCurrentUserName(), getCurrentPassWord(), mClientId, RxSPTool.getString(this, "homeBaseUrl"), deviceIdIMEI, RxSPTool.getString(this, "loginUrl"));
                        }
                    }
                }
            } else {
                String deviceIdIMEI = SplashActivity.getIMEIDeviceId(this);
                mClientId = RxSPTool.getString(this, "clientId");
                boolean useCustomMh = RxSPTool.getBoolean(this, "useCustomMh");
                boolean userPassword = RxSPTool.getBoolean(this, "userPassword");
                if (useCustomMh) {
                    if (userPassword) {
                        mPresenter.originLogin(getCurrentUserName(), Key.eCode(getCurrentPassWord()), deviceIdIMEI);
                    } else {
                        mPresenter.originLogin(getCurrentUserName(), getCurrentPassWord(), deviceIdIMEI);
                    }
                } else {
                    if (!mClientId.isEmpty()) {
                        if (userPassword) {
                            mPresenter.foreverLogin(getCurrentUserName(), Key.eCode(getCurrentPassWord()), mClientId, RxSPTool.getString(this, "homeBaseUrl"), deviceIdIMEI, RxSPTool.getString(this, "loginUrl"));
                        } else {
                            mPresenter.foreverLogin(getCurrentUserName(), getCurrentPassWord(), mClientId, RxSPTool.getString(this, "homeBaseUrl"), deviceIdIMEI, RxSPTool.getString(this, "loginUrl"));
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_MANAGE_EXTERNAL_STORAGE) {
            // Repeats the update check, guarded against a download already in progress, once
            // storage permission is granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mPresenter != null && !TextUtils.isEmpty(mXxId) && !isDwonloadServiceRunning(DownLoadAppService.class.getName())) {
                    mPresenter.getUpdateInfo(mXxId);
                }

            } else {
                RxToast.showToast("请到设置中打开文件存储相关权限");
            }

        }
    }

    /**
     * 登录成功后保存账号信息并进入首页
     */
    @Override
    public void loginForeverSuccess(String token, String deviceId) {
        // Saves the password here regardless of the remember checkbox; that checkbox only decides
        // whether initAllView refills the fields.
        RxSPTool.putString(this, "userName", getCurrentUserName());
        RxSPTool.putString(this, "passWord", getCurrentPassWord());
        // putBundleAndGotoHome reads homeUrl, so this has to be set before that call.
        homeUrl = RxSPTool.getString(this, "firsturl");
        RxSPTool.putString(this, "homeUrl", homeUrl);
        RxSPTool.putString(this, "accessToken", token);
        RxSPTool.putString(this, "mobileBt", deviceId);
        String registrationID = JPushInterface.getRegistrationID(LoginActivity.this);
        putBundleAndGotoHome();
    }

    @Override
    public void loginForeverFailure(String msg) {

        // Posts to the UI thread so the dialog and toast can be changed even when the presenter
        // reports from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showMessage(msg);
            }
        });

    }

    @Override
    public void loginThrowable(Throwable e) {
        Throwable cause = e.getCause();
        hideLoading();
        // ExceptionHandle turns the throwable into a message for the user; the loading dialog
        // closes first.
        showMessage(ExceptionHandle.handleException(e).message);
    }

    @Override
    public void pushGetuiToService(String clientId, String clientIds) {
        // Passes the push client ids straight to the presenter, which sends them to the server.
        mPresenter.pushInfoToService(clientId, clientIds);
    }

    @Override
    public void loginWithRegisterPhone(String registerUrlPhone, String token, String username) {
        // Saves the token and prefers the server's user name, falling back to what was typed when
        // the server's is null or empty.
        RxSPTool.putString(this, "zjgsuToken", token);
        if (username != null && !username.isEmpty()) {
            RxSPTool.putString(this, "userName", username);
        } else {
            RxSPTool.putString(this, "userName", getCurrentUserName());
        }
        RxSPTool.putString(this, "passWord", getCurrentPassWord());
        // This URL is kept so that the navigation load that follows ends in putBundleAndGotoHome's
        // binding page rather than the home screen.
        this.registerUrlPhone = registerUrlPhone;
        mPresenter.getTotalNavigate(token);
    }


    private void putBundleAndGotoHome() {
        // The binding page branch neither hides the loading dialog nor clears the task; the home
        // branch does both.
        if (!registerUrlPhone.isEmpty()) {
            RxSPTool.putBoolean(this, "hasLogin", true);
            Bundle bundle = new Bundle();
            bundle.putString("web_tile", "绑定密保");
            bundle.putString("web_url", registerUrlPhone);
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("home_url", homeUrl);
            RxSPTool.putBoolean(this, "hasLogin", true);
            hideLoading();
            Intent intent = new Intent(this, NewHomeActivity2.class);
            intent.putExtras(bundle);
            // CLEAR_TASK together with NEW_TASK removes this screen and everything below it, so
            // Back from home leaves the app.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent, bundle);
            finish();
        }

    }


    private void jumpToHome() {
        Bundle bundle = new Bundle();
        RxSPTool.putBoolean(this, "hasLogin", true);
        hideLoading();
        Intent intent = new Intent(this, NewHomeActivity2.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent, bundle);
        finish();
    }

    @Override
    public void pushGeTuiSuccess(GeTuiLoginEntity geTuiLoginEntity) {

    }


    @Override
    public void pushGeTuiFailed(String msg) {
        RxToast.showToast(msg);
    }


    @Override
    public void getSchoolInfoSuccess(SchoolEntity schoolEntity) {
        // A null entity leaves every preference and view as it was.
        if (null == schoolEntity) {
            return;
        }
        mSchoolName = schoolEntity.getSchoolName();
        mActivateUserUrl = schoolEntity.getActivateUserUrl();
        // The activation link shows only for a non-empty URL containing "http"; otherwise it is
        // hidden.
        if (mActivateUserUrl != null && !mActivateUserUrl.isEmpty() && mActivateUserUrl.contains("http")) {
            mTvHasTrouble.setVisibility(View.VISIBLE);
        } else {
            mTvHasTrouble.setVisibility(View.GONE);
        }
        // A cached logo wins over the server's, so a changed server logo is not picked up while
        // "schoolPic" holds a value.
        if (TextUtils.isEmpty(picUrl)) {
            picUrl = schoolEntity.getLogoUrl();
        }
        RxSPTool.putString(this, "schoolPic", picUrl);

        mTvWelcomeAppDeveloper.setText(mSchoolName);
        Glide.with(mIvSchoolImg.getContext()).load(picUrl)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.school_default)
                        .error(R.mipmap.school_default)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(mIvSchoolImg);
        // These preferences are what the login, third-party login and home screens read later; a
        // missing value is written as whatever the getter returns.
        RxSPTool.putJSONCache(this, "schoolCache", JSON.toJSON(schoolEntity).toString());
        RxSPTool.putString(this, "forgetPassWord", schoolEntity.getForgetPasswordUrl());
        RxSPTool.putString(this, "navigationVersion", schoolEntity.getNavigationVersion());

        RxSPTool.putString(this, "otherPageUrl", schoolEntity.getDomain());
        RxSPTool.putString(this, "homeBaseUrl", schoolEntity.getMainUrl());
        RxSPTool.putString(this, "firsturl", schoolEntity.getMainUrl());
        RxSPTool.putString(this, "xg_jump_url", schoolEntity.getXgJumpUrl());
        RxSPTool.putString(this, "pre_url", schoolEntity.getPreViewUrl());

        // login() and loginQQ read "loginUrl" and "clientId", so neither works until this callback
        // has run.
        RxSPTool.putString(this, "loginUrl", schoolEntity.getLoginUrl());
        RxSPTool.putString(this, "clientId", schoolEntity.getAppKey());

        RxSPTool.putString(this, "schoolId", schoolEntity.getSchoolId());
        RxSPTool.putString(this, "startPageUrl", schoolEntity.getStartPageUrl());
        RxSPTool.putString(this, "schoolName", schoolEntity.getLoginTitle());
        RxSPTool.putString(this, "schoolPic", picUrl);
        RxSPTool.putBoolean(this, "useChat", schoolEntity.isTalkim());
        RxSPTool.putBoolean(this, "useHead", schoolEntity.isUseCasHead());

        // These two flags choose login()'s path: "userPassword" encodes the password, and
        // "useCustomMh" selects the portal login.
        RxSPTool.putBoolean(this, "userPassword", schoolEntity.isUseCasdCode());
        RxSPTool.putBoolean(this, "useCustomMh", schoolEntity.isUsePortal());
        RxSPTool.putString(this, "customSchoolYm", schoolEntity.getPortalUrl());
        if (schoolEntity.isTalkim()) {
            RxSPTool.putString(this, "chatRestUrl", schoolEntity.getTalkimRestUrl());
            RxSPTool.putString(this, "chatPreUrl", schoolEntity.getTalkimUrl());
            // A port string that is not a number throws NumberFormatException here, which stops
            // the rest of this method.
            RxSPTool.putInt(this, "chatPort", Integer.valueOf(schoolEntity.getTalkimport()));
        }
        // Each Retrofit domain key is registered only when its stored URL is non-empty, so
        // requests tagged with it keep their previous base URL otherwise.
        if (RxSPTool.getString(this, "otherPageUrl") != null && !RxSPTool.getString(this, "otherPageUrl").isEmpty()) {
            RetrofitUrlManager.getInstance().putDomain("school_common", RxSPTool.getString(this, "otherPageUrl"));
        }
        if (RxSPTool.getString(this, "loginUrl") != null && !RxSPTool.getString(this, "loginUrl").isEmpty()) {
            RetrofitUrlManager.getInstance().putDomain("login_url", RxSPTool.getString(this, "loginUrl"));
        }
        if (RxSPTool.getString(this, "customSchoolYm") != null && !RxSPTool.getString(this, "customSchoolYm").isEmpty()) {
            RetrofitUrlManager.getInstance().putDomain("school_custom", RxSPTool.getString(this, "customSchoolYm"));
        }
        // The WeChat and QQ id lookup uses the school's app key, so the third-party icons update
        // only after school info loads.
        if (null != mPresenter) {
            //微信id
            mPresenter.getWxQQId(schoolEntity.getAppKey());
        }

    }


    @Override
    public void getSchoolInfoFailed(String msg) {
        // Only the flag changes and the error is logged; the school name and logo stay at their
        // defaults.
        update = true;
        RxLogTool.e(TAG, msg);
    }

    @Override
    public void uploadDeviceInfoSuccess(DeviceResponseInfo deviceInfo) {
        // Only result code 0 counts as an upload; any other code, or a null response, leaves the
        // flag unset.
        if (deviceInfo != null && deviceInfo.getCode() == 0) {
            RxSPTool.putBoolean(this, "hasUploadDevice", true);
        } else {
            Log.d("----", "uploadDeviceInfoSuccess: 接口调用成功，但是显示失败");
        }
    }

    @Override
    public void uploadDeviceInfoFailed(String msg) {
        Log.d("----", "uploadDeviceInfoFailed: " + msg);
    }

    @Override
    public Activity getActivity() {
        return LoginActivity.this;
    }


    private void deletePassWord() {
        mEtPleaseInputPassword.getText().clear();
    }

    private void deleteUserName() {
        mEtPleaseInputUsername.getText().clear();
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog and replaces the field, so hideLoading closes only the
        // most recent one.
        mLoading = new RxDialogLoading(mBtnLogin.getContext());
        mLoading.setCanceledOnTouchOutside(false);
        mLoading.setLoadingText("登录中...");
        mLoading.show();
    }

    @Override
    public void hideLoading() {
        // Safe to call before any dialog exists; it does nothing then.
        if (mLoading != null) {
            mLoading.cancel();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Despite @NonNull a null message is checked for and skipped, so no empty toast appears.
        if (message != null) {
            Preconditions.checkNotNull(message);
            RxToast.warning(message);
        }

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void onAuthenticated() {
        String userName = RxSPTool.getString(this, "userName");
        String passWord = RxSPTool.getString(this, "passWord");
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            RxToast.warning("请先绑定账号密码");
        } else {
            mEtPleaseInputUsername.setText(userName);
            mEtPleaseInputPassword.setText(passWord);
            login(userName, passWord);
        }

    }

    private void uploadDeviceInfo() {

        String deviceBrand = RxDeviceTool.getBuildBrandModel();
        String releaseBrand = RxDeviceTool.getBuildMANUFACTURER();
        String deviceId = SplashActivity.getIMEIDeviceId(this);
        String deviceVersion = Build.VERSION.RELEASE;
    }

    @SuppressWarnings("unused")
    @Subscriber
    public void UpdateApk(UpdateEvent event) {
        // Only events carrying a file trigger the install; others are ignored.
        if (event.getFile() != null) {
            RxToast.showToast("下载完成!");
            mUpdateFile = event.getFile();
            // Clearing the device-upload flag and recording the current version leaves the next
            // start to treat device info as not yet uploaded.
            RxSPTool.putBoolean(this, "hasUploadDevice", false);
            RxSPTool.putString(this, "last_version", RxAppTool.getAppVersionName(this).replace("V", ""));
            installApK(event.getFile());
        }

    }

    /**
     * Compares full class names of running services; an empty list returns false straight away.
     */
    private boolean isDwonloadServiceRunning(String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 8.0 this returns only the caller's own services, which covers the download
        // service it looks for.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    @Override
    public void onClickDialogChild(int id) {
        // Every button closes the dialog; only the update button also starts the download.
        switch (id) {
            case R.id.btn_update:
                checkSavePermission();
                mDialog.dismiss();
                break;
            case R.id.btn_next_update:
                RxLogTool.e("下次更新");
                mDialog.dismiss();
                break;
            case R.id.tv_dissmiss:
                mDialog.dismiss();
                break;
        }
    }

    /**
     * Only forwards to the download service; no storage permission is requested on this path.
     */
    private void checkSavePermission() {
        gotoDownLoadService();
    }

    private void gotoDownLoadService() {
        Intent intent = new Intent(this, DownLoadAppService.class);
        Bundle bundle = new Bundle();
        bundle.putString("download_url", mDownLoadAPPUrl);
        bundle.putInt("download_id", DOWNLOADAPK_ID);
        // The saved name is the URL's last path segment plus ".apk". For example, "/dl/release"
        // gives "release.apk". An empty URL gives lastIndexOf -1, substring(0) returns "", and the
        // name is just ".apk".
        String appName = mDownLoadAPPUrl.substring(mDownLoadAPPUrl.lastIndexOf('/') + 1);
        bundle.putString("download_file", appName + ".apk");
        String apkName = mDownLoadAPPUrl.substring(mDownLoadAPPUrl.lastIndexOf('/') + 1) + ".apk";
        intent.putExtras(bundle);
        startService(intent);
    }

    private void installApK(File mUpdateFile) {
        // From Android 8.0 the user must allow installs from this app. Without that permission the
        // settings screen opens, and onActivityResult completes the install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 起安装未知来源应用需要授权
            if (!getPackageManager().canRequestPackageInstalls()) {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, Constant.RequestCode.INSTALL_PERMISS_CODE);
            } else {
                // The FileProvider authority is the package name plus ".fileProvider" and must
                // match the provider declared in the manifest, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(this, RxAppTool.getAppPackageName(this) + ".fileProvider", mUpdateFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);
                RxLogTool.e(TAG, "弹出安装应用界面");
            }
        } else {
            Uri uri = FileProvider.getUriForFile(this, RxAppTool.getAppPackageName(this) + ".fileProvider", mUpdateFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }

    }

    /**
     * Request codes for the phone-state and storage permission requests;
     * onRequestPermissionsResult tells the two results apart by them.
     */
    private static final int REQUEST_READ_PHONE_STATE = 10086;
    private static final int REQUEST_CODE_MANAGE_EXTERNAL_STORAGE = 1379;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the install-sources screen retries the install, using the
        // file kept in mUpdateFile.
        if (requestCode == Constant.RequestCode.INSTALL_PERMISS_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (mUpdateFile != null) {
                    Uri uri = FileProvider.getUriForFile(this, RxAppTool.getAppPackageName(this) + ".fileProvider", mUpdateFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(intent);
                    RxLogTool.e(TAG, "弹出安装应用界面");
                } else {
                    RxToast.showToast("未获取到安装文件");
                }
            }
        }

    }


    /***
     * 引导用户去开启通知栏权限
     */
    private void askNotificationPermission(ZfVersionInfo bean) {
        // When notifications are disabled a prompt appears first. Either way the update dialog
        // appears: directly, or when the prompt is dismissed.
        if (!NotificationUtils.isNotificationEnabled(this)) {
            final RxDialogSureCancel notifiDialog = new RxDialogSureCancel(this);
            notifiDialog.setTitle("提示");
            notifiDialog.setContent("应用更新通知栏显示需要开启通知栏权限,是否去打开");
            notifiDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifiDialog.cancel();
                    //引导用户到设置中去进行设置
                    Intent intent = new Intent();
                    try {
                        // From Android 8.0 the package goes in the standard extra; older versions
                        // get "app_package" and "app_uid" extras for the same settings screen.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                        } else {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        }

                        startActivityForResult(intent, Constant.RequestCode.OPEN_NOTIFICATION);
                    } catch (Exception e) {
                        e.printStackTrace();
                        //出现异常则跳转到应用设置界面
                        intent = new Intent();

                        //下面这种方案是直接跳转到当前应用的设置界面。
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, Constant.RequestCode.OPEN_NOTIFICATION);
                    }
                }
            });
            notifiDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifiDialog.cancel();
                }
            });
            // cancel() also dismisses, so both buttons lead to this listener, and it shows the
            // update dialog in either case.
            notifiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showUpdateDialog(bean.getCurrentVersion(), bean.getContent());
                }
            });
            notifiDialog.show();

        } else {
            showUpdateDialog(bean.getCurrentVersion(), bean.getContent());
        }
    }

    /**
     * 显示版本检测更新Dialog
     */
    private void showUpdateDialog(String version, String content) {
        // An update dialog already on screen blocks a second one from repeated version callbacks.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.version_update_dialog, null, false);
        TextView tvTitle = view.findViewById(R.id.tv_update_title);

        // The title shows the server version string as given, including any "V" prefix.
        tvTitle.setText(String.format("%s升级提示", version));
        TextView tvUpdateContent = view.findViewById(R.id.tv_update_content);
        tvUpdateContent.setText(String.format("%s%s", getResources().getString(R.string.update_content_main), content));

        TextView tvWarning = (TextView) view.findViewById(R.id.tv_warning);
        // The data-usage warning is set only on 4G or Wi-Fi; on any other network the layout's
        // default text stays.
        if (RxNetTool.is4G(this)) {
            tvWarning.setText(getString(R.string.update_down_flow));
        } else if (RxNetTool.isWifi(this)) {
            tvWarning.setText(getString(R.string.update_down_wifi));
        }


        mDialog = new UpdateDialog(this, R.style.stype_update_style, false, view);
        // A forced update hides both ways to close the dialog; UpdateDialog is built with false,
        // which is passed as its third constructor argument.
        if (mForceUpdate) {
            view.findViewById(R.id.tv_dissmiss).setVisibility(View.GONE);
            view.findViewById(R.id.btn_next_update).setVisibility(View.GONE);
            mDialog.setOnclickListener(R.id.btn_update, this);
        } else {
            mDialog.setOnclickListener(R.id.tv_dissmiss, this);
            mDialog.setOnclickListener(R.id.btn_next_update, this);
            mDialog.setOnclickListener(R.id.btn_update, this);
        }
        mDialog.show();

    }

    @Override
    public void getCurrentVersionSuccess(ZfVersionInfo zfVersionInfo) {
        // Removes "V" from the local version so both sides are compared as bare numbers. For
        // example, local "V2.1.0" becomes "2.1.0" and server "v2.2.0" becomes "2.2.0".
        String appVersion = RxAppTool.getAppVersionName(this).replace("V", "");
        if (zfVersionInfo != null) {
            try {
                mVersionInfo = zfVersionInfo;
                mZfNetVersion = zfVersionInfo.getCurrentVersion();

                mForceUpdate = zfVersionInfo.isForceUpdate();
                // Only one letter case is removed: a version containing "V" is not also checked
                // for "v".
                if (zfVersionInfo.getCurrentVersion().contains("V")) {
                    mZfNetVersionWithOutV = zfVersionInfo.getCurrentVersion().replace("V", "");
                } else if (zfVersionInfo.getCurrentVersion().contains("v")) {
                    mZfNetVersionWithOutV = zfVersionInfo.getCurrentVersion().replace("v", "");
                } else {
                    mZfNetVersionWithOutV = zfVersionInfo.getCurrentVersion();
                }
                mDownLoadAPPUrl = zfVersionInfo.getDownLoadUrl();
                RxLogTool.d(mDownLoadAPPUrl);
                // A result of -1 from compareVersion starts the update prompt; any other result
                // only logs the server version.
                if (AppUtils.compareVersion(appVersion, mZfNetVersionWithOutV) == -1) {
                    askNotificationPermission(zfVersionInfo);
                } else {
                    RxLogTool.e(TAG, "当前服务器版本---->" + mZfNetVersionWithOutV);
                }
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void getCurrentVersionFailed(String msg) {

    }

    /**
     * Treats null and empty as "not configured".
     */
    private boolean checkWXQQ(String wxqq) {
        return wxqq != null && !wxqq.isEmpty();
    }

    @Override
    public void getWxQQIdSuccess(WxQQEntity wxQQEntity) {
        if (null != wxQQEntity) {
            // There are four cases. Both ids present shows the two icons. QQ only shows the single
            // icon with type 2. WeChat only shows it with type 1. Neither hides the container.
            if ("200".equals(wxQQEntity.getCode())) {
                if (checkWXQQ(wxQQEntity.getQq()) && checkWXQQ(wxQQEntity.getWeixin())) {
                    RxSPTool.putBoolean(this, "thirdThird", true);
                    mRlThirdContainer.setVisibility(View.VISIBLE);
                    mIvWeChat.setVisibility(View.VISIBLE);
                    mIvQQ.setVisibility(View.VISIBLE);
                    mIvSingle.setVisibility(View.GONE);
                    mTypeThird = 0;
                } else if (checkWXQQ(wxQQEntity.getQq()) && !checkWXQQ(wxQQEntity.getWeixin())) {
                    RxSPTool.putBoolean(this, "thirdThird", true);
                    mRlThirdContainer.setVisibility(View.VISIBLE);
                    mIvWeChat.setVisibility(View.GONE);
                    mIvQQ.setVisibility(View.GONE);
                    mIvSingle.setVisibility(View.VISIBLE);
                    mIvSingle.setImageResource(R.mipmap.icon_qq);
                    mTypeThird = 2;
                } else if (!checkWXQQ(wxQQEntity.getQq()) && checkWXQQ(wxQQEntity.getWeixin())) {
                    RxSPTool.putBoolean(this, "thirdThird", true);
                    mRlThirdContainer.setVisibility(View.VISIBLE);
                    mIvWeChat.setVisibility(View.GONE);
                    mIvQQ.setVisibility(View.GONE);
                    mIvSingle.setVisibility(View.VISIBLE);
                    mIvSingle.setImageResource(R.mipmap.icon_wx);
                    mTypeThird = 1;
                } else {
                    RxSPTool.putBoolean(this, "thirdThird", false);
                    mRlThirdContainer.setVisibility(View.GONE);
                    mTypeThird = 0;
                }
            } else {
                RxSPTool.putBoolean(this, "thirdThird", false);
            }

        } else {
            RxSPTool.putBoolean(this, "thirdThird", false);
        }

    }

    @Override
    public void getWxQQIdFailed(String msg) {
        // A failed lookup hides the whole third-party area and disables the single icon.
        RxSPTool.putBoolean(this, "thirdThird", false);
        mRlThirdContainer.setVisibility(View.GONE);
        mTypeThird = 0;
    }

    @Override
    public void getNavigateListSuccess(final NavigateData data) {
        // The whole navigation data is cached as JSON before the icons start downloading.
        RxSPTool.putJSONCache(this, "navigateList", JSON.toJSON(data).toString());
        final List<HomeEntity> roleNavigate = data.getRoleNavigate();
        if (roleNavigate != null) {
            for (int i = 0; i < roleNavigate.size(); i++) {
                HomeEntity homeEntity = roleNavigate.get(i);
                // Any entry whose type is "2" turns chat on. Entries never turn it off, so a value
                // stored by getSchoolInfoSuccess can only be raised.
                if ("2".equals(homeEntity.getDhlx())) {
                    RxSPTool.putBoolean(this, "useChat", true);
                }
            }
            // 下载导航图标，全部完成后进入首页
            final Observable<Object> iconDownloads = Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                    // Each stream counts finished downloads, success or failure, and completes
                    // when the count reaches the list size. For example, 3 entries make 6
                    // requests, and each stream completes at 3.
                    final AtomicInteger done = new AtomicInteger();
                    // An empty list completes at once. The loop then does not run, so the counter
                    // never reaches its target and completes twice.
                    if (roleNavigate.isEmpty()) {
                        emitter.onComplete();
                    }
                    for (int i = 0; i < roleNavigate.size(); i++) {
                        final HomeEntity homeEntity = roleNavigate.get(i);
                        GetRequest<Bitmap> request = OkGo.<Bitmap>get(homeEntity.getTbdz()).tag(this);
                        request.execute(new BitmapCallback() {
                            @Override
                            public void onSuccess(Response<Bitmap> response) {
                                // Normal icons are saved as "<id>.png" under the app's external
                                // "homePic" folder; the selected ones use "<id>ed.png".
                                String appName = homeEntity.getId() + ".png";
                                Bitmap bitmap = response.body();
                                File dir = getExternalFilesDir("homePic");
                                // A name that resolves outside the folder gives null, and the icon
                                // is skipped but still counted.
                                File target = resolveInDir(dir, appName);
                                if (target != null) {
                                    RxImageTool.save(bitmap, target, Bitmap.CompressFormat.PNG);
                                }
                                if (done.incrementAndGet() == roleNavigate.size()) {
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(Response<Bitmap> response) {
                                super.onError(response);
                                // Failed downloads count too, so a single bad icon URL cannot keep
                                // the app from reaching the home screen.
                                if (done.incrementAndGet() == roleNavigate.size()) {
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                }

            });
            // Downloads the selected-state icons from each entry's second image URL, with the same
            // counting rule as the normal icons.
            Observable<Object> selectedIconDownloads = Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                    final AtomicInteger done = new AtomicInteger();
                    if (roleNavigate.isEmpty()) {
                        emitter.onComplete();
                    }
                    for (int i = 0; i < roleNavigate.size(); i++) {
                        final HomeEntity homeEntity = roleNavigate.get(i);
                        GetRequest<Bitmap> request = OkGo.<Bitmap>get(homeEntity.getXzdz()).tag(this);
                        request.execute(new BitmapCallback() {
                            @Override
                            public void onSuccess(Response<Bitmap> response) {
                                String appName = homeEntity.getId() + "ed.png";
                                Bitmap bitmap = response.body();
                                File dir = getExternalFilesDir("homePic");
                                File target = resolveInDir(dir, appName);
                                if (target != null) {
                                    RxImageTool.save(bitmap, target, Bitmap.CompressFormat.PNG);
                                }
                                if (done.incrementAndGet() == roleNavigate.size()) {
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(Response<Bitmap> response) {
                                super.onError(response);
                                if (done.incrementAndGet() == roleNavigate.size()) {
                                    emitter.onComplete();
                                }
                            }
                        });
                    }

                }
            });
            // merge completes only after both streams complete, so the app goes home after every
            // icon request has finished or failed.
            Observable.merge(iconDownloads, selectedIconDownloads).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    putBundleAndGotoHome();
                }
            });


        } else {
            // A null role list shows a toast and leaves the loading dialog open with no
            // navigation.
            RxToast.showToast("角色导航为空");

        }
    }

    private void saveImage(Context mContext, File file, String appName) {
        try {
            File dir = getExternalFilesDir("homePic");
            File target = resolveInDir(dir, appName);
            if (target != null) {
                copyFile(file, target);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Returns null for a null folder or name, for an IOException, or for a name that escapes the
     * folder. For example, "../x.png" resolves to the folder's parent and fails the prefix check.
     */
    private File resolveInDir(File dir, String name) {
        if (dir == null || name == null) {
            return null;
        }
        try {
            File file = new File(dir, name);
            // The trailing separator keeps a sibling such as "homePic2" from passing the prefix
            // check against "homePic".
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }


    private void copyFile(File in, File out) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            fis = new FileInputStream(in);
            fos = new FileOutputStream(out);
            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = fis.read(buf)) > 0) {
                fos.write(buf, 0, i);
            }
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }

        }
    }


    @Override
    public void getNavigateListFailure(String msg) {
        // Only a toast appears; the loading dialog opened for login stays on screen.
        RxToast.showToast("用户导航数据获取失败");
    }

    @Override
    public void loginOriginSuccess(String token) {
        // Portal login saves the token and credentials, then continues through the navigation
        // load, which ends on the home screen.
        RxSPTool.putString(this, "zjgsuToken", token);
        RxSPTool.putString(this, "userName", getCurrentUserName());
        RxSPTool.putString(this, "passWord", getCurrentPassWord());
        mPresenter.getTotalNavigate(token);
    }

    @Override
    public void loginOriginSuccessQzxy(String token, String username) {
        RxSPTool.putString(this, "zjgsuToken", token);
        if (username != null && !username.isEmpty()) {
            RxSPTool.putString(this, "userName", username);
        } else {
            RxSPTool.putString(this, "userName", getCurrentUserName());
        }
        RxSPTool.putString(this, "passWord", getCurrentPassWord());
        mPresenter.getTotalNavigate(token);
    }

    @Override
    public void loginModifySuccess(String url) {
        hideLoading();
        deletePassWord();
        RxSPTool.putString(this, "userName", getCurrentUserName());
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", "修改密码");
        bundle.putString("web_url", url);
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void loginOriginThirdSuccess(String token) {
        RxSPTool.putString(this, "zjgsuToken", token);
        mPresenter.getTotalNavigate(token);
    }

    @Override
    public void showAuthorPicDialog() {
    }
}
