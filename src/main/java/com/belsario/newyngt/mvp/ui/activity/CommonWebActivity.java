/*
 * Shows one web page in an X5 WebView under a toolbar and lets the page call native features
 * through a JavaScript bridge registered as "android". initData reads the URL, title, tab and menu
 * flags from the launching intent, lets a push payload override them, builds the views, then
 * configures the WebView through initSetting and initWeb and loads the URL; onNewIntent repeats
 * the URL part for a reused instance. Page calls arrive on the @JavascriptInterface methods, which
 * open further instances of this activity, start scans, locate the device, pay or close. Results
 * come back through onActivityResult, onRequestPermissionsResult and onLocationChanged and are
 * often pushed into the page as javascript: URLs or evaluateJavascript calls. Shared fields such
 * as mUrl, mtitle, mIsFromJPush, the two upload callbacks and mRetStr tie these callbacks
 * together, so the order in which they are set matters.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Icon;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.ShortcutManagerCompat;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxPermissionsTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.RxTimeTool;
import com.vondear.rxtool.view.RxToast;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.digital.DigitalCardInfoActivity;
import com.belsario.chat.android.easeui.modules.group.GroupDetailActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.utils.DensityUtil;
import com.belsario.chat.android.utils.SpTools;
import com.belsario.newyngt.constant.Constant;
import com.belsario.newyngt.R;
import com.belsario.newyngt.mvp.model.entity.MessageBean;
import com.belsario.newyngt.mvp.model.entity.RefreshEvent;
import com.belsario.newyngt.mvp.model.entity.WeChatEntity;
import com.belsario.newyngt.utils.AESEncrypt;
import com.belsario.newyngt.utils.CustomPartShadowPopupView;
import com.belsario.newyngt.utils.KeyboardUtils;
import com.belsario.newyngt.utils.broadcast.MyReceiver;
import com.belsario.newyngt.utils.imp.PopWinClickCallback;
import com.belsario.newyngt.utils.imp.WebWithAndroidInterface;
import com.belsario.newyngt.utils.service.DownLoadAppService;
import com.belsario.newyngt.utils.service.DownLoadFileService;
import com.belsario.newyngt.utils.widget.WebViewRefresh;
import com.belsario.newyngt.utils.widget.X5WebView;
import com.belsario.newyngt.wxapi.WXEntryActivity;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements DialogInterface.OnClickListener for the APK download prompt handled in onClick,
 * PopWinClickCallback for the toolbar menu handled in onMenuItemClick, AMapLocationListener for
 * fixes handled in onLocationChanged, and WebWithAndroidInterface for the bridge methods.
 * CancelAdapt tells the AutoSize library to leave this activity's density unadapted.
 */
public class CommonWebActivity extends BaseActivity implements DialogInterface.OnClickListener, WebWithAndroidInterface, PopWinClickCallback, AMapLocationListener, CancelAdapt {
    private Toolbar mToolbar;
    private X5WebView mWebView;
    private ProgressBar mWebProgressBar;
    private WebViewRefresh mSmartRefreshLayout;
    /**
     * mUrl is the entry URL, not the current one. Both back handlers compare mWebView.getUrl()
     * with it by exact string equality and close the screen on a match, so any change to how mUrl
     * is built (tab suffix, push URL) changes when back closes instead of navigating.
     */
    private String mUrl, mtitle, mTab, mPushMsgId;
    /**
     * Request code for the general QR scan started by goScan; onActivityResult treats its result
     * as an http(s) link to open or as a location sign-in code.
     */
    public static final int REQUEST_CODE_SCAN_ONE = 331;
    /**
     * Request code for DialogWebActivity, whose result may carry a "msg" extra that
     * onActivityResult shows as a toast.
     */
    public static final int REQUEST_DIALOG_CODE = 200;

    /**
     * Holds the menu popup opened from the left toolbar container and stays null until that popup
     * is shown; onMenuItemClick case 3 dismisses it.
     */
    private BasePopupView mXPop;
    private boolean mFlagShare = false;
    private boolean mFlagCollection = false;
    /**
     * Only ever set to true, never cleared. Once true, the navigation button hands back handling
     * to the page through backNotice('fh') instead of closing or going back.
     */
    private boolean mFlagSpecial = false;//我的应用 使用此标记
    /**
     * A non-empty icon URL makes the menu offer the add-to-desktop item, and ChildAppRunnable
     * downloads this image as the shortcut icon.
     */
    private String mIconUrl;
    /**
     * Written on the worker thread in ChildAppRunnable and read on the main thread by the shortcut
     * builders after the handler message. Null means the shortcut falls back to the app icon
     * resource.
     */
    private Bitmap mChildBitmap;

    /**
     * Remembered by openAppOrSmallProgram so the download dialog's click handler, which runs
     * later, can read the APK URL and file name.
     */
    private String mApkDownloadUrl;
    private String mApkFileName;
    private String mCollectionId;
    /**
     * Location client. getLocationInfo destroys any previous instance before replacing it, and
     * onDestroy releases the last one.
     */
    public AMapLocationClient mlocationClient = null;
    public AMapLocationClientOption mLocationOption = null;


    private TextView mTvCommonTitle;
    private FrameLayout mFlLeftContainer;
    private FrameLayout mFlRightContainer;
    private FrameLayout mContainer;
    /**
     * Last scanned code text. While it contains "signInZb", onLocationChanged builds a sign-in URL
     * from the fix instead of reporting the location to the page; startLocation clears it to
     * restore the reporting path.
     */
    private String mRetStr;


    //-----文件上传
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Two callback shapes for page uploads: mUploadCallbackAboveL answers onShowFileChooser with a
     * Uri array, and mUploadMessage answers the older openFileChooser with one Uri. Each is set to
     * null once answered, so a later result does not reach an old request.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * FileProvider URI the camera writes the photo to; it is handed to the page when request code
     * 4 returns RESULT_OK.
     */
    private Uri imageUri;
    private WebChromeClient.FileChooserParams mFileChooserParams;


    /**
     * Child pages opened with this code make this page reload when they finish with RESULT_OK.
     */
    public static final int REQUEST_REFRESH_CODE = 10086;
    /**
     * Becomes true only after a push payload was parsed without exception. Every closing path then
     * starts NewHomeActivity2 and finishes all activities instead of a plain finish.
     */
    private boolean mIsFromJPush = false;

    /**
     * Read from the "useHead" preference. Together with openBridgeTo returning true, it makes
     * shouldOverrideUrlLoading add the encrypted "mobileSecret" header.
     */
    private boolean mShouldUseHead = false;
    private String toolBarColor;
    /**
     * Day stamp used in the header plaintext, which is the user name, a comma and this eight-digit
     * date.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    /**
     * isGoBack and resumeTime are set together just before each goBack. shouldOverrideUrlLoading
     * uses them to treat a navigation to another URL within 600 ms as a redirect bounce from the
     * restored page.
     */
    private boolean isGoBack = false;
    private long resumeTime = 0L;

    /**
     * Left empty; nothing is injected into this activity.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {


    }

    /**
     * Returns 0 so no layout is set at this stage; initData calls setContentView itself after
     * reading the intent.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        return 0;
    }

    /**
     * Runs when an existing instance is handed a new intent. It rereads the title, icon, tab,
     * message id and collection extras, then loads the new URL into the same WebView. Toolbar
     * colour and the push flag stay as they were.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            mtitle = intent.getStringExtra("web_tile");
            // Sets the flag only when the title matches; a later intent with a different title
            // leaves it true.
            if ("我的应用".equals(mtitle)) {
                mFlagSpecial = true;
            }
            String mIcon = intent.getStringExtra("web_icon");
            mIconUrl = mIcon;
            mTab = intent.getStringExtra("web_tab");
            mPushMsgId = intent.getStringExtra("web_msg_id");
            String share = intent.getStringExtra("web_share");
            mFlagShare = true;
            String collection = intent.getStringExtra("web_collection");
            mFlagCollection = "1".equals(collection);
            mCollectionId = intent.getStringExtra("web_collection_id");
            mUrl = TextUtils.isEmpty(mTab) ? intent.getStringExtra("web_url") : intent.getStringExtra("web_url") + "?tab=" + mTab;
            if (!TextUtils.isEmpty(mtitle)) {
                mTvCommonTitle.setText(mtitle);
            }
            // finish only schedules closing, so the cookie lookup and loadUrl below still run.
            if (TextUtils.isEmpty(mUrl)) {
                finish();
            }

            // Copies the iPlanetDirectoryPro cookie for this URL into the "iPlanetValue"
            // preference, which gotoLogin falls back to when the cookie store no longer holds it.
            String accessToken = getCookieValue("iPlanetDirectoryPro=", CookieManager.getInstance().getCookie(mUrl));
            if (!TextUtils.isEmpty(accessToken)) {
                RxSPTool.putString(this, "iPlanetValue", accessToken);
            }
            mWebView.loadUrl(mUrl);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets up the screen in a fixed order: read the intent extras, let a push payload override
     * them, close if no URL is left, build the views and toolbar handlers, configure the WebView
     * and load the URL, and finally mark a pushed message as read.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        mShouldUseHead = RxSPTool.getBoolean(this, "useHead");
        // fitsSystemWindows keeps the layout below the coloured status bar; the dark status font
        // is applied with 0.5 alpha.
        ImmersionBar.with(this).statusBarColor(R.color.common_blue).statusBarDarkFont(true, 0.5f)
                .fitsSystemWindows(true)
                .init();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mtitle = getIntent().getStringExtra("web_tile");
        String mIcon = getIntent().getStringExtra("web_icon");
        mIconUrl = mIcon;
        mTab = getIntent().getStringExtra("web_tab");
        mPushMsgId = getIntent().getStringExtra("web_msg_id");
        // Same tab suffix rule as onNewIntent; a push payload below may still replace mUrl
        // entirely.
        mUrl = TextUtils.isEmpty(mTab) ? getIntent().getStringExtra("web_url") : getIntent().getStringExtra("web_url") + "?tab=" + mTab;
        toolBarColor = getIntent().getStringExtra("web_color");
        String share = getIntent().getStringExtra("web_share");
        mCollectionId = getIntent().getStringExtra("web_collection_id");
        mFlagShare = true;

        // Registers for EventBus so weChatResult receives events; onDestroy unregisters only
        // inside its WebView null check.
        EventBus.getDefault().register(this);
        String collection = getIntent().getStringExtra("web_collection");
        mFlagCollection = "1".equals(collection);
        mIsFromJPush = false;


        // The payload comes from the intent data URI when present, otherwise from the
        // "JMessageExtra" extra. Either string is parsed as MessageBean JSON.
        String uri = getIntent().getData() == null ? null : getIntent().getData().toString();
        //判断是否来源于点击消息
        String jMessageExtra = TextUtils.isEmpty(uri) && getIntent().getExtras() != null ? getIntent().getExtras().getString("JMessageExtra") : uri;
        if (jMessageExtra != null && !jMessageExtra.isEmpty()) {
            try {
                // Any exception while parsing or reading fields, such as malformed JSON or a
                // missing n_extras object, is swallowed. The intent values then stay in place and
                // mIsFromJPush stays false.
                MessageBean messageBean = new Gson().fromJson(jMessageExtra, MessageBean.class);
                String id = messageBean.getN_extras().getId();
                if (id != null && !id.isEmpty()) {
                    mPushMsgId = id;
                }
                String url = messageBean.getN_extras().getUrl();
                if (url != null && !url.isEmpty()) {
                    mUrl = url;
                }
                String ntitle = messageBean.getN_title();
                if (ntitle != null && !ntitle.isEmpty()) {
                    this.mtitle = ntitle;
                }
                String messageType = messageBean.getN_extras().getMessageType();
                // Message type "2" also reports the id through oneKeyFlow, in addition to the
                // status updates done at the end of initData.
                if ("2".equals(messageType)) {
                    String eid = messageBean.getN_extras().getId();
                    if (eid != null && !eid.isEmpty()) {
                        oneKeyFlow(eid);
                    }
                }
                mIsFromJPush = true;

            } catch (Exception e) {
            }
        }

        // Without a URL there is nothing to show: a push launch goes to NewHomeActivity2 and
        // clears the stack, and any other launch finishes. Because finish does not return, the
        // view setup below still runs.
        if (TextUtils.isEmpty(mUrl)) {
            if (mIsFromJPush) {
                RxActivityTool.skipActivityAndFinishAll(CommonWebActivity.this, NewHomeActivity2.class);
            } else {
                finish();
            }

        }
        setContentView(R.layout.activity_common_web);
        mWebProgressBar = findViewById(R.id.web_progress_bar);
        mToolbar = (Toolbar) findViewById(R.id.common_web_toolbar);
        mSmartRefreshLayout = (WebViewRefresh) findViewById(R.id.smart_refresh);
        mTvCommonTitle = findViewById(R.id.tv_common_title);
        // FontControlUtils scales the base size of 18 and the result is applied in pixels, so the
        // value it returns is used as a pixel size.
        float fontSize = FontControlUtils.setControlFontSize(this, 18f);
        mTvCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        mFlLeftContainer = (FrameLayout) findViewById(R.id.fl_left_container);
        mFlRightContainer = (FrameLayout) findViewById(R.id.fl_right_container);
        mContainer = (FrameLayout) findViewById(R.id.web_container);

        // The WebView is created in code and added to web_container, so onDestroy can detach it
        // from its parent before destroying it.
        if (mWebView == null) {
            mWebView = new X5WebView(this);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);
        mContainer.addView(mWebView);

        if (!TextUtils.isEmpty(mtitle)) {
            mTvCommonTitle.setText(mtitle);
        }

        // A custom colour string is parsed with Color.parseColor, which accepts forms like
        // "#1E88E5" or "#801E88E5" and throws IllegalArgumentException on anything else. Without a
        // colour, the default blue is used.
        if (!TextUtils.isEmpty(toolBarColor)) {
            mTvCommonTitle.setTextColor(getResources().getColor(R.color.colorWhite));
            mToolbar.setBackgroundColor(Color.parseColor(toolBarColor));
            mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        } else {
            mTvCommonTitle.setTextColor(getResources().getColor(R.color.white));
            mToolbar.setBackgroundColor(getResources().getColor(R.color.common_blue));
            mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        }

        setTextMarquee(mTvCommonTitle);


        // The navigation click checks, in order: page-handled back for mFlagSpecial, then the two
        // special titles, then WebView history.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mFlagSpecial) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            String backNotice = "javascript:backNotice('fh')";
                            mWebView.loadUrl(backNotice);
                        }
                    });
                    return;
                }

                // The mail page closes directly and ignores WebView history.
                if ("我的邮件".equals(mtitle)) {
                    if (mIsFromJPush) {
                        RxActivityTool.skipActivityAndFinishAll(CommonWebActivity.this, NewHomeActivity2.class);
                    } else {
                        finish();

                    }
                } else if ("绑定密保".equals(mtitle)) {
                    // The "绑定密保" page resets hasLogin to false before closing, here and in the
                    // other close paths, so leaving it counts as not logged in.
                    RxSPTool.putBoolean(CommonWebActivity.this, "hasLogin", false);
                    finish();
                } else {
                    if (mWebView != null && mWebView.canGoBack()) {

                        final String backForwardListUrl = mWebView.getUrl();
                        if (mUrl.equals(backForwardListUrl)) {
                            finish();
                        } else {
                            isGoBack = true;
                            resumeTime = System.currentTimeMillis();
                            mWebView.goBack();
                        }
                    } else {
                        // RESULT_OK lets a parent that opened this page with REQUEST_REFRESH_CODE
                        // reload itself.
                        setResult(RESULT_OK);
                        if (mIsFromJPush) {
                            RxActivityTool.skipActivityAndFinishAll(CommonWebActivity.this, NewHomeActivity2.class);
                        } else {
                            finish();

                        }
                    }
                }

            }
        });

        mFlRightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-side close button skips WebView history; a push launch goes home and
                // clears the stack.
                if (mIsFromJPush) {
                    RxActivityTool.skipActivityAndFinishAll(CommonWebActivity.this, NewHomeActivity2.class);
                } else {
                    if ("绑定密保".equals(mtitle)) {
                        RxSPTool.putBoolean(CommonWebActivity.this, "hasLogin", false);
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        });


        // The menu is wired only when the hasLogin preference is true. Because mFlagShare is set
        // to true in initData, the inner condition that leaves the menu out is false in that case.
        if (RxSPTool.getBoolean(this, "hasLogin")) {
            //登录之后
            if (!mFlagShare && !mFlagCollection && (mIconUrl == null || mIconUrl.isEmpty())) {
                //标题栏没有更多的点点点
            } else {
                //有更多
                mFlLeftContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The third constructor argument decides whether the popup lists the
                        // add-to-desktop item. It is true only when an icon URL is present,
                        // because ChildAppRunnable needs that URL.
                        if (mIconUrl != null && !mIconUrl.isEmpty()) {
                            //展示添加到桌面
                            mXPop = new XPopup.Builder(CommonWebActivity.this)
                                    .atView(mToolbar)
                                    .popupPosition(PopupPosition.Bottom)
                                    .asCustom(new CustomPartShadowPopupView(CommonWebActivity.this, CommonWebActivity.this, true, mFlagShare, mFlagCollection))
                                    .show();
                        } else {
                            //不展示添加到桌面
                            mXPop = new XPopup.Builder(CommonWebActivity.this)
                                    .atView(mToolbar)
                                    .popupPosition(PopupPosition.Bottom)
                                    .asCustom(new CustomPartShadowPopupView(CommonWebActivity.this, CommonWebActivity.this, false, mFlagShare, mFlagCollection))
                                    .show();
                        }


                    }
                });
            }
        }
        // A max of 100 matches the 0–100 progress range the WebView reports, so the bar hides
        // exactly when onProgressChanged reaches 100.
        mWebProgressBar.setMax(100);
        //监听文件操作
        mWebView.setDownloadListener(new MyDownLoadListener());
        // Pull to refresh reloads the page; onPageFinished ends the refresh animation.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mWebView.reload();
            }
        });
        // initSetting runs before initWeb because initWeb ends with the first loadUrl, which needs
        // JavaScript and the cache settings already applied.
        initSetting();
        initWeb();
        // A message id is marked read on both endpoints. RefreshEvent is posted on the default
        // EventBus only when the launch did not come from a push.
        if (mPushMsgId != null && !mPushMsgId.isEmpty()) {
            updateXzgyStatus(mPushMsgId);
            updateMyMessageStatus(mPushMsgId);
            if (!mIsFromJPush) {
                EventBus.getDefault().post(new RefreshEvent());
            }
        }


    }

    /**
     * POSTs the id to the "otherPageUrl" preference plus "/api/xzgy/updateStatus". Both callbacks
     * ignore the outcome, and the request is tagged with this activity.
     */
    private void updateXzgyStatus(String id) {
        PostRequest<String> request = OkGo.<String>post(RxSPTool.getString(this, "otherPageUrl") + "/api/xzgy/updateStatus")
                .params("id", id)
                .tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Same as updateXzgyStatus, but against "/api/mymessage/updateStatus" and with the parameter
     * named "ids".
     */
    private void updateMyMessageStatus(String id) {
        PostRequest<String> request = OkGo.<String>post(RxSPTool.getString(this, "otherPageUrl") + "/api/mymessage/updateStatus")
                .params("ids", id)
                .tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


    /**
     * A marquee animates only on a single-line TextView that is selected; the focusable flags keep
     * it scrolling.
     */
    private void setTextMarquee(TextView textView) {
        if (textView != null) {
            //设置走马灯效果
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            //注：这里一定要设置，否则无动画效果
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }


    /**
     * Sends userName and messageId to the flow read endpoint built from the BASE_URL preference,
     * with the stored token as the Authorization header. The response is ignored.
     */
    private void oneKeyFlow(String id) {
        OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.GET_FLOW_READ)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("messageId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * Asks for coarse location and phone state. On grant, it builds a client for repeated
     * battery-saving fixes every 3000 ms with addresses; it only configures the client and does
     * not call startLocation.
     */
    private void initLocation() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    mlocationClient = new AMapLocationClient(getApplicationContext());
                    //设置定位回调监听
                    mlocationClient.setLocationListener(CommonWebActivity.this);
                    //初始化定位参数
                    mLocationOption = new AMapLocationClientOption();
                    //设置定位精度需要地址信息
                    mLocationOption.setNeedAddress(true);
                    //设置定位模式为低功耗模式
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                    //设置定位间隔
                    mLocationOption.setInterval(3000);
                    mlocationClient.setLocationOption(mLocationOption);
                } else {
                    RxToast.warning("请开启定位权限!");
                }
            }
        });
    }


    /**
     * Positions come from CustomPartShadowPopupView: 1 adds a desktop shortcut, 2 opens sharing
     * and 3 opens the collection dialog. Other values do nothing.
     */
    @Override
    public void onMenuItemClick(int position) {
        switch (position) {
            // Shortcut creation needs the icon downloaded first. It runs on a new thread whose
            // handler message triggers selectCreateVersion on the main thread, while the tip popup
            // shows at once.
            case 1:
                //调用创建桌面快捷方式
                new Thread(ChildAppRunnable).start();
                showTipPop();
                break;
            case 2:
                showShare(mtitle, "", mUrl);
                break;
            case 3:
                // android.icu.text.SimpleDateFormat is available from API 24; the formatted time
                // is passed to DialogWebActivity as the collection time.
                android.icu.text.SimpleDateFormat df = new android.icu.text.SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");//设置日期格式
                String nowTime = df.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间
                Intent intent = new Intent(CommonWebActivity.this, DialogWebActivity.class);
                intent.putExtra("collectionId", mCollectionId);
                intent.putExtra("collectionTitle", mtitle);
                intent.putExtra("collectionTime", nowTime);
                intent.putExtra("collectionUrl", mUrl);
                // The menu popup is closed before the dialog activity starts.
                mXPop.dismiss();
                startActivityForResult(intent, REQUEST_DIALOG_CODE);
                break;
        }
    }

    /**
     * Shares through OnekeyShare with the same URL as both title link and content link and the app
     * icon as the image. The text is the given string, which is empty for menu shares.
     */
    private void showShare(String title, String text, String url) {
        final OnekeyShare oks = new OnekeyShare();
        //标题
        oks.setTitle(title);
        //标题的网络链接
        oks.setTitleUrl(url);
        //分享文本
        oks.setText(text);
        //分享图片
        Bitmap logoBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.icon_app);
        oks.setImageData(logoBitmap);
        oks.setUrl(url);
        //启动分享GUI
        oks.show(this);
    }

    /**
     * Applies the navigation button's history rule to the back key, without the mFlagSpecial and
     * mail-title branches. Only the history branch returns true; every other branch falls through
     * to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if ("绑定密保".equals(mtitle)) {
                RxSPTool.putBoolean(this, "hasLogin", false);
                finish();
            } else {
                if (mWebView != null && mWebView.canGoBack()) {

                    final String backForwardListUrl = mWebView.getUrl();
                    // As with the navigation button, being on exactly mUrl closes the screen even
                    // when history exists.
                    if (mUrl.equals(backForwardListUrl)) {
                        finish();
                    } else {
                        isGoBack = true;
                        resumeTime = System.currentTimeMillis();
                        mWebView.goBack();
                    }
                    return true;
                } else {
                    setResult(RESULT_OK);
                    if (mIsFromJPush) {
                        RxActivityTool.skipActivityAndFinishAll(CommonWebActivity.this, NewHomeActivity2.class);
                    } else {
                        finish();

                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Installs the chrome client for permissions, title, progress and file choosers, exposes this
     * activity to page scripts as "android", installs the navigation client, then loads mUrl.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWeb() {


        //设置监听器
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Only audio capture is handled. Once RECORD_AUDIO is granted, every resource in the
            // request is granted together; other resources fall to the default case and no call is
            // made on the request.
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                String[] resources = request.getResources();
                for (String resource : resources) {
                    switch (resource) {
                        case "android.webkit.resource.AUDIO_CAPTURE":
                            RxPermissions rxPermissions = new RxPermissions(CommonWebActivity.this);
                            rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        request.grant(request.getResources());
                                    } else {
                                        RxToast.showToast("请开启录音权限");
                                    }
                                }
                            });
                            break;

                        default:
                            break;
                    }
                }
            }

            // The page title is shown only when no title came from the intent, the push payload or
            // changeTitle.
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (TextUtils.isEmpty(mtitle)) {
                    mTvCommonTitle.setText(s);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);

                mWebProgressBar.setProgress(i);
                if (mWebProgressBar.getProgress() == mWebProgressBar.getMax()) {
                    mWebProgressBar.setVisibility(View.GONE);
                } else {
                    mWebProgressBar.setVisibility(View.VISIBLE);
                }
            }

            // Any pending older-style callback is answered with null first so the page is not left
            // waiting. The storage permission request is not awaited, and the pick result arrives
            // in onActivityResult under Constant.RequestCode.OPEN_FILE.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }

                RxPermissionsTool.with(CommonWebActivity.this)
                        .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .initPermission();

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                CommonWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), Constant.RequestCode.OPEN_FILE);
            }

            // Returning true tells the WebView that this code will answer filePathCallback; the
            // answer comes later from showFileSelector, onActivityResult or
            // onRequestPermissionsResult.
            @Override
            public boolean onShowFileChooser(final WebView webView, ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                showFileSelector(filePathCallback, fileChooserParams);
                return true;
            }


        });
        // Page scripts reach this activity as window.android. On the platform WebView from API 17,
        // only methods annotated with @JavascriptInterface are callable, so the un-annotated
        // overrides below are not exposed.
        mWebView.addJavascriptInterface(this, "android");
        mWebView.setWebViewClient(new WebViewClient() {
            // startUrl records the page that began loading, and openBridgeTo is called with it and
            // mUrl; its result is not used here.
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                startUrl = s;
                mWebView.openBridgeTo(s, mUrl, CommonWebActivity.this);

            }

            private String startUrl;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // The bounce check applies only to a URL different from the one that last started,
                // and only while isGoBack is set.
                if (!TextUtils.isEmpty(startUrl) && !(startUrl.equals(s))) {
                    if (isGoBack) {
                        //返回后短时间内触发的跳转，消耗掉这次返回
                        if (System.currentTimeMillis() - resumeTime < 600) {
                            // Example: back is pressed at time T and the restored page redirects
                            // at T+300 ms. Since 300 < 600, isGoBack is cleared and history steps
                            // back once more, or the screen closes when none is left. A redirect
                            // at T+800 ms continues through the checks below.
                            isGoBack = false;

                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                            } else {
                                finish();
                            }
                            return false;
                        }
                    }
                }
                // tel: links go to the system dialer through ACTION_VIEW and are not loaded in the
                // page.
                if (s.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    startActivity(intent);
                    return true;
                }
                //这里针对支付宝支付做处理
                else if (s.startsWith("alipays:") || s.startsWith("alipay")) {
                    // Alipay schemes are handed to the system. When no app handles them,
                    // startActivity throws and the dialog offers the Alipay download page instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    } catch (Exception e) {
                        new android.app.AlertDialog.Builder(CommonWebActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else {

                    //AES加密
                    boolean ownServer = mWebView.openBridgeTo(s, mUrl, CommonWebActivity.this);
                    // Every other URL is loaded here with extra headers, and the method returns
                    // true so the WebView does not load it a second time. The encrypted header is
                    // added only when mShouldUseHead is set and openBridgeTo returns true for the
                    // URL.
                    if (mShouldUseHead && ownServer) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        String userName = RxSPTool.getString(CommonWebActivity.this, "userName");
                        String data = RxTimeTool.getCurTimeString(format);
                        try {
                            // The plaintext is the stored user name, a comma and the day stamp
                            // from format. If encryption throws, the page still loads with only
                            // the Referer header.
                            String encryptedString = AESEncrypt.getInstance().encrypt(userName + "," + data);
                            extraHeaders.put("mobileSecret", encryptedString);
                            extraHeaders.put("Referer", "http://portal.example");
                            webView.loadUrl(s, extraHeaders);
                        } catch (Exception e) {
                            e.printStackTrace();
                            extraHeaders.put("Referer", "http://portal.example");
                            webView.loadUrl(s, extraHeaders);
                        }
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        //添加refer标志所请求的资源的来源。所以发送请求时，通常会带上该字段。
                        extraHeaders.put("Referer", "http://portal.example");
                        webView.loadUrl(s, extraHeaders);
                    }
                    return true;
                }
            }

            // Every certificate error cancels the load; there is no path that proceeds.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            // Images were switched off in initSetting, and the first finished page turns them back
            // on. The pull-to-refresh animation is ended here whether or not the load came from a
            // refresh.
            @Override
            public void onPageFinished(WebView webView, String s) {
                RxLogTool.e(TAG, "onPageFinished--->" + s);
                super.onPageFinished(webView, s);

                WebSettings webSettings = webView.getSettings();
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
                mSmartRefreshLayout.finishRefresh();

            }

            // All three intercept overloads defer to the superclass, so no request is replaced.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
                return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

        });

        // Same cookie caching as onNewIntent, done before the first load.
        String cook = CookieManager.getInstance().getCookie(mUrl);
        String iPlanetDirectoryProValue = getCookieValue("iPlanetDirectoryPro=", cook);
        if (!TextUtils.isEmpty(iPlanetDirectoryProValue)) {
            RxSPTool.putString(this, "iPlanetValue", iPlanetDirectoryProValue);
        }
        mWebView.loadUrl(mUrl);


    }

    /**
     * Uses request code 232, which it shares with the file browser, so onActivityResult delivers
     * either result to whichever upload callback is pending.
     */
    public void pickImageFromAlbum() {
        Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, 232);
    }

    private void openCamera() {
        // The photo path is the shared Pictures directory plus "IMG_", a timestamp and ".jpg".
        // getUriForFile throws IllegalArgumentException when the path lies outside the roots
        // configured for that FileProvider authority.
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + File.separator +
                Environment.DIRECTORY_PICTURES + File.separator;
        CharSequence timeStamp = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
        String fileName = "IMG_" + timeStamp + ".jpg";
        File imagePath = new File(dirPath + fileName);
        imageUri = FileProvider.getUriForFile(this, "com.belsario.newyngt.fileProvider", imagePath);
        Intent cameraI = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera starts only when some activity resolves ACTION_IMAGE_CAPTURE; its result
        // comes back as request code 4.
        if (cameraI.resolveActivity(getPackageManager()) != null) {
            cameraI.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraI, 4);
        }
    }

    /**
     * Bottom sheet with camera, album, file and cancel options. The option handlers call dismiss,
     * which does not fire the cancel listener, so the upload callback stays pending until
     * onActivityResult or onRequestPermissionsResult answers it.
     */
    private void showFileSelector(ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {

        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_content_circle, null);

        bottomDialog.setContentView(view);
        TextView tv_pic = (TextView) view.findViewById(R.id.tv_pic);
        TextView tv_pic_album = (TextView) view.findViewById(R.id.tv_pic_album);
        TextView tv_local_file = (TextView) view.findViewById(R.id.tv_local_file);
        TextView tv_all_cancel = (TextView) view.findViewById(R.id.tv_all_cancel);
        tv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasCameraPermission;
                boolean hasStoragePermission;
                if (ActivityCompat.checkSelfPermission(CommonWebActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    hasCameraPermission = true;
                } else {
                    hasCameraPermission = false;
                }
                // From Android 13 (TIRAMISU), image access is checked with READ_MEDIA_IMAGES
                // instead of READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(CommonWebActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        hasStoragePermission = true;
                    } else {
                        hasStoragePermission = false;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(CommonWebActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                        hasStoragePermission = true;
                    } else {
                        hasStoragePermission = false;
                    }
                }
                // Missing permissions are requested with codes 763 (both), 764 (storage only) and
                // 765 (camera only). For all three codes, onRequestPermissionsResult opens the
                // camera as long as CAMERA is then granted.
                if (hasCameraPermission && hasStoragePermission) {
                    openCamera();
                } else if (!hasCameraPermission && !hasStoragePermission) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES}, 763);
                } else if (hasCameraPermission && !hasStoragePermission) {
                    requestPermissions(new String[]{Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES}, 764);
                } else if (!hasCameraPermission) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 765);
                }
                bottomDialog.dismiss();
            }
        });
        tv_pic_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImageFromAlbum();
                bottomDialog.dismiss();
            }
        });
        tv_local_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开文件管理器，可以选择各种类型文件
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                CommonWebActivity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"), 232);
                bottomDialog.dismiss();
            }
        });
        tv_all_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel answers the page with null and clears the callback, which releases the
                // page's file input.
                bottomDialog.dismiss();
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        });

        // The card is the screen width less 16dp, with an 8dp bottom gap. For example, on a
        // 1080-pixel-wide screen where 16dp converts to 48 pixels, the card is 1032 pixels wide.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(this, 16);
        params.bottomMargin = DensityUtil.dip2px(this, 8);
        view.setLayoutParams(params);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        //设置动画
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //设置是否可以点击dialog外部关闭dialog
        bottomDialog.setCanceledOnTouchOutside(false);
        // Outside touches are ignored, so cancelling happens through the back key, which fires
        // this listener and answers the page with null.
        bottomDialog.setOnCancelListener(dialog -> {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        });
        bottomDialog.show();
    }


    /**
     * Requests coarse and fine location; both branches build the same array. On grant a one-shot
     * fix starts; on denial a toast is shown and the app's settings page opens.
     */
    private void locationStart() {
        RxPermissions rxPermissions = new RxPermissions(CommonWebActivity.this);
        String[] s;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            s = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            s = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        }
        rxPermissions.request(s).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    getLocationInfo();
                } else {
                    RxToast.showToast("请开启位置权限");
                    getAppDetailSettingIntent(CommonWebActivity.this);
                }
            }
        });

    }

    /**
     * Replaces any existing client with a one-shot, battery-saving one that uses this activity as
     * its listener, then starts it. The fix arrives in onLocationChanged, and exceptions from the
     * client are only printed.
     */
    private void getLocationInfo() {
        try {
            //初始化client
            if (mlocationClient != null) {
                mlocationClient.onDestroy();
            }
            mlocationClient = new AMapLocationClient(this);
            //设置定位参数
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置定位模式为低功耗模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // 只定位一次
            mLocationOption.setOnceLocation(true);
            // 给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);

            // 启动定位
            if (mlocationClient != null) {
                mlocationClient.startLocation();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes 763–765 come from the camera option in showFileSelector: the camera opens if
        // CAMERA is now granted; otherwise the page is answered with null.
        if (requestCode == 763 || requestCode == 764 || requestCode == 765) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }
        // Codes 766–768 come from startIdScan; the scan with request code 1001 starts whatever the
        // grant results are.
        if (requestCode == 766 || requestCode == 767 || requestCode == 768) {
            ScanUtil.startScan(this, 1001, new HmsScanAnalyzerOptions.Creator().create());
        }


    }

    /**
     * The checks below are separate if blocks rather than one chain, so a single result can pass
     * through more than one of them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 777 is returned by the location settings screen opened from startLocation or
        // startOaLocation. Whatever the result code, locationStart runs again and re-asks for
        // permissions.
        if (requestCode == 777) {
            locationStart();
        }
        // 232 is shared by the album and the file browser. A non-OK result answers the array
        // callback with null, and the try block absorbs the exception when no callback is pending.
        // An OK result goes to whichever callback is set, the array one first.
        if (requestCode == 232) {
            if (resultCode != RESULT_OK) {
                try {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                } catch (Exception e) {

                }
            } else {
                try {
                    Uri data1 = data.getData();
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{data1});
                        mUploadCallbackAboveL = null;
                    } else if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(data1);
                        mUploadMessage = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The camera writes to EXTRA_OUTPUT, so the photo is handed over as imageUri rather than
        // read from data.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
        }

        // A cancelled or data-less result answers the older OPEN_FILE callback with null and stops
        // here, or answers a pending camera request with null.
        if ((resultCode != RESULT_OK || data == null)) {
            if (mUploadMessage != null && requestCode == Constant.RequestCode.OPEN_FILE) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            if (requestCode == 4) {
                try {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                } catch (Exception e) {

                }
            }
        }
        if (requestCode == REQUEST_CODE_SCAN_ONE && data != null && resultCode == RESULT_OK) {
            HmsScan obj = data.getParcelableExtra(ScanUtil.RESULT);
            if (obj != null) {
                mRetStr = obj.originalValue;
                RxLogTool.e(TAG, "扫描结果------>" + mRetStr);
                if (mRetStr.startsWith("http://") || mRetStr.startsWith("https://")) {
                    //判断是否是会议
                    Bundle bundle = new Bundle();
                    if (mRetStr.contains("signInMeeting")) {
                        String userName = RxSPTool.getString(this, "userName");
                        bundle.putString("web_url", mRetStr + "&uid=" + userName);
                    } else if (mRetStr.contains("signInZb")) {
                        startOaLocation();
                        return;
                    } else {
                        bundle.putString("web_url", mRetStr);
                    }
                    RxActivityTool.skipActivity(CommonWebActivity.this, CommonWebActivity.class, bundle);
                }
            }
        }

        // A child opened with REQUEST_REFRESH_CODE finished with RESULT_OK, so the page reloads.
        if (resultCode == RESULT_OK && REQUEST_REFRESH_CODE == requestCode) {
            mWebView.reload();
        }
        if (requestCode == REQUEST_DIALOG_CODE) {
            //获取添加收藏的结果
            String msg = "";
            // msg stays empty when there is no result intent, so no toast is shown.
            if (data != null) {
                msg = data.getStringExtra("msg");
            }
            if (!msg.isEmpty()) {
                RxToast.showToast(msg);
            }
        }
        // Result for the older OPEN_FILE callback; the cancelled case has already returned above.
        if (requestCode == Constant.RequestCode.OPEN_FILE) {
            if (mUploadMessage == null) {
                return;
            }
            Uri result = data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                HmsScan obj = data.getParcelableExtra(ScanUtil.RESULT);
                if (obj != null) {
                    final String idCardStr = obj.originalValue;
                    // 扫码内容作为JS字符串字面量传入，避免被当作脚本执行
                    String javascript = "uploadScanId(" + JSON.toJSONString(idCardStr) + ")";
                    // evaluateJavascript is posted so that it runs on the WebView's thread.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.evaluateJavascript(javascript, null);
                        }
                    });
                }
            }

        }

    }

    /**
     * Applies all WebView settings before the first load: JavaScript, file access, window opening,
     * zoom without visible controls, single-column layout, deferred images and storage. It also
     * appends ";" and a fixed marker to the existing user agent.
     */
    private void initSetting() {
        final WebSettings settings = mWebView.getSettings();
        // 多窗口
        settings.supportMultipleWindows();
        settings.setAllowFileAccess(true); // 设置可以访问文件
        settings.setJavaScriptEnabled(true);  // 支持js
        settings.setPluginsEnabled(true);//支持插件
        //设置自定义的appUserAgent
        settings.setUserAgentString(settings.getUserAgentString() + ";" + "belsario");

        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新窗口
        settings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setSupportZoom(true);//支持缩放
        settings.setBuiltInZoomControls(true);// 设置内置的缩放控件

        //隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        settings.supportMultipleWindows();  //多窗口
        // Images stay off until onPageFinished re-enables them, so text appears before images on
        // the first load.
        settings.setLoadsImagesAutomatically(false);  //先不自动加载图片，页面加载完成后再加载
        //缓存设置
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE fetches from the network on each load even though DOM storage, database
        // and app cache are enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        String appCachePath = getExternalCacheDir().getAbsolutePath() + File.separator + "zfwebCache";
        settings.setAppCachePath(appCachePath);
        //webview保存cookies
        CookieSyncManager.createInstance(this);
        // CookieSyncManager.createInstance has to run before getInstance.
        CookieSyncManager.getInstance().sync();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is paused.
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Order matters here. The WebView is detached from its parent, stopped, its JavaScript
     * disabled and its client cleared before destroy, and then the field is nulled; the location
     * client is released afterwards. The block catches Throwable, so super.onDestroy is reached
     * even if a step throws.
     */
    @Override
    protected void onDestroy() {
        try {
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                // The EventBus unregister sits inside the WebView null check, so it runs only
                // while mWebView is set.
                EventBus.getDefault().unregister(this);
                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.setWebViewClient(null);
                mWebView.removeAllViewsInLayout();
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
            if (mlocationClient != null) {
                mlocationClient.onDestroy();
                mlocationClient = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
        KeyboardUtils.fixInputMethodManagerLeak(this);
    }


    /**
     * API 26 (Android 8.0) and above pin through ShortcutManager; older releases send the launcher
     * install broadcast.
     */
    private void selectCreateVersion() {
        if (Build.VERSION.SDK_INT >= 26) {
            addShortCut(CommonWebActivity.this, mtitle, mUrl);
        } else {
            addShortCutLower(CommonWebActivity.this, mtitle, mUrl);
        }
    }


    /**
     * 8.0以下系统的创建方法
     *
     * @param context    上下文
     * @param webTile    名称
     * @param url        地址
     */
    public void addShortCutLower(Context context, String webTile, String url) {
        //动作
        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //设置快捷方式的名称
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, webTile);

        //设置快捷方式的图标
        if (mChildBitmap != null) {
            // The downloaded bitmap becomes the icon; without one, the app icon resource is
            // referenced instead.
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, mChildBitmap);
        } else {
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, R.mipmap.icon_app));
        }
        // The shortcut relaunches this activity with web_url and web_tile, which initData reads
        // back as the page and the title.
        Intent targetIntent = new Intent(Intent.ACTION_MAIN);
        targetIntent.putExtra("web_url", url);
        targetIntent.putExtra("web_tile", webTile);
        targetIntent.setClass(context, CommonWebActivity.class);
        targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
        sendBroadcast(addIntent);
    }


    /**
     * 适用于8.0以上的系统创建快捷方式
     *
     * @param context 上下文
     * @param webTile  名称
     * @param url     地址
     */
    public void addShortCut(Context context, String webTile, String url) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // Pins only when the launcher supports pin requests; otherwise nothing happens here.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

            Intent shortcutInfoIntent = new Intent(context, CommonWebActivity.class);
            shortcutInfoIntent.setAction(Intent.ACTION_VIEW);
            shortcutInfoIntent.putExtra("web_url", url);
            shortcutInfoIntent.putExtra("web_tile", webTile);

            //快捷方式的id
            String id = webTile;

            //快捷方式的标签
            String shortLabel = webTile;

            // The id and the label are both the page title, so two pages with the same title get
            // the same shortcut id.
            ShortcutInfo info = null;

            //快捷方式的图标
            if (mChildBitmap != null) {
                info = new ShortcutInfo.Builder(context, id)
                        .setIcon(Icon.createWithBitmap(mChildBitmap))
                        .setShortLabel(shortLabel)
                        .setIntent(shortcutInfoIntent)
                        .build();
            } else {
                info = new ShortcutInfo.Builder(context, id)
                        .setIcon(Icon.createWithResource(this, R.mipmap.icon_app))
                        .setShortLabel(shortLabel)
                        .setIntent(shortcutInfoIntent)
                        .build();
            }

            //广播
            Intent shortcutCallbackIntent = new Intent(context, MyReceiver.class);
            // MyReceiver is notified through this PendingIntent once the user confirms the pin.
            PendingIntent shortcutCallbackPendingIntent = PendingIntent.getBroadcast(context, 0, shortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            shortcutManager.requestPinShortcut(info, shortcutCallbackPendingIntent.getIntentSender());
        }

    }


    /**
     * Runs on a worker thread and downloads mIconUrl into mChildBitmap. Its finally block sends
     * message 1 on every path, so the shortcut is created even when the download fails. A null or
     * malformed URL throws MalformedURLException, which is an IOException, and leaves the default
     * icon.
     */
    private Runnable ChildAppRunnable = new Runnable() {
        private InputStream is;

        @Override
        public void run() {
            mChildBitmap = null;
            try {
                URL url = new URL(mIconUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(3000);
                conn.setUseCaches(true);
                conn.connect();
                int responseCode = conn.getResponseCode();
                // Only 200 and 201 are accepted; any other code leaves the bitmap null.
                // decodeByteArray returns null for undecodable bytes, which also leads to the
                // default icon.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                    //获取服务器响应回来的数据的输入流（二进制数据）
                    is = conn.getInputStream();
                    //先由输入流得到字节数组，再由字节数组得到Bitmap对象
                    byte[] datas = getBytesInputStream(is);
                    mChildBitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);

                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Message message = new Message();
                message.what = 1;//标志是哪个线程传数据
                handler.sendMessage(message);//发送message信息
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    };


    /**
     * Copies the stream in 512-byte chunks until read returns -1. For example, a 1300-byte icon
     * arrives as 512, 512 and 276 bytes. The stream is closed here as well as by the caller.
     */
    private byte[] getBytesInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        int len = 0;
        while ((len = is.read(buf)) != -1) {
            baos.write(buf, 0, len);
        }
        byte[] bytes = baos.toByteArray();
        is.close();
        baos.close();
        return bytes;
    }

    /**
     * The handler is created during field initialisation, which runs on the main thread when the
     * activity is constructed, so handleMessage and the shortcut creation run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    selectCreateVersion();
                    break;
            }
        }

    };

    /**
     * 用户的操作弹窗提醒
     */

    private void showTipPop() {
        // Shown right after the shortcut attempt starts. Confirming opens this app's details page
        // in system settings, and the cancel button has no action.
        new XPopup.Builder(CommonWebActivity.this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        Log.e("tag", "弹窗创建了");
                    }

                    @Override
                    public void onShow() {
                        Log.e("tag", "onShow");
                    }

                    @Override
                    public void onDismiss() {
                        Log.e("tag", "onDismiss");
                    }
                })
                .asConfirm("已尝试添加到桌面", "若添加失败，请前往系统设置，为智慧国土打开 桌面快捷方式 的权限", "返回", "前往设置",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = getAppDetailSettingIntent();
                                startActivity(intent);
                            }
                        }, null, false)
                .show();
    }

    /**
     * Downloads are handed to TbsFileOpenActivity only when the URL and the Content-Disposition
     * are non-empty and the length is known (not -1).
     */
    private class MyDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(contentDisposition) && contentLength != -1) {

                Bundle bundle = new Bundle();
                bundle.putString("fileUrl", url);
                // The file name is the text after "fileName=" or "filename=", with the lowercase
                // match winning when both appear, and with quotes removed. For example,
                // attachment; filename="report.pdf" gives report.pdf.
                int i = contentDisposition.indexOf("fileName=");
                String fName = "";
                if (i >= 0) {
                    fName = contentDisposition.substring(i + 9);
                }
                int i2 = contentDisposition.indexOf("filename=");
                if (i2 >= 0) {
                    fName = contentDisposition.substring(i2 + 9);
                }
                fName = fName.replace("\"", "");

                bundle.putString("fileName", fName);
                bundle.putLong("fileLength", contentLength);
                RxActivityTool.skipActivity(CommonWebActivity.this, TbsFileOpenActivity.class, bundle);
            }

        }
    }


    /**
     * Entry point for location sign-in after a "signInZb" code is scanned. It posts to the UI
     * thread and either starts the permission flow or opens location settings with code 777, whose
     * return re-runs locationStart.
     */
    private void startOaLocation() {//Oa位置打卡， AMapLocationListener

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //判断是否开启定位服务
                boolean result = isLocServiceEnable(CommonWebActivity.this);
                if (result) {
                    locationStart();
                } else {
                    RxToast.showToast("系统检测到未开启GPS定位服务,请开启");
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 777);
                }
            }
        });

    }

    /**
     * Returns an intent for this app's details page; the Context overload below builds the same
     * intent and starts it directly.
     */
    private Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        return localIntent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The positive button starts DownLoadAppService with the remembered URL and file name and
        // a fixed download id of 10. An empty or missing value shows a failure toast instead.
        if (i == DialogInterface.BUTTON_POSITIVE) {
            String downloadUrl = mApkDownloadUrl;
            String fileName = mApkFileName;
            if (downloadUrl != null && fileName != null && !downloadUrl.equals("") && !fileName.equals("")) {
                RxToast.showToast("下载中");
                Intent intent = new Intent(CommonWebActivity.this, DownLoadAppService.class);
                Bundle bundle = new Bundle();
                bundle.putString("download_url", mApkDownloadUrl);
                bundle.putInt("download_id", 10);
                bundle.putString("download_file", mApkFileName);
                intent.putExtras(bundle);
                startService(intent);
            } else {
                RxToast.showToast("应用获取失败");
            }
        }
    }

    @Override
    @JavascriptInterface
    public void openAppOrSmallProgram(String type, String apkDownloadUrl, String packageName, String mApkFileName, String classPath) {
        // Bridge calls arrive off the main thread, so the call re-posts itself to the UI thread
        // and returns. Types "4" and "5" launch an installed app, with "5" also passing classPath
        // as the intent data, and "3" opens a WeChat mini program; other types do nothing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> openAppOrSmallProgram(type, apkDownloadUrl, packageName, mApkFileName, classPath));
            return;
        }
        if (type != null) {
            if (type.equals("4") || type.equals("5")) {
                mApkDownloadUrl = apkDownloadUrl;
                // The parameter shadows the field, hence this.mApkFileName.
                this.mApkFileName = mApkFileName;
                //4 打开app启动界面，5 打开app的固定界面
                try {
                    // When the package is not installed, getLaunchIntentForPackage returns null
                    // and the call that follows throws. The catch then offers to download the APK
                    // if both download values were passed.
                    if (type.equals("5")) {
                        if (packageName != null && classPath != null) {
                            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                            Uri oaUri = Uri.parse(classPath);
                            intent.setData(oaUri);
                            startActivity(intent);
                        }
                    } else {
                        if (packageName != null) {
                            Intent oaIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                            startActivity(oaIntent);
                        }
                    }
                } catch (Exception ex) {
                    if (apkDownloadUrl != null && mApkFileName != null) {
                        // This dialog starts DownLoadFileService, not the DownLoadAppService used
                        // by onClick above, and reads the fields set at the top of this branch.
                        androidx.appcompat.app.AlertDialog dialogBox = new androidx.appcompat.app.AlertDialog.Builder(CommonWebActivity.this)
                                .setTitle("提示")
                                .setMessage("应用还未下载，是否下载？")
                                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            String downloadUrl = mApkDownloadUrl;
                                            String fileName = CommonWebActivity.this.mApkFileName;
                                            if (downloadUrl != null && fileName != null && !downloadUrl.equals("") && !fileName.equals("")) {
                                                RxToast.showToast("下载中");
                                                Intent intent = new Intent(CommonWebActivity.this, DownLoadFileService.class);
                                                intent.putExtra("download_url", downloadUrl);
                                                intent.putExtra("file_name", fileName);
                                                startService(intent);
                                            } else {
                                                RxToast.showToast("应用获取失败");
                                            }
                                        }
                                    }
                                }).setNegativeButton(R.string.cancel, null).create();
                        dialogBox.setCanceledOnTouchOutside(false);
                        dialogBox.show();
                    }
                }
            } else if (type.equals("3")) {
                try {
                    // For type "3" the arguments are reused: apkDownloadUrl carries the mini
                    // program's user name and packageName carries the page path.
                    IWXAPI api = WXAPIFactory.createWXAPI(CommonWebActivity.this, WXEntryActivity.APP_ID_WECHAT);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = apkDownloadUrl;// 小程序原始id
                    req.path = packageName;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    RxToast.showToast("打开小程序错误");
                }
            }
        }
    }


    /**
     * Logs out on the server. It sends the iPlanetDirectoryPro value, taken from the cookie store
     * or else from the "iPlanetValue" preference, as a form POST to the "loginUrl" preference plus
     * "/v2/delTicket". On HTTP 200 it clears all cookies and the login flags and restarts at
     * LoginActivity; failures only show a toast.
     */
    @JavascriptInterface
    @Override
    public void gotoLogin() {
        String cookiess = CookieManager.getInstance().getCookie(mUrl);
        String iPlanetDirectoryProValue = getCookieValue("iPlanetDirectoryPro=", cookiess);

        // isEmpty already covers null.
        if (TextUtils.isEmpty(iPlanetDirectoryProValue) || iPlanetDirectoryProValue == null) {
            iPlanetDirectoryProValue = RxSPTool.getString(this, "iPlanetValue");
            RxLogTool.d("----", "获取到的iPlanetDirectoryPro值为空,从SP取缓存");
        }

        String loginUrl = RxSPTool.getString(this, "loginUrl");
        OkHttpClient client = new OkHttpClient();
        //添加请求参数
        FormBody.Builder builder = new FormBody.Builder().add("iPlanetDirectoryPro", iPlanetDirectoryProValue);
        FormBody body = builder.build();
        Request request = new Request.Builder().post(body).url(loginUrl + "/v2/delTicket").build();
        // OkHttp callbacks run on a background thread, so UI work is posted with runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RxToast.showToast(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                // The response is closed before the UI runnable runs; isSuccessful and code read
                // only the status line, which remains available after closing.
                response.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            int code = response.code();
                            //请求成功
                            if (200 == code) {
                                CookieManager.getInstance().removeAllCookie();
                                RxSPTool.putBoolean(CommonWebActivity.this, "hasLogin", false);
                                RxSPTool.putBoolean(CommonWebActivity.this, "hasProtocol", false);
                                RxActivityTool.skipActivityAndFinishAll(CommonWebActivity.this, LoginActivity.class);
                            } else {
                                RxToast.showToast("注销失败，错误码" + code);
                            }
                        }

                    }
                });
            }
        });

    }


    /**
     * Opens the page in a new instance for a result, so a RESULT_OK on return reloads this page.
     * An empty tab leaves web_tab out.
     */
    @Override
    @JavascriptInterface
    public void openWebWithRefresh(String text, String url, String webAppProject, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", text);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        RxActivityTool.skipActivityForResult(CommonWebActivity.this, CommonWebActivity.class, bundle, REQUEST_REFRESH_CODE);
    }

    /**
     * Marks the user as logged in, starts NewHomeActivity2 in a new cleared task, then closes this
     * screen.
     */
    @Override
    @JavascriptInterface
    public void enterHomepage() {
        Bundle bundle = new Bundle();
        RxSPTool.putBoolean(CommonWebActivity.this, "hasLogin", true);
        Intent intent = new Intent(CommonWebActivity.this, NewHomeActivity2.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent, bundle);
        finish();
    }

    @Override
    @JavascriptInterface
    public void openWeb(String text, String url, String webAppProject, String tab) {
        // Two titles do not open a page; they return to the caller with RESULT_OK and a "type"
        // extra of 1 or 2. Any other title opens a new instance, as openWebWithRefresh does.
        if ("待办事宜".equals(text)) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            setResult(RESULT_OK, intent);
            finish();
        } else if ("电子邮件".equals(text)) {
            Intent intent = new Intent();
            intent.putExtra("type", 2);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("web_tile", text);
            bundle.putString("web_url", url);
            if (!TextUtils.isEmpty(tab)) {
                bundle.putString("web_tab", tab);
            }
            RxActivityTool.skipActivityForResult(CommonWebActivity.this, CommonWebActivity.class, bundle, REQUEST_REFRESH_CODE);
        }
    }

    @Override
    @JavascriptInterface
    public void openSetting() {
        RxActivityTool.skipActivity(CommonWebActivity.this, SettingActivity.class);
    }

    @Override
    @JavascriptInterface
    public void jumpToPersonalPage(String name, String other) {
        // A null or empty name is ignored.
        if (name != null && !name.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            RxActivityTool.skipActivity(CommonWebActivity.this, ContactDetailActivity.class, bundle);
        }
    }

    @Override
    @JavascriptInterface
    public void jumpToGroupPage(String name, String other) {
        // A null or empty name is ignored.
        if (name != null && !name.isEmpty()) {
            Intent intent = new Intent(CommonWebActivity.this, GroupDetailActivity.class);
            intent.putExtra("name", name);
            startActivity(intent);
        }
    }

    @Override
    @JavascriptInterface
    public void openBusinessCard() {
        RxActivityTool.skipActivity(CommonWebActivity.this, DigitalCardInfoActivity.class);
    }

    /**
     * 获取指定cookie的value
     *
     * @param cookieKey   需要获取的cookie的key
     * @param cookieValue 所有cookie的值，即historyKey=1; historyValue=5,historyKey2=6
     * @return
     */
    private String getCookieValue(String cookieKey, String cookieValue) {
        // Each ";" segment is trimmed, matched with contains, and has the key's length cut from
        // its front. For example, "a=1; iPlanetDirectoryPro=XYZ" yields the segment
        // "iPlanetDirectoryPro=XYZ" and, after the 20-character key, "XYZ". A null cookie string
        // throws NullPointerException in split, which is caught and gives "".
        String v = "";
        try {
            String[] cookies = cookieValue.split(";");
            for (String cookie : cookies) {
                if (cookie.trim().contains(cookieKey)) {
                    v = cookie.trim().substring(cookieKey.length());
                    return v;
                }
            }
            return v;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return v;
        }
    }

    /**
     * Passes share, collection, collection id and icon to the new instance, where they drive the
     * toolbar menu. Here webAppProject, not a tab argument, becomes web_tab.
     */
    @Override
    @JavascriptInterface
    public void openWebWithFlag(String text, String url, String webAppProject, String icon, String share, String collection, String collectionId) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", text);
        bundle.putString("web_url", url);
        bundle.putString("web_share", share);
        bundle.putString("web_collection", collection);
        bundle.putString("web_collection_id", collectionId);
        bundle.putString("web_icon", icon);
        if (!TextUtils.isEmpty(webAppProject)) {
            bundle.putString("web_tab", webAppProject);
        }
        Intent intent = new Intent(CommonWebActivity.this, CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_REFRESH_CODE);
    }

    /**
     * Receives int events from the default EventBus and forwards the code to the page's
     * weChatResult function. The call is posted so that loadUrl runs on the WebView's thread.
     */
    @Subscriber
    public void weChatResult(int code) {
        String javascript = "javascript:weChatResult('" + code + "')";
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(javascript);
            }
        });
    }

    /**
     * Updating mtitle also affects the back handlers' title checks and stops onReceivedTitle from
     * replacing the text.
     */
    @JavascriptInterface
    @Override
    public void changeTitle(String text) {
        if (text != null && !text.isEmpty()) {
            mtitle = text;
            runOnUiThread(() -> mTvCommonTitle.setText(text));
        }
    }

    @Override
    public void setBadge(int text) {

    }

    @Override
    public void updateBadgeNew(int badgeNumber, String appName) {

    }

    @Override
    public void setBadgeByNav(String text, int badgeNavNumber) {
    }

    @Override
    public void changeRole() {

    }

    @Override
    public void jumpToService(int type) {

    }

    @Override
    public void openScan() {

    }

    /**
     * addPress is exposed to the page but has no body.
     */
    @Override
    @JavascriptInterface
    public void addPress(String text, String url, String webAppProject) {

    }

    @Override
    public void openWebWithFlagT(String text, String url, String webAppProject, String icon, String share, String collection, String collectionId) {
    }


    @Override
    public void openWebFlagAndRefresh(String text, String url, String webAppProject, String icon, String share, String collection, String collectionId) {
    }

    /**
     * Opens a new instance whose web_icon enables the add-to-desktop menu item; classPath becomes
     * its tab when non-empty.
     */
    @Override
    @JavascriptInterface
    public void addDesktop(String text, String imageUrl, String url, String packageName, String classPath) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", text);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(classPath)) {
            bundle.putString("web_tab", classPath);
        }
        bundle.putString("web_icon", imageUrl);
        RxActivityTool.skipActivityForResult(CommonWebActivity.this, CommonWebActivity.class, bundle, REQUEST_REFRESH_CODE);

    }


    /**
     * Calls the page's demoInit function with the stored user name inside single quotes, posted to
     * the WebView's thread.
     */
    @Override
    @JavascriptInterface
    public void uploadUserName() {
        String userNameString = RxSPTool.getString(this, "userName");
        String javascript = "javascript:demoInit('" + userNameString + "')";
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(javascript);
            }
        });
    }

    /**
     * Uses the same closing rule as the back handlers: RESULT_OK for the parent, and a push launch
     * goes home and clears the stack.
     */
    @Override
    @JavascriptInterface
    public void closeOrigin() {
        setResult(RESULT_OK);
        if (mIsFromJPush) {
            RxActivityTool.skipActivityAndFinishAll(CommonWebActivity.this, NewHomeActivity2.class);
        } else {
            finish();
        }

    }


    /**
     * Like closeOrigin, but the result also carries "refresh" set to true.
     */
    @Override
    @JavascriptInterface
    public void closeOriginForOa() {
        Intent intent = new Intent();
        intent.putExtra("refresh", true);

        setResult(RESULT_OK, intent);
        if (mIsFromJPush) {
            RxActivityTool.skipActivityAndFinishAll(CommonWebActivity.this, NewHomeActivity2.class);
        } else {
            finish();
        }

    }

    @Override
    public void closeOriginWithMsg(String msg) {
    }


    /**
     * Bridge calls run off the main thread, so the permission request and the scan start are
     * posted to the UI thread.
     */
    @Override
    @JavascriptInterface
    public void startOaScan() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goScan();
            }
        });
    }

    /**
     * Requests storage and camera together; the general scan starts with REQUEST_CODE_SCAN_ONE
     * only when both are granted.
     */
    private void goScan() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    ScanUtil.startScan(CommonWebActivity.this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());
                } else {
                    RxToast.showToast("请开启相应权限");
                }
            }
        });
    }

    /**
     * Builds a WeChat PayReq from the page's JSON after registering the app id it carries.
     * packageValue is a fixed string, and every other field is copied from the parsed entity.
     */
    @Override
    @JavascriptInterface
    public void payWeChat(String json) {
        WeChatEntity weChatEntity = new Gson().fromJson(json, WeChatEntity.class);
        IWXAPI api = WXAPIFactory.createWXAPI(CommonWebActivity.this, null);
        // 将该app注册到微信
        api.registerApp(weChatEntity.getAppId());
        PayReq request = new PayReq();
        request.appId = weChatEntity.getAppId();
        request.partnerId = weChatEntity.getMchId();
        request.prepayId = weChatEntity.getPrepayId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = weChatEntity.getNonceStr();
        request.timeStamp = weChatEntity.getTimestamp();
        request.sign = weChatEntity.getSignature();
        api.sendReq(request);
    }

    /**
     * Uses the same permission checks as the camera option in showFileSelector, but with codes
     * 766–768. The granted path starts the id scan with request code 1001, whose result is sent to
     * the page's uploadScanId.
     */
    @Override
    @JavascriptInterface
    public void startIdScan() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //跳转到识别二维码界面；
                boolean hasCameraPermission;
                boolean hasStoragePermission;
                if (ActivityCompat.checkSelfPermission(CommonWebActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    hasCameraPermission = true;
                } else {
                    hasCameraPermission = false;
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(CommonWebActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        hasStoragePermission = true;
                    } else {
                        hasStoragePermission = false;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(CommonWebActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                        hasStoragePermission = true;
                    } else {
                        hasStoragePermission = false;
                    }
                }

                if (hasCameraPermission && hasStoragePermission) {
                    ScanUtil.startScan(CommonWebActivity.this, 1001, new HmsScanAnalyzerOptions.Creator().create());
                } else if (!hasCameraPermission && !hasStoragePermission) {
                    requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES
                    }, 766);

                } else if (hasCameraPermission && !hasStoragePermission) {

                    requestPermissions(new String[]{
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES},
                            767);
                } else if (!hasCameraPermission) {

                    requestPermissions(new String[]{
                            Manifest.permission.CAMERA},
                            768);
                }
            }
        });
    }

    @Override
    public void reLogin() {


    }

    @Override
    @JavascriptInterface
    public void startLocation() {
        // the page's own request: a sign-in code scanned earlier is done with
        mRetStr = null;
        // Clearing mRetStr sends the next fix to the page's getCurrentLocation instead of into a
        // sign-in URL. The service check and settings prompt match startOaLocation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //判断是否开启定位服务
                boolean result = isLocServiceEnable(CommonWebActivity.this);
                if (result) {
                    locationStart();
                } else {
                    RxToast.showToast("系统检测到未开启GPS定位服务,请开启");
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 777);
                }
            }
        });

    }

    /**
     * Location counts as on when either the GPS or the network provider is enabled.
     */
    private boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;

    }

    /**
     * Called when locationStart's permission request is denied; it builds the app details intent
     * and starts it directly.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();

        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

    /**
     * Same closing rule as closeOrigin.
     */
    @JavascriptInterface
    @Override
    public void GoBack() {
        setResult(RESULT_OK);
        if (mIsFromJPush) {
            RxActivityTool.skipActivityAndFinishAll(CommonWebActivity.this, NewHomeActivity2.class);
        } else {
            finish();
        }
    }

    /**
     * Replaces this screen with a new instance; no result is returned to the parent.
     */
    @Override
    @JavascriptInterface
    public void openWebAndFinish(String text, String url, String webAppProject) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", text);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(webAppProject)) {
            bundle.putString("web_tab", webAppProject);
        }
        Intent intent = new Intent(CommonWebActivity.this, CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * After a successful fix the client is stopped. The fix then either completes a pending
     * location sign-in or is reported to the page.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if (amapLocation != null) {

            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                String province = amapLocation.getProvince();
                String city = amapLocation.getCity();
                String district = amapLocation.getDistrict();
                String street = amapLocation.getStreet();
                String address = amapLocation.getAddress();
                double lon = amapLocation.getLongitude();
                double lati = amapLocation.getLatitude();
                String poiName = amapLocation.getPoiName();

                // place joins province, city, district, street and full address with commas, and
                // coordinate is "longitude,latitude", e.g. "120.5,30.25".
                String place = province + "," + city + "," + district + "," + street + "," + address;
                String coordinate = lon + "," + lati;

                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                }

                //判断请求链接是否为位置打卡接口
                if (mRetStr != null && mRetStr.contains("signInZb")) {
                    String poi1 = "";
                    // The POI name is URL-encoded twice; for example, "A B" becomes "A+B" and then
                    // "A%2BB". The single-argument encode uses the platform default charset.
                    try {
                        poi1 = URLEncoder.encode(URLEncoder.encode(poiName, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    //时间戳
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String time = df.format(new Date(System.currentTimeMillis()));

                    //拼接结果链接
                    String userNameTmp = RxSPTool.getString(CommonWebActivity.this, "userName");
                    // The sign-in URL is the scanned code plus uid, the encoded address and a time
                    // in "yyyy-MM-dd HH:mm:ss" format; it opens in a new instance.
                    String totalUrl = mRetStr + "&uid=" + userNameTmp + "&address=" + poi1 + "&time=" + time;

                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", totalUrl);
                    RxActivityTool.skipActivity(CommonWebActivity.this, CommonWebActivity.class, bundle);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("place", place);
                    jsonObject.put("coordinate", coordinate);
                    // The page receives the JSON with place and coordinate as a single-quoted
                    // string argument to getCurrentLocation.
                    String javascript = "javascript:getCurrentLocation('" + jsonObject.toString() + "')";
                    mWebView.loadUrl(javascript);
                }
            } else {
                // A failed fix still completes a pending sign-in, only without the address
                // parameter.
                if (mRetStr != null && mRetStr.contains("signInZb")) {

                    //时间戳
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String time = df.format(new Date(System.currentTimeMillis()));

                    //拼接结果链接
                    String userNameTmp = RxSPTool.getString(CommonWebActivity.this, "userName");
                    String totalUrl = mRetStr + "&uid=" + userNameTmp + "&time=" + time;

                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", totalUrl);
                    RxActivityTool.skipActivity(CommonWebActivity.this, CommonWebActivity.class, bundle);
                }
            }
        } else {
            // A null location is handled like a failed fix.
            if (mRetStr != null && mRetStr.contains("signInZb")) {

                //时间戳
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = df.format(new Date(System.currentTimeMillis()));

                //拼接结果链接
                String userNameTmp = RxSPTool.getString(CommonWebActivity.this, "userName");
                String totalUrl = mRetStr + "&uid=" + userNameTmp + "&time=" + time;

                Bundle bundle = new Bundle();
                bundle.putString("web_url", totalUrl);
                RxActivityTool.skipActivity(CommonWebActivity.this, CommonWebActivity.class, bundle);
            }
        }
    }
}
