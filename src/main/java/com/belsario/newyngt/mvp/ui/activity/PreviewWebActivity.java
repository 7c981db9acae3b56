/*
 * Hosts an X5 web view that loads the URL passed in the intent and exposes this activity to page
 * scripts under the name "android". initData reads the extras and builds the toolbar and web view.
 * initSetting then configures the web view, and initWeb attaches the clients and loads the page;
 * onNewIntent reloads with fresh extras. Page navigations pass through shouldOverrideUrlLoading,
 * which reloads each URL with a Referer header and, when openBridgeTo returns true, an encrypted
 * user-and-day header. Script-callable methods open other screens, launch apps, mini programs and
 * WeChat Pay, or log out; scan, upload and payment results are pushed back to the page as
 * javascript: URLs.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.ml.scan.HmsScan;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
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
import com.belsario.chat.android.easeui.modules.digital.DigitalCardInfoActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.constant.Constant;
import com.belsario.newyngt.R;
import com.belsario.newyngt.mvp.model.entity.WeChatEntity;
import com.belsario.newyngt.utils.AESEncrypt;
import com.belsario.newyngt.utils.KeyboardUtils;
import com.belsario.newyngt.utils.imp.PopWinClickCallback;
import com.belsario.newyngt.utils.imp.WebUpLoadHandler;
import com.belsario.newyngt.utils.imp.WebWithAndroidInterface;
import com.belsario.newyngt.utils.service.DownLoadAppService;
import com.belsario.newyngt.utils.service.DownLoadFileService;
import com.belsario.newyngt.utils.widget.WebViewRefresh;
import com.belsario.newyngt.utils.widget.X5WebView;
import com.belsario.newyngt.wxapi.WXEntryActivity;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("NonConstantResourceId")
public class PreviewWebActivity extends BaseActivity implements PopWinClickCallback, CancelAdapt, WebWithAndroidInterface, DialogInterface.OnClickListener {

    /**
     * Left toolbar area; a click opens TbsFileOpenActivity with mOriginDownloadUrl as the file URL
     * and mtitle as the file name.
     */
    private FrameLayout mFlLeftContainer;

    /**
     * Right toolbar area; a click only finishes the activity, like the navigation icon.
     */
    private FrameLayout mFlRightContainer;

    /**
     * Created in initData only if still null and added to mContainer; onDestroy detaches, destroys
     * and nulls it, so it must not be used after that.
     */
    private X5WebView mWebView;

    private FrameLayout mContainer;

    private TextView mTvCommonTitle;

    private Toolbar mToolbar;

    /**
     * Read from the "origin_url" extra and handed to TbsFileOpenActivity when the left container
     * is clicked.
     */
    private String mOriginDownloadUrl;

    /**
     * Title from the "web_tile" extra. While it is non-empty, titles reported by the page in
     * onReceivedTitle are ignored; changeTitle replaces it.
     */
    private String mtitle;

    /**
     * Start URL. onKeyDown compares the current page with it to decide between finishing and going
     * back, and it is also the URL used for cookie lookups and openBridgeTo.
     */
    private String mUrl;

    /**
     * Optional tab value. Only onNewIntent appends it as a query, so url "a" with tab "2" loads
     * "a?tab=2"; initData loads web_url unchanged.
     */
    private String mTab;

    /**
     * Passed to Color.parseColor, so it must be a color string such as "#RRGGBB"; when present it
     * replaces the default blue toolbar background.
     */
    private String toolBarColor;

    /**
     * Its max is set to 100 to match the 0–100 progress reported by onProgressChanged.
     */
    private ProgressBar mWebProgressBar;

    /**
     * Pending single-file callback from the legacy openFileChooser. Each callback must be answered
     * once, so a previous pending one is answered with null before being replaced, and
     * onActivityResult clears it after answering.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Created on the first granted onShowFileChooser and reused afterwards; onActivityResult
     * forwards results for request code 4 to it.
     */
    private WebUpLoadHandler uploadHandler;

    /**
     * URL of the last page start; shouldOverrideUrlLoading compares it with a new URL to detect a
     * redirect right after going back.
     */
    private String startUrl;

    /**
     * Results returned under this code show their "msg" extra as a toast when it is non-empty.
     */
    public static final int REQUEST_DIALOG_CODE = 200;

    @SuppressLint("NonConstantResourceId")
    private WebViewRefresh mSmartRefreshLayout;

    /**
     * When true, every close path jumps to NewHomeActivity2 and finishes all activities instead of
     * finishing only this one; initData sets it to false.
     */
    private boolean mIsFromJPush = false;

    /**
     * Set true in initData; together with the openBridgeTo result it decides whether redirects
     * carry the mobileSecret header.
     */
    private boolean mShouldUseHead = false;

    /**
     * Day-resolution pattern, so the encrypted header built from it changes once per day rather
     * than per request.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    /**
     * Reuses this instance for a new launch: it re-reads title, tab and URL, refreshes the title,
     * saves the SSO cookie value and loads the new URL in the existing web view.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            mtitle = intent.getStringExtra("web_tile");
            mTab = intent.getStringExtra("web_tab");
            if (TextUtils.isEmpty(mTab)) {
                mUrl = intent.getStringExtra("web_url");
            } else {
                // Builds the tab form of the URL, e.g. "a" plus tab "2" gives "a?tab=2".
                mUrl = intent.getStringExtra("web_url") + "?tab=" + mTab;
            }
            if (!TextUtils.isEmpty(mtitle)) mTvCommonTitle.setText(mtitle);
            if (TextUtils.isEmpty(mUrl)) finish();
            // Copies the iPlanetDirectoryPro cookie for the URL into shared preferences so
            // gotoLogin can still send it after cookies are lost.
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(mUrl);
            String iPlanetDirectoryPro = getCookieValue("iPlanetDirectoryPro=", cookie);
            if (!TextUtils.isEmpty(iPlanetDirectoryPro)) {
                RxSPTool.putString(PreviewWebActivity.this, "iPlanetValue", iPlanetDirectoryPro);
            }
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Lifecycle setup. The order is required: the extras and content view come first, the views
     * are looked up next, and the web view is attached before initSetting and initWeb configure it
     * and load mUrl.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void initData(Bundle savedInstanceState) {
        // 网络请求需要加Header
        mShouldUseHead = true;
        ImmersionBar.with(this)
                .statusBarColor(R.color.common_blue)
                .statusBarDarkFont(true, 0.5f)
                .fitsSystemWindows(true)
                .init();
        getWindow().setFormat(PixelFormat.TRANSLUCENT); //视频全屏闪瞬间频繁切换横竖屏
        mtitle = getIntent().getStringExtra("web_tile");
        mTab = getIntent().getStringExtra("web_tab");
        // 用于文件下载时借助X5webview打开文件
        mOriginDownloadUrl = getIntent().getStringExtra("origin_url");
        mUrl = getIntent().getStringExtra("web_url");
        toolBarColor = getIntent().getStringExtra("web_color");
        // Registration lets weChatResult receive payment results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mIsFromJPush = false;
        if (TextUtils.isEmpty(mUrl)) finish();
        setContentView(R.layout.activity_pre_web);
        mWebProgressBar = findViewById(R.id.web_progress_bar);
        mToolbar = findViewById(R.id.common_web_toolbar);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh);
        mTvCommonTitle = findViewById(R.id.tv_common_title);
        // Scales the 18-unit base title size through FontControlUtils and applies it in pixels, so
        // the title follows the app's font setting.
        mTvCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(PreviewWebActivity.this, 18));
        mFlLeftContainer = findViewById(R.id.fl_left_container);
        mFlRightContainer = findViewById(R.id.fl_right_container);
        mContainer = findViewById(R.id.web_container);
        // Keeps an existing web view instead of creating a second one.
        if (mWebView == null) {
            mWebView = new X5WebView(this);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);
        mContainer.addView(mWebView);
        if (!TextUtils.isEmpty(mtitle)) {
            mTvCommonTitle.setText(mtitle);
        }
        // A custom color switches the title to white over that background; otherwise the default
        // blue toolbar is used.
        if (!TextUtils.isEmpty(toolBarColor)) {
            mTvCommonTitle.setTextColor(getResources().getColor(R.color.colorWhite));
            mToolbar.setBackgroundColor(Color.parseColor(toolBarColor));
            mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        } else {
            mTvCommonTitle.setTextColor(getResources().getColor(R.color.white));
            mToolbar.setBackgroundColor(getResources().getColor(R.color.common_blue));
            mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        }
        // Marquee scrolling needs a single line, a selected state and focusability, which the
        // helper sets.
        setTextMarquee(mTvCommonTitle);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewWebActivity.this.finish();
            }
        });
        mFlRightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewWebActivity.this.finish();
            }
        });
        // 文件预览
        mFlLeftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fileIntent = new Intent(PreviewWebActivity.this, TbsFileOpenActivity.class);
                fileIntent.putExtra("fileUrl", mOriginDownloadUrl);
                fileIntent.putExtra("fileName", mtitle);
                startActivity(fileIntent);
            }
        });
        mWebProgressBar.setMax(100);
        // Downloads started by the page go to MyDownLoadListener, which opens them in
        // TbsFileOpenActivity instead of a browser.
        mWebView.setDownloadListener(new MyDownLoadListener());
        // A pull gesture reloads the current page; the spinner stops in onPageFinished.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mWebView.reload();
            }
        });

        initSetting();
        initWeb();
    }

    // TextView文字走马灯效果
    private void setTextMarquee(TextView tvTitle) {
        if (tvTitle != null) {
            tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvTitle.setSingleLine(true);
            tvTitle.setSelected(true);
            tvTitle.setFocusable(true);
            tvTitle.setFocusableInTouchMode(true);
        }
    }

    /**
     * Set by onKeyDown together with resumeTime; shouldOverrideUrlLoading reads both to skip a
     * redirect that fires right after a back step.
     */
    private boolean isGoBack = false;
    private long resumeTime = 0;

    /**
     * Back key handling. With web history, the activity finishes if the current page is mUrl and
     * otherwise goes back and records the time. Without history it sets RESULT_OK and closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                String url = mWebView.getUrl();
                // Being at the start URL ends the activity even if history exists, so redirects
                // before it are never revisited.
                if (mUrl.equals(url)) {
                    finish();
                } else {
                    // A redirect arriving within 600 ms of this back step is treated as
                    // bounce-back and skipped again in shouldOverrideUrlLoading.
                    isGoBack = true;
                    resumeTime = System.currentTimeMillis();
                    mWebView.goBack();
                }
                return true;
            }
            // No history left, so the result is reported to the caller before closing.
            setResult(RESULT_OK);
            if (mIsFromJPush) {
                RxActivityTool.skipActivityAndFinishAll(PreviewWebActivity.this, NewHomeActivity2.class);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Attaches the chrome client, the script bridge and the navigation client, then saves the SSO
     * cookie and loads mUrl; initSetting must already have run.
     */
    @SuppressLint("JavascriptInterface")
    private void initWeb() {
        //设置WebChromeClient类
        mWebView.setWebChromeClient(new WebChromeClient() {

            // Only audio capture is handled. After RECORD_AUDIO is granted, every resource in the
            // request is granted; on denial a toast is shown and the request is left unanswered.
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // 请求录音权限
                String[] resources = request.getResources();
                for (String resource : resources) {
                    switch (resource) {
                        case "android.webkit.resource.AUDIO_CAPTURE":
                            RxPermissions permissions = new RxPermissions(PreviewWebActivity.this);
                            permissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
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
                    }
                }
            }

            // Uses the page's own title only when no title came from the intent or changeTitle.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(mtitle))
                    mTvCommonTitle.setText(title);
            }

            // Hides the bar once progress reaches the max of 100 and shows it again for any lower
            // value, e.g. on a reload.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mWebProgressBar.setProgress(newProgress);
                if (mWebProgressBar.getProgress() == mWebProgressBar.getMax()) {
                    mWebProgressBar.setVisibility(View.GONE);
                } else {
                    mWebProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Releases a still-pending callback with null before storing the new one.
                if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
                RxPermissionsTool.with(PreviewWebActivity.this).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).initPermission();
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Chooser"), Constant.RequestCode.OPEN_FILE);
            }

            // Returning true tells the web view this activity will answer the callback. After the
            // storage and camera permissions are granted, WebUpLoadHandler opens the chooser; on
            // denial the callback gets null so the page can try again.
            @SuppressLint("CheckResult")
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                RxPermissions rxPermissions = new RxPermissions(PreviewWebActivity.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    if (uploadHandler == null)
                                        uploadHandler = new WebUpLoadHandler(PreviewWebActivity.this);
                                    uploadHandler.openFileChooser(filePathCallback, fileChooserParams);
                                } else {
                                    filePathCallback.onReceiveValue(null);
                                    RxToast.showToast("请开启相应权限");
                                }
                            }
                        });
                return true;
            }
        });

        //设置WebViewClient类
        mWebView.addJavascriptInterface(this, "android");
        mWebView.setWebViewClient(new WebViewClient() {

            // Records the starting URL for the redirect check and lets openBridgeTo prepare the
            // bridge for it relative to mUrl.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startUrl = url;
                mWebView.openBridgeTo(url, mUrl, PreviewWebActivity.this);
            }

            // Handles every navigation itself. A bounce-back redirect is skipped, tel: and alipay
            // links go to external apps, and all other URLs are reloaded with extra headers,
            // returning true.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Within 600 ms of a back step, a navigation to a URL other than the page just
                // started is undone by another back step, or the activity finishes when no history
                // remains.
                if (!TextUtils.isEmpty(startUrl) && !startUrl.equals(url) && isGoBack && (System.currentTimeMillis() - resumeTime) < 600) {
                    isGoBack = false;
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                    return false;
                }
                // Hands phone links to the dialer through an ACTION_VIEW intent.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Hands alipays:/alipay URLs to an installed handler app. If none resolves,
                // startActivity throws and a dialog offers the install page instead.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(PreviewWebActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }
                // 重定向添加header
                boolean ownServer = mWebView.openBridgeTo(url, mUrl, PreviewWebActivity.this);
                if (mShouldUseHead && ownServer) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    String userName = RxSPTool.getString(PreviewWebActivity.this, "userName");
                    String now = RxTimeTool.getCurTimeString(format);
                    try {
                        // The header value is the AES-encrypted string "userName,day" built with
                        // the yyyyMMdd pattern. If encryption throws, the URL is still loaded with
                        // only the Referer header.
                        String encryptStr = AESEncrypt.getInstance().encrypt(userName + "," + now);
                        extraHeaders.put("mobileSecret", encryptStr);
                        extraHeaders.put("Referer", "http://portal.example");
                        view.loadUrl(url, extraHeaders);
                    } catch (Exception e) {
                        e.printStackTrace();
                        extraHeaders.put("Referer", "http://portal.example");
                        view.loadUrl(url, extraHeaders);
                    }
                } else {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Referer","http://portal.example");
                    view.loadUrl(url, headers);
                }
                // True means the web view must not load the URL again, since view.loadUrl already
                // did.
                return true;
            }

            // Cancelling aborts any page load with a certificate error instead of proceeding.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            // Turns image loading back on, because initSetting disables it until the first page
            // finishes, and ends the pull-to-refresh animation.
            @Override
            public void onPageFinished(WebView view, String url) {
                RxLogTool.e(TAG, "onPageFinished--->" + url);
                super.onPageFinished(view, url);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle extraInfo) {
                return super.shouldInterceptRequest(view, request, extraInfo);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
        // SSO单点时  加载之前，将iPlanetDirectoryPro写回SP保存
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(mUrl);
        String iPlanetDirectoryPro = getCookieValue("iPlanetDirectoryPro=", cookie);
        if (!TextUtils.isEmpty(iPlanetDirectoryPro)) {
            RxSPTool.putString(PreviewWebActivity.this, "iPlanetValue", iPlanetDirectoryPro);
        }
        mWebView.loadUrl(mUrl);
    }

    /**
     * 文件上传回调（拍照、图库、文档）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (uploadHandler != null && requestCode == 4)
            uploadHandler.onResult(resultCode, data);
        // A cancelled or empty pick for OPEN_FILE answers the pending callback with null and stops
        // here.
        if (resultCode != RESULT_OK || data == null) {
            if (mUploadMessage != null && requestCode == Constant.RequestCode.OPEN_FILE) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
        }
        // 返回后刷新页面
        if (resultCode == RESULT_OK && REQUEST_REFRESH_CODE == requestCode) {
            mWebView.reload();
        }
        if (requestCode == REQUEST_DIALOG_CODE) {
            String downloadStatus = "";
            if (data != null) {
                downloadStatus = data.getStringExtra("msg");// 不能是null，否则会崩
            }
            if (!downloadStatus.isEmpty()) {
                RxToast.showToast(downloadStatus);
            }
        }
        if (requestCode == Constant.RequestCode.OPEN_FILE) {
            if (mUploadMessage == null) return;
            // Passes the picked URI, possibly null, to the page and clears the callback so it is
            // answered only once.
            Uri result = data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // 扫描结果回传给页面
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            if (obj != null) {
                // Calls the page's uploadScanId function with the scanned text. It is posted to
                // the web view so loadUrl runs on its thread.
                final String script = "javascript:uploadScanId('" + obj.originalValue + "')";
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(script);
                    }
                });
            }
        }
    }

    /**
     * Web view settings applied before initWeb loads anything: JavaScript, file access, zoom
     * without on-screen controls, wide viewport, DOM and database storage, an app cache under the
     * external cache directory, and delayed image loading.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initSetting() {
        WebSettings settings = mWebView.getSettings();
        settings.supportMultipleWindows();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginsEnabled(true);
        // Appends ";vendorapp" to the user agent so pages can tell they run inside this app.
        settings.setUserAgentString(settings.getUserAgentString() + ";vendorapp");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持双击放大适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        //设置先不加载图片，等页面加载完成再加载
        settings.setLoadsImagesAutomatically(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(0);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置缓存路径
        settings.setAppCachePath(getExternalCacheDir().getAbsolutePath() + File.separator + "zfwebCache");
        /*
          设置全局的Cookie
         */
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard whenever the activity leaves the foreground.
        super.onPause();
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Tear-down: the web view is removed from its parent before being stopped, cleared and
     * destroyed. Any failure is only logged, and super.onDestroy always runs in finally.
     */
    @Override
    protected void onDestroy() {
        try {
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                // Balances the register call in initData so EventBus no longer holds this
                // activity.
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
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
        // Runs after super.onDestroy so the input method manager drops its reference to this
        // activity.
        KeyboardUtils.fixInputMethodManagerLeak(this);
    }

    /**
     * 检查系统位置服务是否开启
     *
     * @param context 上下文
     * @return true—开启
     */
    private boolean isLocServiceEnable(Context context) {
        // Only the GPS and network providers are checked; either one being enabled gives true.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets the caller pass any context, not only an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Script call: reports RESULT_OK and closes, the same way as back with no web history.
     */
    @Override
    @JavascriptInterface
    public void GoBack() {
        setResult(RESULT_OK);
        if (mIsFromJPush) {
            RxActivityTool.skipActivityAndFinishAll(PreviewWebActivity.this, NewHomeActivity2.class);
        } else {
            finish();
        }
    }


    /**
     * Stored by openAppOrSmallProgram so the download dialog's click handler can read them later.
     */
    private String mApkDownloadUrl;

    private String mApkFileName;

    /**
     * 调起自定义应用
     *
     * @param apkOrWX        类型  3小程序   4打开应用   5下载-打开应用
     * @param apkDownloadUrl 下载应用url（类型3时为小程序原始id）
     * @param appLaunchUrl   要启动应用的包名（类型3时为小程序跳转地址）
     * @param apkCustomName  下载应用本地value
     * @param schema         启动参数
     */
    @Override
    @JavascriptInterface
    public void openAppOrSmallProgram(String apkOrWX, String apkDownloadUrl, String appLaunchUrl, String apkCustomName, String schema) {
        // Script calls arrive on a bridge thread, so the call reposts itself to the main thread
        // and returns; the real work runs only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> openAppOrSmallProgram(apkOrWX, apkDownloadUrl, appLaunchUrl, apkCustomName, schema));
            return;
        }
        if (apkOrWX != null) {
            if (apkOrWX.equals("4") || apkOrWX.equals("5")) {
                // Saved before the launch attempt, because the download dialog in the catch block
                // reads these fields, not the parameters.
                mApkDownloadUrl = apkDownloadUrl;
                mApkFileName = apkCustomName;
                try {
                    // Type "5" launches the package with the schema as intent data.
                    // getLaunchIntentForPackage returns null when the package is missing, so
                    // setData throws and the catch offers a download.
                    if (apkOrWX.equals("5")) {
                        if (appLaunchUrl != null && schema != null) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(appLaunchUrl);
                            launchIntent.setData(Uri.parse(schema));
                            // 借助schema启动三方
                            startActivity(launchIntent);
                        }
                    } else {
                        if (appLaunchUrl != null) {
                            Intent intent = getPackageManager().getLaunchIntentForPackage(appLaunchUrl);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // Offers the download only when both a URL and a file name were given;
                    // otherwise the failure is silent.
                    if (apkDownloadUrl != null && apkCustomName != null) {
                        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("应用还未下载，是否下载？")
                            .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The confirmed download goes to DownLoadFileService with
                                        // the saved URL and file name; an empty URL or name shows
                                        // a failure toast instead.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            String downloadUrl = mApkDownloadUrl;
                                            String fileName = mApkFileName;
                                            if (downloadUrl != null && fileName != null && !downloadUrl.equals("") && !fileName.equals("")) {
                                                RxToast.showToast("下载中");
                                                Intent intent = new Intent(PreviewWebActivity.this, DownLoadFileService.class);
                                                intent.putExtra("download_url", downloadUrl);
                                                intent.putExtra("file_name", fileName);
                                                startService(intent);
                                            } else {
                                                RxToast.showToast("应用获取失败");
                                            }
                                        }
                                    }
                                })
                            .setNegativeButton(R.string.cancel, null)
                            .create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            } else if (apkOrWX.equals("3")) {
                // id 小程序原始id   path 小程序跳转地址
                try {
                    // Type "3" opens a release mini program through the WeChat SDK: apkDownloadUrl
                    // carries its original id and appLaunchUrl the path inside it.
                    IWXAPI api = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID_WECHAT);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = apkDownloadUrl;
                    req.path = appLaunchUrl;
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    RxToast.showToast("打开小程序错误");
                }
            }
        }
    }

    /**
     * Activity-level dialog listener: the positive button starts DownLoadAppService with the saved
     * URL and file name and download_id 10, or shows a failure toast when either is empty.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            String downloadUrl = mApkDownloadUrl;
            String fileName = mApkFileName;
            if (downloadUrl != null && fileName != null && !downloadUrl.equals("") && !fileName.equals("")) {
                RxToast.showToast("下载中");
                Intent intent = new Intent(PreviewWebActivity.this, DownLoadAppService.class);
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

    /**
     * Two fixed titles close this screen and return type 1 or type 2 to the caller. Any other
     * title opens CommonWebActivity for a result, so returning with OK reloads this page.
     */
    @Override
    @JavascriptInterface
    public void openWeb(String title, String url, String extra, String tab) {
        if ("待办事宜".equals(title)) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if ("电子邮件".equals(title)) {
            Intent intent = new Intent();
            intent.putExtra("type", 2);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("web_tile", title);
            bundle.putString("web_url", url);
            if (!TextUtils.isEmpty(tab)) {
                bundle.putString("web_tab", tab);
            }
            RxActivityTool.skipActivityForResult(PreviewWebActivity.this, CommonWebActivity.class, bundle, REQUEST_REFRESH_CODE);
        }
    }

    @Override
    @JavascriptInterface
    public void startOaScan() {

    }

    @Override
    @JavascriptInterface
    public void changeTitle(String title) {
        // The title is saved for onReceivedTitle and set on the UI thread, since script calls run
        // off it.
        if (title != null && !title.isEmpty()) {
            mtitle = title;
            runOnUiThread(() -> mTvCommonTitle.setText(title));
        }
    }

    /**
     * Script-triggered logout. It posts the SSO cookie value, or the cached one from preferences,
     * to the login server's delTicket endpoint. On HTTP 200 it clears cookies and login flags and
     * opens LoginActivity over a cleared stack.
     */
    @Override
    @JavascriptInterface
    public void gotoLogin() {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(mUrl);
        RxLogTool.d("----", "cook是--->" + (TextUtils.isEmpty(cookie) ? "空" : "***"));
        // 从cookie中筛选出iPlanetDirectoryPro
        String iPlanetDirectoryPro = getCookieValue("iPlanetDirectoryPro=", cookie);
        String cacheStr = "";
        // Falls back to the value saved by initWeb or onNewIntent when the cookie has been lost.
        if (TextUtils.isEmpty(iPlanetDirectoryPro) || iPlanetDirectoryPro == null) {
            cacheStr = RxSPTool.getString(PreviewWebActivity.this, "iPlanetValue");
            RxLogTool.d("----", "获取到的iPlanetDirectoryPro值为空,从SP取缓存");
        } else {
            cacheStr = iPlanetDirectoryPro;
        }
        String loginUrl = RxSPTool.getString(PreviewWebActivity.this, "loginUrl");
        // The base address comes from the "loginUrl" preference, so the request fails if that was
        // never stored.
        String deleteUrl = loginUrl + "/v2/delTicket";
        final OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("iPlanetDirectoryPro", cacheStr)
                .build();
        final Request request = new Request.Builder().post(formBody).url(deleteUrl).build();
        // The request runs asynchronously and OkHttp calls back on its own thread, so both
        // callbacks switch to the UI thread before touching views or starting activities.
        client.newCall(request).enqueue(new Callback() {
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
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            int resultCode = response.code();
                            if (HttpURLConnection.HTTP_OK == resultCode) {
                                CookieManager cookieManager = CookieManager.getInstance();
                                cookieManager.removeAllCookie();
                                RxSPTool.putBoolean(PreviewWebActivity.this, "hasLogin", false);
                                RxSPTool.putBoolean(PreviewWebActivity.this, "hasProtocol", false);
                                RxActivityTool.skipActivityAndFinishAll(PreviewWebActivity.this, LoginActivity.class);
                            } else {
                                RxToast.showToast("注销失败，错误码" + resultCode);
                            }
                        }
                    }
                });
                // Closed right after posting; the posted task reads only isSuccessful and the
                // status code, which stay available after closing.
                response.close();
            }
        });
    }

    @Override
    public void reLogin() {
    }

    @Override
    public void openScan() {
    }

    /**
     * Opens CommonWebActivity with title, URL and optional tab under REQUEST_REFRESH_CODE, so this
     * page reloads if it returns OK.
     */
    @Override
    @JavascriptInterface
    public void openWebWithRefresh(String title, String url, String extra, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        RxActivityTool.skipActivityForResult(PreviewWebActivity.this, CommonWebActivity.class, bundle, REQUEST_REFRESH_CODE);
    }

    /**
     * Like openWebWithRefresh but also passes the icon, share, collection and collection id extras
     * to CommonWebActivity.
     */
    @Override
    @JavascriptInterface
    public void openWebWithFlag(String title, String url, String tab, String icon, String share, String collection, String collectionId) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        bundle.putString("web_share", share);
        bundle.putString("web_collection", collection);
        bundle.putString("web_collection_id", collectionId);
        bundle.putString("web_icon", icon);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        Intent intent = new Intent(PreviewWebActivity.this, CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_REFRESH_CODE);
    }

    @Override
    public void openWebWithFlagT(String title, String url, String tab, String icon, String share, String collection, String collectionId) {
    }


    @Override
    public void setBadge(int num) {
    }

    @Override
    @JavascriptInterface
    public void startLocation() {
    }


    /**
     * Splits the cookie header on ";" and trims each part. The first part containing the key
     * yields the text after the key's length, e.g. "a=1; iPlanetDirectoryPro=XYZ" gives "XYZ". A
     * null cookie header throws inside, is caught, and gives "".
     */
    private String getCookieValue(String key, String cookie) {
        String value = "";
        try {
            String[] split = cookie.split(";");
            for (String s : split) {
                String trim = s.trim();
                if (trim.contains(key)) {
                    value = trim.substring(key.length());
                    break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Opens the settings screen on top of this page without closing it.
     */
    @Override
    @JavascriptInterface
    public void openSetting() {
        RxActivityTool.skipActivity(PreviewWebActivity.this, SettingActivity.class);
    }

    /**
     * Opens CommonWebActivity for a result, passing the title, URL, optional tab and the path as
     * the "web_icon" extra.
     */
    @Override
    @JavascriptInterface
    public void addDesktop(String txt, String path, String url, String extra, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", txt);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        bundle.putString("web_icon", path);
        RxActivityTool.skipActivityForResult(PreviewWebActivity.this, CommonWebActivity.class, bundle, REQUEST_REFRESH_CODE);
    }

    /**
     * Sends the stored user name to the page's demoInit function, posted to the web view's thread.
     */
    @Override
    @JavascriptInterface
    public void uploadUserName() {
        String userName = RxSPTool.getString(PreviewWebActivity.this, "userName");
        final String scriptText = "javascript:demoInit('" + userName + "')";

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(scriptText);
            }
        });
    }

    /**
     * Returns RESULT_OK with "refresh" set to true so the caller knows to refresh, then closes.
     */
    @Override
    @JavascriptInterface
    public void closeOriginForOa() {
        Intent intent = new Intent();
        intent.putExtra("refresh", true);
        setResult(RESULT_OK, intent);
        if (mIsFromJPush) {
            RxActivityTool.skipActivityAndFinishAll(PreviewWebActivity.this, NewHomeActivity2.class);
        } else {
            finish();
        }
    }

    @Override
    public void closeOriginWithMsg(String msg) {
    }

    /**
     * Returns a plain RESULT_OK and closes, or clears the stack to NewHomeActivity2 when
     * mIsFromJPush is set.
     */
    @Override
    @JavascriptInterface
    public void closeOrigin() {
        setResult(RESULT_OK);
        if (mIsFromJPush) {
            RxActivityTool.skipActivityAndFinishAll(PreviewWebActivity.this, NewHomeActivity2.class);
        } else {
            finish();
        }
    }

    /**
     * Starts CommonWebActivity without waiting for a result and closes this page at once, so the
     * new page replaces it.
     */
    @Override
    @JavascriptInterface
    public void openWebAndFinish(String title, String url, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        Intent intent = new Intent(PreviewWebActivity.this, CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    @JavascriptInterface
    public void addPress(String title, String name, String tab) {

    }

    /**
     * Opens the digital card screen on top of this page.
     */
    @Override
    @JavascriptInterface
    public void openBusinessCard() {
        RxActivityTool.skipActivity(PreviewWebActivity.this, DigitalCardInfoActivity.class);
    }

    /**
     * Parses the page's JSON into WeChatEntity, registers its app id with the WeChat SDK and sends
     * a PayReq with the fixed package value "Sign=WXPay". The outcome returns later through
     * weChatResult.
     */
    @Override
    @JavascriptInterface
    public void payWeChat(String payResult) {
        WeChatEntity payEntity = new Gson().fromJson(payResult, WeChatEntity.class);
        //appid、partnerId、prepayId、packageValue、nonceStr、timeStamp、sign
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        //将应用的appId注册到微信
        api.registerApp(payEntity.getAppId());
        //发起请求 调起微信前往支付
        PayReq request = new PayReq();
        request.appId = payEntity.getAppId();

        request.partnerId = payEntity.getMchId();

        request.prepayId = payEntity.getPrepayId();

        request.packageValue = "Sign=WXPay";

        request.nonceStr = payEntity.getNonceStr();

        request.timeStamp = payEntity.getTimestamp();

        request.sign = payEntity.getSignature();

        api.sendReq(request);
    }

    // 微信支付结果回传给页面
    @Subscriber
    public void weChatResult(int result) {
        final String scriptText = "javascript:weChatResult('" + result + "')";

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(scriptText);
            }
        });
    }

    @Override
    public void jumpToPersonalPage(String info, String status) {
    }

    @Override
    public void jumpToGroupPage(String info, String status) {
    }

    @Override
    public void jumpToService(int info) {
    }

    @Override
    public void changeRole() {

    }


    /**
     * Request code for child web screens; an OK result under it reloads this page in
     * onActivityResult.
     */
    public static final int REQUEST_REFRESH_CODE = 10086;
    public static final int REQUEST_CODE_SCAN_ONE = 331;

    @Override
    public void openWebFlagAndRefresh(String title, String url, String tab, String icon, String share, String collection, String collectionId) {
    }

    @Override
    public void setBadgeByNav(String type, int num) {
    }

    @Override
    public void updateBadgeNew(int num, String type) {
    }


    @Override
    public void onMenuItemClick(int type) {
    }

    @Override
    @JavascriptInterface
    public void startIdScan() {
    }

    /**
     * Turns page downloads into a TbsFileOpenActivity launch carrying the URL, file name and
     * length.
     */
    private class MyDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            String fileUrl;
            String fileName = "";
            // Downloads with no URL, no Content-Disposition, or an unknown length of -1 are
            // ignored.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(contentDisposition) || contentLength == -1) {
                return;
            }
            Bundle bundle = new Bundle();
            fileUrl = url;
            // The file name is the text after "fileName=" or "filename="; the lowercase match wins
            // when both appear. For example, attachment; filename="a.pdf" gives a.pdf once the
            // quotes are stripped.
            int fileNameStart = contentDisposition.indexOf("fileName=");
            if (fileNameStart >= 0) {
                fileName = contentDisposition.substring(fileNameStart + "fileName=".length());
            }
            fileNameStart = contentDisposition.indexOf("filename=");
            if (fileNameStart >= 0) {
                fileName = contentDisposition.substring(fileNameStart + "filename=".length());
            }
            bundle.putString("fileUrl", fileUrl);
            fileName = fileName.replace("\"", "");
            bundle.putString("fileName", fileName);
            bundle.putLong("fileLength", contentLength);
            RxActivityTool.skipActivity(PreviewWebActivity.this, TbsFileOpenActivity.class, bundle);
        }

    }

    /**
     * Returns 0 here, while initData installs the layout itself through setContentView.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void enterHomepage() {
    }

}
