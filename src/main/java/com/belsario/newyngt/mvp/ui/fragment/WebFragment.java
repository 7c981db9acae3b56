/*
 * Hosts one web page inside a fragment, using an X5WebView placed in a container, and registers
 * itself as the page's JavaScript bridge object named "android". A host creates it through
 * newInstance, wires its callbacks through the setters, and can push state into the page with
 * setMessageType, setPushData and the reload methods, which post page URLs or javascript: calls
 * onto the view. The WebViewClient hands phone and alipay links to other apps and loads every
 * other URL itself, sometimes with an encrypted header; each finished page gets the stored message
 * type again and, once, the push detail. Calls from the page open CommonWebActivity, forward to
 * host callbacks, launch other apps or mini programs, log out through a ticket-deletion request,
 * or build a home-screen shortcut after a worker thread downloads its icon. Results from pages
 * opened with request codes 10010 and 1314 come back through onActivityResult.
 */
package com.belsario.newyngt.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.pm.ShortcutManagerCompat;

import com.alibaba.fastjson.JSONObject;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.RxTimeTool;
import com.vondear.rxtool.view.RxToast;
import com.belsario.chat.android.easeui.modules.digital.DigitalCardInfoActivity;
import com.belsario.newyngt.R;
import com.belsario.newyngt.mvp.model.entity.ResponseAccessToken;
import com.belsario.newyngt.mvp.ui.activity.CommonWebActivity;
import com.belsario.newyngt.mvp.ui.activity.LoginActivity;
import com.belsario.newyngt.mvp.ui.activity.SettingActivity;
import com.belsario.newyngt.utils.AESEncrypt;
import com.belsario.newyngt.utils.broadcast.MyReceiver;
import com.belsario.newyngt.utils.imp.BadgeUpdateCallback;
import com.belsario.newyngt.utils.imp.ChangeRoleCallback;
import com.belsario.newyngt.utils.imp.JumpToServiceCallback;
import com.belsario.newyngt.utils.imp.WebToHomeCallback;
import com.belsario.newyngt.utils.imp.WebWithAndroidInterface;
import com.belsario.newyngt.utils.service.DownLoadAppService;
import com.belsario.newyngt.utils.service.DownLoadFileService;
import com.belsario.newyngt.utils.widget.WebViewRefresh;
import com.belsario.newyngt.utils.widget.X5WebView;
import com.belsario.newyngt.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class WebFragment extends BaseFragment implements WebWithAndroidInterface, DialogInterface.OnClickListener {

    private ProgressBar mProgress;
    private FrameLayout mWebContainer;
    private X5WebView mWebView;
    private WebViewRefresh mWeb_refresh;

    /**
     * Set back to false by setCatchFlag, by pull-to-refresh and by a successful 10010 result; the
     * host reads the public field directly.
     */
    public boolean hasCathLoginUrl = false; // 是否捕获到登陆地址了标识

    /**
     * URL of the page this fragment shows. It is read from the arguments in initView, replaced by
     * rebuildView and reloadView, and loaded again on refresh; cookie lookups and the bridge check
     * in shouldOverrideUrlLoading also use it.
     */
    private String mWebUrl;
    /**
     * Kept as a string so onPageFinished can send it to the page again after every load, not only
     * when setMessageType is called.
     */
    private String mJumpType;
    private int mFragmentIndex;

    private ResponseAccessToken responseAccessToken;
    private String mTitle;
    public void setCatchFlag(){
        hasCathLoginUrl = false;
    }

    private ChangeRoleCallback mChangeRoleCallback;

    public void setChangeRoleCallback(ChangeRoleCallback callback) {
        mChangeRoleCallback = callback;
    }

    private WebToHomeCallback mWebToHomeCallback;

    public void setWebToHomeCallback(WebToHomeCallback callback) {
        mWebToHomeCallback = callback;
    }

    private JumpToServiceCallback mJumpToServiceCallback;

    public void setJumpToServiceCallback(JumpToServiceCallback callback) {
        mJumpToServiceCallback = callback;
    }

    private WebFileOpenInterface fileOpenHandler;

    public void setWebFileHandler(WebFileOpenInterface handler) {
        // A null handler is ignored, so an earlier handler stays in place. The file chooser
        // callbacks call whichever handler is stored at that moment.
        if (handler != null) {
            fileOpenHandler = handler;
        }
    }

    private BadgeUpdateCallback mBadgeUpdateCallback;

    public void setBadgeCallback(BadgeUpdateCallback callback) {
        mBadgeUpdateCallback = callback;
    }

    //    是否需要被动推送消息
    private boolean mNeedPush = true;

    /**
     * Builds the fragment with its URL, title and tab position stored as arguments under "url",
     * "title" and "index". initView reads them back under the same keys, so the fragment should be
     * created through this method.
     */
    public static WebFragment newInstance(String mWebUrl, String tile, int position) {
        Bundle args = new Bundle();
        args.putString("url", mWebUrl);
        args.putString("title", tile);
        args.putInt("index", position);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String mPushDetailContent;

    // 设置消息类型
    public void setMessageType(int jumpType){
        // For example, jumpType 3 is stored as "3" and becomes the call
        // javascript:setMessageType('3'). The call is posted only when the view exists; if it does
        // not, onPageFinished sends the stored value later.
        mJumpType = String.valueOf(jumpType);
        final String t = "javascript:setMessageType('" + mJumpType + "')";
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(t);
                }
            });
        }
    }

    /**
     * Runs the page's checkWebSocket function; the page decides what to do when the app returns to
     * the foreground.
     */
    public void noticeWebBackToFront() {
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:checkWebSocket()");
                }
            });
        }
    }

    /**
     * Besides loading the new URL, this replaces the title, and the title decides whether
     * onPageFinished injects push details.
     */
    public void rebuildView(final String url, String title) {
        mWebUrl = url;
        mTitle = title;
        if (mWebView != null) {
            RxLogTool.e(TAG, "当前webFragment重新加载了--->" + url);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(url);
                }
            });
        }
    }

    /**
     * Posting the load onto the view runs it on the view's own thread, whichever thread calls this
     * method.
     */
    public void reloadView(final String url) {
        mWebUrl = url;
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(url);
                }
            });
        }
    }

    /**
     * Loads the stored mWebUrl again from the start instead of calling WebView.reload, so the page
     * history moves back to the root URL.
     */
    public void reloadView() {
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(mWebUrl);
                }
            });
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is expected to be non-null here, which holds when the fragment was made
        // through newInstance.
        Bundle bundle = getArguments();
        mWebUrl = bundle.getString("url");
        mTitle = bundle.getString("title");
        mFragmentIndex = bundle.getInt("index");
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Returns false when the web view has not been created or was already destroyed, so the host
     * should handle the back press itself.
     */
    public boolean canGoBack() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    /**
     * Decides whether shouldOverrideUrlLoading adds the encrypted mobileSecret header. It is read
     * from the "useHead" preference each time the view is created.
     */
    private boolean mShouldUseHead = false;
    /**
     * The date pattern used for the timestamp inside the encrypted header. SimpleDateFormat is not
     * thread-safe, so this instance should only be used from the WebViewClient callbacks.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The preference is read again on every view creation, so a change takes effect the next
        // time the view is built.
        mShouldUseHead = RxSPTool.getBoolean(getContext(), "useHead");
        mProgress = view.findViewById(R.id.progress_web);
        mWebContainer = view.findViewById(R.id.web_container);
        mWeb_refresh = view.findViewById(R.id.my_refresh);
        // The web view outlives the fragment's view hierarchy: when the view is built again it
        // reuses the existing instance, and so keeps its loaded page and history. It is built with
        // the application context, not the activity.
        if (mWebView == null) {
            mWebView = new X5WebView(getActivity().getApplicationContext());
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);

        // A view can have only one parent, and addView throws if the reused web view is still
        // attached to the old container. So it is detached first.
        if(mWebView.getParent() != null) {
            ((ViewGroup)mWebView.getParent()).removeView(mWebView);
        }

        mWebContainer.addView(mWebView);

        // webview的基础设置
        initSetting(mWebView);

        // Registers the fragment under the name "android", so page script can call the
        // @JavascriptInterface methods below as android.method(...).
        mWebView.addJavascriptInterface(this, "android");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                //设置加载进度
                mProgress.setProgress(i);
                // The bar is hidden at 100% and nothing in this class shows it again, so only the
                // first load shows progress.
                if (i == 100) {
                    hideProgress();
                }
                super.onProgressChanged(webView, i);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
                // Both chooser paths use fileOpenHandler without a null check, so
                // setWebFileHandler must be called before the page can open a file picker.
                fileOpenHandler.openFileChooser(valueCallback, s, s1);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                fileOpenHandler.onShowFileChooser(webView, valueCallback, fileChooserParams);
                // Returning true tells the web view that the chooser is being handled, so the page
                // waits for the handler to call valueCallback.
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // tel: links open the system dialer through ACTION_VIEW instead of loading in the
                // page.
                if (s.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    startActivity(intent);
                    return true;
                } else if (s.startsWith("alipays:") || s.startsWith("alipay")) {
                    // If no installed app handles the alipay scheme, startActivity throws. The
                    // catch then shows a dialog whose positive button opens the download page in a
                    // browser.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }

                // 配置免密登录
                boolean ownServer = mWebView.openBridgeTo(s, mWebUrl, WebFragment.this);
                if (mShouldUseHead && ownServer) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    String user = RxSPTool.getString(getActivity(), "userName");
                    String time = RxTimeTool.getCurTimeString(format);
                    try {
                        // The header value is the AES encryption of the stored userName, a comma,
                        // and today's date in yyyyMMdd form. If encryption throws, the URL is
                        // loaded without the header so the navigation still happens.
                        String encrypt = AESEncrypt.getInstance().encrypt(user + "," + time);
                        extraHeaders.put("mobileSecret", encrypt);
                        webView.loadUrl(s, extraHeaders);
                    } catch (Exception e) {
                        e.printStackTrace();
                        webView.loadUrl(s);
                    }
                } else {
                    webView.loadUrl(s);
                }

                // Always returns true because every branch has already started its own load or
                // launched another app; returning false would make the web view load the URL a
                // second time.
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The same bridge call made in shouldOverrideUrlLoading is repeated here, so pages
                // that start without going through that method, such as the first loadUrl, get it
                // too.
                mWebView.openBridgeTo(s, mWebUrl, WebFragment.this);
            }

            @Override
            public void onReceivedSslError(final WebView webView, final SslErrorHandler handler, SslError sslError) {
                super.onReceivedSslError(webView, handler, sslError);
                // 证书有问题时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // 智慧国土主动推送
                if (!TextUtils.isEmpty(mPushDetailContent) && "智慧国土".equals(mTitle)) {
                    // Four conditions must all hold: push content exists, the title is the fixed
                    // push tab title, the page is fully loaded, and the push has not been sent
                    // yet. The injection is posted so it runs after this callback returns.
                    if (mWebView.getProgress() == 100 && mNeedPush) {
                        mNeedPush = false;
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl(mPushDetailContent);
                            }
                        });
                    }
                }

                super.onPageFinished(webView, s);
                // Ends the pull-to-refresh animation that onRefresh started, whether the page
                // finished loading after a refresh or after any other load.
                mWeb_refresh.finishRefresh();
                // initSetting turns automatic image loading off so the text loads first. It is
                // turned back on once the first page finishes, and stays on for later pages.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                // Each finished page loses script state, so the last message type set by the host
                // is sent again after every page load.
                if(mJumpType != null && !mJumpType.isEmpty()){
                    final String t = "javascript:setMessageType('" + mJumpType + "')";
                    if (mWebView != null) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl(t);
                            }
                        });
                    }
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
                return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {

                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        });

        // 获取cookie,保存到本地
        String cookie = CookieManager.getInstance().getCookie(mWebUrl);
        String ticketValue = getCookieValue("iPlanetDirectoryPro=", cookie);
        if (!TextUtils.isEmpty(ticketValue)) {
            RxSPTool.putString(getActivity(), "iPlanetValue", ticketValue);
        }

        // 加载界面
        mWebView.loadUrl(mWebUrl);

        // 智慧国土加载推送详情
        if (!TextUtils.isEmpty(mPushDetailContent) && "智慧国土".equals(mTitle)) {
            mWebView.loadUrl(mPushDetailContent);
        }

    }

    private void hideProgress() {
        if(null != mProgress) {
            mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // The refresh listener is installed again on every resume. Each install replaces the
        // previous listener, so only one is active.
        super.onResume();
        /*刷新加载*/
        mWeb_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refreshing clears the login-capture flag, loads the root URL again (not the
                // current page), and asks the home screen to refresh its own data.
                hasCathLoginUrl = false;
                if (mWebView != null) {
                    mWebView.loadUrl(mWebUrl);
                    if (null != mWebToHomeCallback) {
                        mWebToHomeCallback.noticeHomeToRequest();
                    }
                }

            }
        });

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void onDestroy() {
        // The teardown runs in a fixed order: detach the view, stop loading, remove child views,
        // disable script, drop the client, stop cookie sync, then destroy the view and clear the
        // field. Any Throwable is caught, and super.onDestroy runs in the finally block, so the
        // fragment lifecycle still completes.
        try {
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }

                mWebView.stopLoading();
                mWebView.removeAllViewsInLayout();
                mWebView.removeAllViews();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.setWebViewClient(null);

                CookieSyncManager.getInstance().stopSync();
                mWebView.destroy();
                // After this the field is null, so every method that checks mWebView becomes a
                // no-op. Methods that use it without checking, such as onActivityResult and
                // uploadUserName, must not run after destroy.
                mWebView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        // File access and universal file-URL access are turned off, while JavaScript, DOM storage,
        // the database and the app cache are turned on for the hosted pages.
        settings.setAllowFileAccess(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        // Adds ";belsario" to the default user agent so the server can tell requests that come
        // from this app.
        settings.setUserAgentString(settings.getUserAgentString() + ";belsario");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        // Turned off so images wait until the first page finishes; onPageFinished turns it back
        // on.
        settings.setLoadsImagesAutomatically(false);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS); // 越界滚动模式
        settings.setDomStorageEnabled(true);//开启本地DOM存储.（HTML5的sessionStorage和localStorage）
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(0);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // A stored value of -1 becomes 1, and values above 1.3 are capped at 1.3. The result is
        // scaled by 100 into a text zoom percentage, so a stored 1.0 becomes 100.
        float textSize = RxSPTool.getFloat(getContext(), "appTextSize");
        if (textSize == -1f) {
            textSize = 1f;
        }
        if (textSize > 1.3f) {
            textSize = 1.3f;
        }
        int realSize = (int) (textSize * 100);
        settings.setTextZoom(realSize);
        // getExternalCacheDir can return null when external storage is unavailable, and that would
        // throw here during view creation.
        settings.setAppCachePath(getActivity().getExternalCacheDir().getAbsolutePath() + File.separator + "zfsoftweb");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is the fragment's own dialog listener. On the positive button it checks the URL and
        // file name stored by openAppOrSmallProgram and starts DownLoadAppService with them and
        // download id 10; empty or missing values only show a toast.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String apkUrl = mApkDownloadUrl;
            String apkFileName = mApkFileName;
            if (apkUrl == null || apkFileName == null || apkUrl.equals("") || apkFileName.equals("")) {
                RxToast.showToast("应用获取失败");
                return;
            }
            RxToast.showToast("下载中");
            Intent intent1 = new Intent(getActivity(), DownLoadAppService.class);
            Bundle bundle = new Bundle();
            bundle.putString("download_url", mApkDownloadUrl);
            bundle.putInt("download_id", 10);
            bundle.putString("download_file", mApkFileName);
            intent1.putExtras(bundle);
            getActivity().startService(intent1);
        }

    }

    /**
     * Packs the push fields into a JSON object and wraps it as a javascript:getMessageInfo('...')
     * call. The wrapped call is loaded in onViewCreated and, once, in onPageFinished.
     */
    public void setPushData(String msgDisplay, String xxbh, String title, String content, String msgUrl, String fileName, String exName) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msgDisplay", msgDisplay);
        jsonObject.put("xxbh", xxbh);
        jsonObject.put("title", title);
        jsonObject.put("content", content);
        jsonObject.put("msgUrl", msgUrl);
        jsonObject.put("fileName", fileName);
        jsonObject.put("exName", exName);
        // Backslashes are escaped before single quotes, so the JSON survives inside a
        // single-quoted script string. For example, it's becomes it\'s. In the other order the
        // backslash added for each quote would itself be doubled.
        mPushDetailContent = "javascript:getMessageInfo('" + jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
    }

    /**
     * Shared by the icon-download thread and the shortcut builders: the worker writes it and the
     * handler reads it on the looper thread. It is null when the download fails, and the builders
     * then use the app icon instead.
     */
    private Bitmap mChildBitmap;

    private String mChildAppTitle;

    private String mChildAppIconUrl;

    private String mChildAppLoadUrl;

    /**
     * Uses the looper of the thread that constructs the fragment. Message 1 from the download
     * thread therefore brings shortcut creation back to that thread, after the icon has been
     * fetched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                selectCreateVersion();
            }

        }
    };

    private void selectCreateVersion() {
        // Android 8.0 (API 26) and later use ShortcutManager pinning. Older versions send the
        // launcher's install-shortcut broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            addShortCut(getContext(), mChildAppTitle, mChildAppLoadUrl);
        } else {
            addShortCutLower(getContext(), mChildAppTitle, mChildAppLoadUrl);
        }
    }

    private Runnable ChildAppRunable = new Runnable() {
        private InputStream is;

        @Override
        public void run() {

            // Clears any bitmap from an earlier download first, so a failed download does not
            // reuse an older icon.
            mChildBitmap = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(mChildAppIconUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(3000);
                conn.setUseCaches(true);
                conn.connect();
                int responseCode = conn.getResponseCode();
                // Only 200 and 201 responses are decoded. Any other code, or an IOException,
                // leaves the bitmap null.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                    is = conn.getInputStream();
                    byte[] b = getBytesInputStream(is);
                    //生成位图
                    mChildBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The message is sent in finally, so a shortcut is still created when the download
                // fails; it then falls back to the app icon.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg); // 将Message对象发送出去
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }


        }
    };


    /**
     * Builds the legacy launcher broadcast: the shortcut name, either the downloaded bitmap or the
     * app icon resource, and a launcher intent that opens CommonWebActivity with the page URL and
     * title.
     */
    public void addShortCutLower(Context context, String shortcutName, String url) {
        Intent addShortcutIntent;
        Intent shortcutIntent;
        addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        addShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", shortcutName);
        if (mChildBitmap != null) {
            addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON", mChildBitmap);
        } else {
            addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context, R.mipmap.icon_app));
        }
        shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.putExtra("web_url", url);
        shortcutIntent.putExtra("web_tile", mChildAppTitle);
        shortcutIntent.setClass(context, CommonWebActivity.class);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        addShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        getActivity().sendBroadcast(addShortcutIntent);
    }

    /**
     * Requests a pinned shortcut. The shortcut name is also its id, so two requests with the same
     * name share one id. The launcher decides whether to accept it; if it does, MyReceiver
     * receives the success broadcast. When pinning is not supported, the request is only logged.
     */
    public void addShortCut(Context context, String shortcutName, String url) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

            Intent shortcutInfoIntent = new Intent(context, CommonWebActivity.class);
            shortcutInfoIntent.setAction(Intent.ACTION_VIEW);
            shortcutInfoIntent.putExtra("web_url", url);
            shortcutInfoIntent.putExtra("web_tile", mChildAppTitle);

            ShortcutInfo info;
            if (mChildBitmap != null) {
                info = new ShortcutInfo.Builder(context, shortcutName)
                        .setIcon(Icon.createWithBitmap(mChildBitmap))
                        .setShortLabel(shortcutName)
                        .setIntent(shortcutInfoIntent)
                        .build();
            } else {
                info = new ShortcutInfo.Builder(context, shortcutName)
                        .setIcon(Icon.createWithResource(getContext(), R.mipmap.icon_app))
                        .setShortLabel(shortcutName)
                        .setIntent(shortcutInfoIntent)
                        .build();
            }

            Intent intent = new Intent(context, MyReceiver.class);
            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            shortcutManager.requestPinShortcut(info, successCallback.getIntentSender());
        } else {
            Log.d("----", "addShortCut: 不支持");

        }
    }


    /**
     * Reads the stream in 512-byte chunks until read returns -1, then closes the input stream and
     * returns all the bytes. An empty body gives a zero-length array, which BitmapFactory decodes
     * to null.
     */
    private byte[] getBytesInputStream(InputStream inputSteam) throws IOException {
        int len = 0;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        while ((len = inputSteam.read(buf)) != -1) {
            outputStream.write(buf, 0, len);
        }
        inputSteam.close();
        outputStream.close();
        byte[] data = outputStream.toByteArray();
        return data;
    }

    @JavascriptInterface
    @Override
    public void reLogin() {
        if (null != mWebToHomeCallback) {
            mWebToHomeCallback.goBackGroundLogin(mFragmentIndex);
        }
    }

    @JavascriptInterface
    @Override
    public void jumpToService(int index) {
        if (null != mJumpToServiceCallback) {
            mJumpToServiceCallback.jumpToService(index);
        }
    }

    @JavascriptInterface
    @Override
    public void startIdScan() {
    }

    @Override
    public void startOaScan() {
    }

    @Override
    public void closeOriginForOa() {
    }

    /**
     * The parameter order does not match the extras: extra goes to "web_tab" (only when
     * non-empty), tab goes to "web_icon", and from goes to "web_share". This method expects no
     * result.
     */
    @JavascriptInterface
    @Override
    public void openWebWithFlag(String title, String url, String extra, String tab, String from, String collection, String collection_id) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        bundle.putString("web_share", from);
        bundle.putString("web_collection", collection);
        bundle.putString("web_collection_id", collection_id);
        bundle.putString("web_icon", tab);
        if (!TextUtils.isEmpty(extra)) {
            bundle.putString("web_tab", extra);
        }
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @JavascriptInterface
    @Override
    public void openWebWithFlagT(String title, String url, String extra, String tab, String from, String collection, String collection_id) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        bundle.putString("web_share", from);
        bundle.putString("web_collection", collection);
        bundle.putString("web_collection_id", collection_id);
        bundle.putString("web_icon", tab);
        if (!TextUtils.isEmpty(extra)) {
            bundle.putString("web_tab", extra);
        }
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10010);
    }

    @JavascriptInterface
    @Override
    public void openWebFlagAndRefresh(String title, String url, String extra, String tab, String from, String collection, String collection_id) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        bundle.putString("web_share", from);
        bundle.putString("web_collection", collection);
        bundle.putString("web_collection_id", collection_id);
        bundle.putString("web_icon", tab);
        if (!TextUtils.isEmpty(extra)) {
            bundle.putString("web_tab", extra);
        }
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10010);
    }

    @JavascriptInterface
    @Override
    public void closeOrigin() {

    }

    @JavascriptInterface
    @Override
    public void closeOriginWithMsg(String msg) {

    }

    @Override
    public void enterHomepage() {

    }

    @Override
    public void startLocation() {

    }

    /**
     * The badge methods forward to the host's BadgeUpdateCallback and do nothing if no callback
     * has been set.
     */
    @JavascriptInterface
    @Override
    public void setBadge(int value) {
        if (null != mBadgeUpdateCallback) {
            mBadgeUpdateCallback.updateBadge(value);
        }
    }

    @Override
    public void payWeChat(String orderStr) {

    }

    @JavascriptInterface
    @Override
    public void changeRole() {
        if (null != mChangeRoleCallback) {
            mChangeRoleCallback.changeRoleInHome();
        }
    }

    @JavascriptInterface
    @Override
    public void openScan() {
        // The page's scan request goes through the badge callback, so the scan only works when
        // that callback is set.
        if (null != mBadgeUpdateCallback) {
            mBadgeUpdateCallback.dealScan();
        }
    }

    @JavascriptInterface
    @Override
    public void openBusinessCard() {
        RxActivityTool.skipActivity(getContext(), DigitalCardInfoActivity.class);
    }

    @JavascriptInterface
    @Override
    public void setBadgeByNav(String nav, int value) {
        if (null != mBadgeUpdateCallback) {
            mBadgeUpdateCallback.updateBadgeWithUrl(nav, value);
        }
    }

    @JavascriptInterface
    @Override
    public void updateBadgeNew(int jumpTypeId, String badgeValue) {
        if (null != mBadgeUpdateCallback) {
            mBadgeUpdateCallback.updateBadgeWithType(jumpTypeId, badgeValue);
        }
    }

    @JavascriptInterface
    @Override
    public void gotoLogin() {
        // Takes the ticket cookie for this page's URL and posts it to the stored "loginUrl" base
        // plus "/v2/delTicket". The request is tagged with this fragment so OkGo can cancel it by
        // tag.
        String cookie = CookieManager.getInstance().getCookie(mWebUrl);
        String ticketValue = getCookieValue("iPlanetDirectoryPro=", cookie);
        PostRequest<String> delTicket = OkGo.<String>post(RxSPTool.getString(getActivity(), "loginUrl") + "/v2/delTicket").tag(this);
        PostRequest<String> cookieStr = delTicket.params("iPlanetDirectoryPro", ticketValue);
        cookieStr.execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only an HTTP 200 completes the logout: it clears all web cookies, resets
                        // the login and protocol flags, and closes every activity so that only
                        // LoginActivity remains. Other successful codes show the code in a toast.
                        if (response.isSuccessful()) {
                            int code = response.code();
                            if (200 == code) {
                                // 清除cookie
                                CookieManager.getInstance().removeAllCookie();
                                RxSPTool.putBoolean(getActivity(), "hasLogin", false);// 登出的标识
                                RxSPTool.putBoolean(getActivity(), "hasProtocol", false);
                                RxActivityTool.skipActivityAndFinishAll(getActivity(), LoginActivity.class);
                            } else {
                                RxToast.showToast("注销失败，错误码" + code);
                            }
                        }
                    }
                });

            }

            @Override
            public void onError(Response<String> response) {
                // A failed request is only logged, so the user stays logged in and sees nothing.
                super.onError(response);
                RxLogTool.e(TAG, response.message());
            }
        });
    }

    @JavascriptInterface
    @Override
    public void openWebWithRefresh(String title, String url, String extra, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10010);
    }

    @Override
    public void openWebAndFinish(String title, String url, String tab) {

    }


    /**
     * Returns the text after the first cookieName.length() characters of the first trimmed entry
     * that contains cookieName. For example, the cookie string "a=1; iPlanetDirectoryPro=xyz" with
     * the name "iPlanetDirectoryPro=" gives "xyz". A null cookie string throws inside the try, and
     * the empty string is returned.
     */
    private String getCookieValue(String cookieName, String cookieStr) {
        String cookieValue = "";
        try {
            String[] arrCookie = cookieStr.split(";");
            for (String strCookie : arrCookie) {
                String trim = strCookie.trim();
                if (trim.contains(cookieName)) {
                    int index = cookieName.length();
                    cookieValue = trim.substring(index);
                    return cookieValue;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return cookieValue;
    }


    @JavascriptInterface
    @Override
    public void openWeb(String title, String url, String extra, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", title);
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab);
        }
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        // Request code 1314 makes onActivityResult read a "type" extra from the returned intent
        // and switch the home screen to that service tab.
        startActivityForResult(intent, 1314);
    }

    private String mApkDownloadUrl;
    private String mApkFileName;

    @JavascriptInterface
    @Override
    public void openAppOrSmallProgram(String type, String param1, String param2, String param3, String param4) {
        // Bridge calls may arrive off the main thread. The call is then re-posted to the UI thread
        // so that dialogs and activity starts happen on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            getActivity().runOnUiThread(() -> openAppOrSmallProgram(type, param1, param2, param3, param4));
            return;
        }
        if (type == null) {
            return;
        }
        // Types "4" and "5" launch an installed app by the package name in param2; type "5" also
        // passes param4 as the intent data URI. The download URL (param1) and file name (param3)
        // are saved first so the download dialog can read them.
        if (type.equals("4") || type.equals("5")) {
            mApkDownloadUrl = param1;
            mApkFileName = param3;
            try {
                if (type.equals("5")) {
                    if (param2 != null && param4 != null) {
                        // getLaunchIntentForPackage returns null for a package that is not
                        // installed. The exception that follows is caught below and leads to the
                        // download prompt.
                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(param2);
                        intent.setData(Uri.parse(param4));
                        getActivity().startActivity(intent);
                    }
                } else {
                    if (param2 != null) {
                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(param2);
                        getActivity().startActivity(intent);
                    }
                }

            } catch (Exception e) {
                // Without both a download URL and a file name there is nothing to download, so the
                // missing app is ignored silently.
                if (param1 == null || param3 == null) {
                    return;
                }
                // 若未安装该应用，提示下载
                androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("应用还未下载，是否下载？")
                        .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    String apkUrl = mApkDownloadUrl;
                                    String apkFileName = mApkFileName;
                                    if (apkUrl == null || apkFileName == null || apkUrl.equals("") || apkFileName.equals("")) {
                                        RxToast.showToast("应用获取失败");
                                        return;
                                    }
                                    RxToast.showToast("下载中");
                                    // This dialog starts DownLoadFileService with a file name
                                    // extra, not the DownLoadAppService path used by the
                                    // fragment's own onClick.
                                    Intent intent_local = new Intent(getContext(), DownLoadFileService.class);
                                    intent_local.putExtra("download_url", apkUrl);
                                    intent_local.putExtra("file_name", apkFileName);
                                    getActivity().startService(intent_local);
                                }
                            }
                        }).setNegativeButton(R.string.cancel, null).create();

                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

        } else if (type.equals("3")) {
            try {
                // Type "3" opens the released version of a WeChat mini program: param1 is the
                // program's user name and param2 the page path. Type values other than 3, 4 and 5
                // do nothing.
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), WXEntryActivity.APP_ID_WECHAT);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = param1; // 填小程序原始id
                req.path = param2;                                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
                RxToast.showToast("打开小程序错误");
            }
        }
    }

    @JavascriptInterface
    @Override
    public void addDesktop(String iconlabel, String iconpath, String iconUrl, String hasPermiss, String isLocation) {
        Bundle bundle = new Bundle();
        bundle.putString("web_tile", iconlabel);
        bundle.putString("web_url", iconUrl);
        if (!TextUtils.isEmpty(isLocation)) {
            bundle.putString("web_tab", isLocation);
        }
        bundle.putString("web_icon", iconpath);

        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @JavascriptInterface
    @Override
    public void uploadUserName() {
        // 触发 userName的数据上传
        final String s = "javascript:demoInit('" + RxSPTool.getString(getActivity(), "userName") + "')";
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(s);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void addPress(String tile, String url, String loadUrl){

        // Stores the title, icon URL and target URL in fields that the download thread and the
        // shortcut builders read later. A second call before the first thread finishes replaces
        // them.
        mChildAppTitle = tile;
        mChildAppIconUrl = url;
        mChildAppLoadUrl = loadUrl;
        new Thread(ChildAppRunable).start();
    }

    @Override
    public void jumpToGroupPage(String groupId, String hxId) {

    }

    @Override
    public void jumpToPersonalPage(String hxId, String title) {

    }

    @Override
    public void GoBack() {
        // Finishes the host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void changeTitle(String title) {

    }

    @JavascriptInterface
    @Override
    public void openSetting() {
        RxActivityTool.skipActivity(getActivity(), SettingActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK with a true "refresh" extra reloads the page. This check is separate from
        // the request-code checks below, so a 10010 result that also carries refresh reloads
        // twice.
        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean b = data.getBooleanExtra("refresh", false);
            if (b) {
                mWebView.reload();
            }
        }
        if (resultCode == Activity.RESULT_OK && 10010 == requestCode) {
            hasCathLoginUrl = false;
            mWebView.reload();
        } else if (resultCode == Activity.RESULT_OK && 1314 == requestCode) {
            if (null != mJumpToServiceCallback && data != null) {
                // A missing "type" extra gives -1, which is skipped, so only valid positions
                // switch the service tab.
                int position = data.getIntExtra("type", -1);
                if (position >= 0) {
                    mJumpToServiceCallback.jumpToService(position);
                }
            }
        }
    }


    /**
     * The host implements this interface to show file pickers for the page, and must eventually
     * pass the chosen URIs (or null) to the given ValueCallback.
     */
    public interface WebFileOpenInterface {

        void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1);

        void onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }
}
