/*
 * Runs the app's main screen: it reads the cached school configuration and builds one WebFragment
 * page per bottom-navigation entry in a ViewPager synced with a NavigationTabBar, or a single home
 * page when no navigation is configured. It keeps the login session alive through a presenter
 * loop: a 110-minute countdown triggers token validation, success leads to a token refresh,
 * failure or refresh failure leads to a full login, and login or refresh success restarts the
 * countdown. It also handles QR scanning (with optional location sign-in), checking for updates,
 * downloading and installing the APK, and file choosing for the web pages. Every result that comes
 * back from another screen is dispatched by request code in onActivityResult.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxNetTool;
import com.vondear.rxtool.RxPermissionsTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.view.RxToast;
import com.vondear.rxui.view.dialog.RxDialogSureCancel;
import com.belsario.newyngt.constant.Constant;
import com.belsario.newyngt.R;
import com.belsario.newyngt.di.component.DaggerHomeComponent;
import com.belsario.newyngt.mvp.contract.HomeContract;
import com.belsario.newyngt.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newyngt.mvp.model.entity.GeTuiLoginEntity;
import com.belsario.newyngt.mvp.model.entity.NavigateData;
import com.belsario.newyngt.mvp.model.entity.RefreshEvent;
import com.belsario.newyngt.mvp.model.entity.SchoolEntity;
import com.belsario.newyngt.mvp.model.entity.UpdateEvent;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;
import com.belsario.newyngt.mvp.presenter.HomePresenter;
import com.belsario.newyngt.mvp.ui.adapter.HomePageAdapter;
import com.belsario.newyngt.mvp.ui.fragment.WebFragment;
import com.belsario.newyngt.utils.AppUtils;
import com.belsario.newyngt.utils.NotificationUtils;
import com.belsario.newyngt.utils.ReloadHomeInterface;
import com.belsario.newyngt.utils.imp.BadgeUpdateCallback;
import com.belsario.newyngt.utils.imp.JumpToServiceCallback;
import com.belsario.newyngt.utils.imp.WebUpLoadHandler;
import com.belsario.newyngt.utils.service.DownLoadAppService;
import com.belsario.newyngt.utils.shortcutbadger.ShortcutBadger;
import com.belsario.newyngt.utils.widget.UpdateDialog;

import devlight.io.library.ntb.NavigationTabBar;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HomeActivity extends BaseActivity<HomePresenter> implements View.OnClickListener,
        UpdateDialog.ClickCallBack, HomeContract.View, ReloadHomeInterface,
        WebFragment.WebFileOpenInterface, NavigationTabBar.OnTabBarSelectedIndexListener,
        CancelAdapt, BadgeUpdateCallback, JumpToServiceCallback {

    /**
     * Request code given to ScanUtil.startScan in goScan; onActivityResult uses it to pick out
     * scan results from other returns.
     */
    public static final int REQUEST_CODE_SCAN_ONE = 330;
    public static final String TAG_HOME_FRAGMENT = "MainFragment";
    public static final String TAG_SCHEDULE_FRAGMENT = "ScheduleFragment";
    public static final String TAG_SERVICE_FRAGMENT = "ServiceFragment";
    public static final String TAG_MESSAGE_FRAGMENT = "MessageFragment";

    /**
     * Supplied by Dagger in setupActivityComponent and exposed through getRxPermissions; the
     * permission prompts in this class build their own RxPermissions instances instead.
     */
    @Inject
    RxPermissions mRxPermissions;

    /**
     * These views are bound by ButterKnife.bind in initData, so their ids must exist in the
     * activity_home layout that initView returns.
     */
    @BindView(R.id.home_pager)
    ViewPager mHomePager;
    @BindView(R.id.tab_bar)
    NavigationTabBar mTabBar;
    @BindView(R.id.iv_scan)
    ImageView mIvScan;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.home_line)
    View mHomeLine;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /** 底部导航标签 */
    private List<SchoolEntity.NavigationListBean> bootomList;

    /** 存放功能页面的fragment */
    private ArrayList<WebFragment> fragmentList;

    /** 底部导航图标集合 */
    private ArrayList<Integer> mIvBottomPicList;

    /** fragment管理器 */
    private FragmentManager mFragmentManager;
    /**
     * Adapter over fragmentList; built once in initBottomList for either the tabbed or the
     * single-page layout.
     */
    private HomePageAdapter mHomeAdapter;
    /**
     * Parsed from the "schoolCache" JSON in initView; replaced by an empty SchoolEntity when
     * parsing fails, which also switches to single-page mode.
     */
    private SchoolEntity mSchoolEntity;

    /**
     * Raw text of the last scanned code; the location listener appends uid, address and time to
     * it, so it must be set before startLocation is called.
     */
    private String mRetStr;
    private String mFragmentBaseUrl;
    /**
     * Read from the "homeUrl" preference in initView; used only as the URL of the single page when
     * the bottom navigation is off.
     */
    private String mHomeUrl;
    /** 推送类型 */
    private String mPushType;

    /** 服务页面的下标 */
    private int mServiceIndex=2;

    /** 消息页面的下标 */
    private int mMessageIndex = 1;

    /**
     * Current update dialog; showUpdateDialog uses it to avoid opening a second one while it is
     * still showing.
     */
    private UpdateDialog mDialog;

    /**
     * Pending single-file callback from openFileChooser; it is cleared once a value has been
     * delivered so the same callback is not answered twice.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Created lazily in onShowFileChooser and reused; onActivityResult forwards request code 4 to
     * it.
     */
    private WebUpLoadHandler uploadHandler;

    /**
     * School id from the "schoolId" preference; the delayed update check in initData runs only
     * when it is non-empty.
     */
    private String mXxId;
    /**
     * Last version info received; read again when the user returns from the notification settings
     * screen.
     */
    private ZfVersionInfo mVersionInfo;
    private String mZfNetVersion;
    /**
     * Server version with every "V" removed, compared against the local version name stripped the
     * same way.
     */
    private String mZfNetVersionWithOutV;

    /** 定位变量 */
    public AMapLocationClient mLocationClient = null;
    /** 定位变量 */
    public AMapLocationClientOption mLocationOption = null;


    /**
     * Downloaded APK kept from the UpdateEvent so installation can resume after the
     * unknown-sources permission screen returns.
     */
    private File mUpdateFile;

    /**
     * Time of the back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast, since now minus 0 exceeds 2000.
     */
    private long clickBackTime = 0;
    /**
     * Filled by getCurrentVersionSuccess; gotoDownLoadService passes it to the download service
     * and derives the file name from it.
     */
    private String mDownLoadAPPUrl = "";

    /**
     * Selected tab index; written to the saved state and used as the starting tab when the tab bar
     * is attached to the pager.
     */
    private int mCurrentIndex = 0;

    /** 定时 110分钟后 重新验证token */
    private TimeReLogin reLoginHandler = new TimeReLogin(this,
            6600000, 1000);


    private Unbinder mUnbinder;

    /** 显示底部按钮跟自定义的底部按钮*/
    private boolean showAppBottom = true;

    /**
     * Passed to the download service as "download_id".
     */
    private static final int DOWNLOADAPK_ID = 10;

    /**
     * The scan icon goes through the camera and storage permission request before the scanner
     * opens; the settings icon opens SettingActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                goScan();
                break;
            case R.id.iv_setting:
                RxActivityTool.skipActivity(HomeActivity.this, SettingActivity.class);
                break;
            default:
                break;
        }

    }

    /**
     * Left empty; all tab switching work happens when the selection animation ends.
     */
    @Override
    public void onStartTabSelected(NavigationTabBar.Model model, int index) {

    }

    /**
     * The title is updated before the early return, so reselecting a tab still refreshes it; after
     * that the scan icon is shown only on the first tab and settings only on the last. Example:
     * with five tabs, selecting index 4 hides scan and shows settings.
     */
    @Override
    public void onEndTabSelected(NavigationTabBar.Model model, int index) {

        mTvTitle.setText(bootomList.get(index).getName());

        // Reselecting the current tab stops here, so the pager and the icons are not touched
        // again.
        if (mCurrentIndex == index) {
            return;
        }
        mCurrentIndex = index;

        if (index == 0) {
            showScan();
        } else {
            hideScan();
        }

        if (index == bootomList.size() - 1) {
            showSetting();
        } else {
            hideSetting();
        }

        // Moves the pager to match the tab so the matching WebFragment is displayed.
        mHomePager.setCurrentItem(index);

    }

    /**
     * Waits 500 ms, then checks each tab model i after a further i*100 ms; only the tab titled
     * "消息" is changed. A positive count shows it on that tab and on the launcher icon, zero or
     * less removes both. Example: count 3 with the message tab at index 2 updates about 700 ms
     * after the call.
     */
    @Override
    public void updateBadge(final int count) {

        mTabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mTabBar.getModels().size(); i++) {
                    final NavigationTabBar.Model model = mTabBar.getModels().get(i);
                    mTabBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (model.getTitle().equals("消息")) {
                                if (count > 0) {
                                    ShortcutBadger.applyCount(getActivity(), count);
                                    model.updateBadgeTitle(String.valueOf(count));
                                    model.showBadge();
                                } else {
                                    ShortcutBadger.removeCount(getActivity());
                                    model.hideBadge();
                                }

                            }
                        }
                    }, i * 100);
                }
            }
        }, 500);
    }

    @Override
    public void jumpToService(int type) {
        // Calls may arrive from a non-UI thread, so the method re-posts itself to the main thread
        // because setCurrentItem touches views.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> jumpToService(type));
            return;
        }
        //type为0跳转到服务页面，其他值跳转到消息页面
        if (type == 0) {
          // mServiceIndex is the tab named "服务" found in initBottomList, or 2 if no tab has that
          // name.
          mHomePager.setCurrentItem(mServiceIndex);
        } else if (mMessageIndex < fragmentList.size()) {
            mHomePager.setCurrentItem(mMessageIndex);
            fragmentList.get(mMessageIndex).setMessageType(type);
        }
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

        // Builds the Dagger graph for this screen and fills the @Inject fields of this activity.
        DaggerHomeComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {

        // Any failure, including a null parse result whose isAppNavigation call then throws, lands
        // in the catch and turns the bottom navigation off.
        try {
            String schoolString = RxSPTool.readJSONCache(this, "schoolCache");
            mSchoolEntity = JSON.parseObject(schoolString, SchoolEntity.class);
            showAppBottom = mSchoolEntity.isAppNavigation();
        } catch (Exception e) {
            e.printStackTrace();
            // 没有学校配置时只显示首页
            mSchoolEntity = new SchoolEntity();
            showAppBottom = false;
        }

        mHomeUrl = RxSPTool.getString(this, "homeUrl");

        Intent intent = getIntent();
        // The push type is read once from the launching intent; onResume inspects it later.
        mPushType = intent.getStringExtra("push_type");

        ImmersionBar.with(this).reset().statusBarColor(R.color.common_blue).init();

        // The returned layout id becomes the content view, which must exist before ButterKnife
        // binds the views in initData.
        return R.layout.activity_home;
    }

    /* 底部导航栏需要保存索引 */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Both save overloads store the tab index under the same "currentIndex" key; this one is
        // used only for activities saved with a persistable bundle.
        outState.putInt("currentIndex", mCurrentIndex);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentIndex", mCurrentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to tab 0 when no index was saved.
        mCurrentIndex = savedInstanceState.getInt("currentIndex", 0);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        //修改 baseURl
        RetrofitUrlManager.getInstance().putDomain("login_url", RxSPTool.getString(this, "loginUrl"));

        //用于 高德地图定位
        com.amap.api.location.AMapLocationClient.updatePrivacyShow(this,true,true);
        com.amap.api.location.AMapLocationClient.updatePrivacyAgree(this,true);
        // The location client is only configured here; it is started later only when a scanned
        // link contains "signInZb".
        initLocationInfo();

        mFragmentBaseUrl = RxSPTool.getString(HomeActivity.this, "otherPageUrl");
        mXxId = RxSPTool.getString(HomeActivity.this, "schoolId");
        mFragmentManager = getSupportFragmentManager();
        //绑定
        mUnbinder = ButterKnife.bind(this);
        //注册成订阅者
        EventBus.getDefault().register(this);

        // Needs the bound views and the mSchoolEntity and mHomeUrl values prepared in initView, so
        // it must run after ButterKnife.bind.
        initBottomList();
        initListener();

        //定时验证token
        validateTokenTimer();

        //下载服务没有运行时，检查一遍更新
        if (!TextUtils.isEmpty(mXxId) && !isDwonloadServiceRunning(DownLoadAppService.class.getName())) {

            // The update check runs on a plain thread that sleeps 10 seconds first; if the sleep
            // is interrupted it logs and checks at once, and it skips the call when mPresenter is
            // null.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        //延迟10秒后检查更新
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (mPresenter != null) {
                        mPresenter.getUpdateInfo(mXxId);
                    }
                }
            }).start();
        }
    }

    /**
     * After onDestroy sets reLoginHandler to null this does nothing, so late presenter callbacks
     * cannot restart the timer.
     */
    private void validateTokenTimer() {
        if (reLoginHandler != null) {
            reLoginHandler.start();
        }
    }

    /**
     * Countdown of 6,600,000 ms (110 minutes) with 1-second ticks that are ignored; it holds the
     * activity only through a WeakReference so a pending timer does not keep it alive.
     */
    private static class TimeReLogin extends CountDownTimer {

        private final WeakReference<HomeActivity> mActivity;

        public TimeReLogin(final HomeActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the activity validates the stored token; the outcome
            // arrives in validateAccessTokenSuccess or validateAccessTokenFailed.
            mActivity.get().startValidateToken();
        }
    }

    private void startValidateToken() {
        // Reads the stored token pair that loginSuccess saves; the presenter reports back through
        // the validateAccessToken callbacks.
        String accessToken = RxSPTool.getString(HomeActivity.this, "accessToken");
        String mobileBt = RxSPTool.getString(HomeActivity.this, "mobileBt");
        mPresenter.validateAccessToken(accessToken,mobileBt);
    }


    /**
     * EventBus delivers this when the download finishes; the file is stored first so the install
     * can resume from onActivityResult if the permission screen interrupts it. A null file is
     * ignored.
     */
    @Subscriber
    public void UpdateApk(UpdateEvent event) {
        if (event.getFile() != null) {
            RxToast.showToast("下载完成!");
            mUpdateFile = event.getFile();
            //接收下载完成的消息 然后执行安装
            installApK(event.getFile());
        }
    }

    @Subscriber
    public void RefreshFg(RefreshEvent event) {
        Log.d("----", "RefreshFg: 刷新url");
        // Reloads the message tab with its navigation URL; the guard only checks that both lists
        // are non-empty, not that mMessageIndex is within them.
        if (fragmentList != null && fragmentList.size() > 0
                && bootomList != null && bootomList.size() > 0) {
            fragmentList.get(mMessageIndex).reloadView(bootomList.get(mMessageIndex).getUrl());
        } else {
            Log.d("----", "RefreshFg: 有值为空");
        }
    }

    /**
     * From Android O on, installs from this app need the unknown-sources permission; without it
     * the settings screen opens and the install continues in onActivityResult under
     * INSTALL_PERMISS_CODE.
     */
    private void installApK(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先判断是否有安装未知来源应用的权限
            if (!getPackageManager().canRequestPackageInstalls()) {
                Uri packageUri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, Constant.RequestCode.INSTALL_PERMISS_CODE);
            } else {
                //有权限，开始安装应用程序
                Uri apkUri = FileProvider.getUriForFile(HomeActivity.this, RxAppTool.getAppPackageName(this) + ".fileProvider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                startActivity(intent);
                RxLogTool.e(TAG, "弹出安装应用界面");
            }
        } else {
            Uri apkUri = FileProvider.getUriForFile(HomeActivity.this, RxAppTool.getAppPackageName(this) + ".fileProvider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {

        // Cancelling and nulling the timer stops it from firing after the activity is gone and
        // turns later validateTokenTimer calls into no-ops.
        if (reLoginHandler != null) {
            reLoginHandler.cancel();
            reLoginHandler = null;
        }

        // Pairs with the register call in initData so EventBus stops delivering UpdateEvent and
        // RefreshEvent to this activity.
        EventBus.getDefault().unregister(this);

        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }

        if (fragmentList != null) {
            fragmentList.clear();
            fragmentList = null;
        }


        if (mIvBottomPicList != null) {
            mIvBottomPicList.clear();
            mIvBottomPicList = null;
        }
        super.onDestroy();
    }

    /**初始化定位*/
    private void initLocationInfo() {
        // Sets up a one-shot, high-accuracy location without cached results; any exception is only
        // printed, which can leave mLocationClient null.
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);

            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //单次定位
            mLocationOption.setOnceLocation(true);
            //不使用缓存定位
            mLocationOption.setLocationCacheEnable(false);

            //给定位客户端对象设置定位参数
            if (mLocationClient != null) {
                mLocationClient.setLocationOption(mLocationOption);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**高德部分*/
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location){

            // The "userName" preference is sent as the uid on all three paths.
            String uid = RxSPTool.getString(HomeActivity.this, "userName");
            //定位时间
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            // The time is taken when the location arrives, not when the code was scanned.
            String format = df.format(new Date(System.currentTimeMillis()));// 当前系统时间
            if (null != location) {
                //解析定位结果
                if (location.getErrorCode() == 0) {

                    //省
                    String province = location.getProvince();
                    //市
                   String city = location.getCity();
                    //区
                    String district = location.getDistrict();
                    //街道
                    String street = location.getStreet();
                    //具体地址
                    String detailAddress = location.getAddress();
                    //经度
                    double getLongitude = location.getLongitude();
                    //纬度
                    double getLatitude = location.getLatitude();

                    //POI名称
                    String address = location.getPoiName();
                    //URL编码后的地址
                    String encodeStr = "";
                    try {
                        // URL-encodes the POI name so spaces and non-ASCII text survive in the
                        // query; on UnsupportedEncodingException the address stays an empty
                        // string.
                        encodeStr = URLEncoder.encode(address, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String addressMsg = province + "," + city + "," + district + "," + street + "," + detailAddress;

                    String locationMsg = getLongitude + "," + getLatitude;

                    //拼接签到地址和位置信息
                    String currentUrl = mRetStr + "&uid=" + uid
                            + "&address=" + encodeStr
                            + "&time=" + format
                            ;

                    Bundle bundle = new Bundle();
                    bundle.putString("web_url",currentUrl);
                    // Opens the sign-in page with the address and time appended.
                    RxActivityTool.skipActivity(HomeActivity.this,CommonWebActivity.class,bundle);

                    // Stops the client after a successful fix, even though it is already
                    // configured for a single location.
                    if (mLocationClient != null) {
                        //停止定位
                        mLocationClient.stopLocation();
                    }
                } else {
                    //定位失败时，记录错误码和错误信息
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                    // Shows the error text, then still opens the sign-in page with only uid and
                    // time.
                    RxToast.showToast(location.getErrorInfo());

                    //拼接不带位置信息的签到地址
                    String currentUrl = mRetStr + "&uid=" + uid + "&time=" + format;
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url",currentUrl);
                    RxActivityTool.skipActivity(HomeActivity.this,CommonWebActivity.class,bundle);
                }
            }else {
                //拼接不带位置信息的签到地址
                String currentUrl = mRetStr + "&uid=" + uid + "&time=" + format;
                Bundle bundle = new Bundle();
                bundle.putString("web_url",currentUrl);
                RxActivityTool.skipActivity(HomeActivity.this,CommonWebActivity.class,bundle);
            }
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 4 goes to the multi-file upload handler before any other check runs.
        if (uploadHandler != null && requestCode == 4) {
            uploadHandler.onResult(resultCode, intent);
        }

        //取消选择或没有返回数据时，回传空值
        if (resultCode != RESULT_OK || intent == null) {
            if (mUploadMessage != null && requestCode == Constant.RequestCode.OPEN_FILE) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }

        if (requestCode == Constant.RequestCode.OPEN_FILE) {
            if (null == mUploadMessage) {
                return;
            }
            // Reached only with RESULT_OK and a non-null intent, because the cancel path above has
            // already cleared mUploadMessage otherwise.
            Uri result = intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == REQUEST_CODE_SCAN_ONE) {
            if (intent != null && resultCode == RESULT_OK) {
                // ScanUtil.RESULT carries the decoded HmsScan; a missing extra is skipped.
                HmsScan obj = intent.getParcelableExtra(ScanUtil.RESULT);
                if (obj != null) {
                    //展示解码结果
                    mRetStr = obj.originalValue;
                    RxLogTool.e(TAG, "扫描结果------>" + mRetStr);
                    //如果是链接,则需判断是否是签到链接， 如果是签到的话，还需要进行地址提交，如果不是就跳转到普通页面
                    if (mRetStr.startsWith("http://")  || mRetStr.startsWith("https://")) {
                        Bundle bundle = new Bundle();

                        // Checks run in order: a meeting sign-in link only gets the uid appended,
                        // a "signInZb" link starts location and returns so the listener opens the
                        // page, and any other link opens unchanged.
                        if (mRetStr.contains("signInMeeting")) {
                            String uid = RxSPTool.getString(HomeActivity.this, "userName");
                            String currentUrl = mRetStr + "&uid=" + uid ;
                            bundle.putString("web_url",currentUrl);
                        } else if (mRetStr.contains("signInZb")) {
                            //开始定位，在onLocationChanged中拼接位置信息
                            mLocationClient.startLocation();
                            return;
                        } else {
                            bundle.putString("web_url",mRetStr);
                        }
                        RxActivityTool.skipActivity(HomeActivity.this,CommonWebActivity.class,bundle);
                    }
                }
            }
        } else if (requestCode == Constant.RequestCode.INSTALL_PERMISS_CODE && resultCode == RESULT_OK) {
            // Continues the install after the unknown-sources screen returns OK, using the file
            // kept by UpdateApk; without it a toast reports that no install file was found.
            if (mUpdateFile != null) {
                //有权限，开始安装应用程序
                Uri apkUri = FileProvider.getUriForFile(HomeActivity.this, RxAppTool.getAppPackageName(this) + ".fileProvider", mUpdateFile);
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                startActivity(installIntent);
                RxLogTool.e(TAG, "弹出安装应用界面");
            } else {
                RxToast.showToast("未获取到安装文件");
            }
        } else if(requestCode == Constant.RequestCode.OPEN_NOTIFICATION){
            //检查通知栏权限
            if(NotificationUtils.isNotificationEnabled(this)){
                RxLogTool.e(TAG, "通知栏权限已打开");
                showUpdateDialog(mVersionInfo.getCurrentVersion(), mVersionInfo.getContent());
            }
        }
    }

    private void goScan() {
        // The combined request emits true only when both storage and camera are granted; the
        // scanner then opens with default analyzer options.
        new RxPermissions(this).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            ScanUtil.startScan(HomeActivity.this, REQUEST_CODE_SCAN_ONE,
                                    new HmsScanAnalyzerOptions.Creator().create());
                        } else {
                            RxToast.showToast("请开启相应权限");
                        }
                    }
                });
    }

    /**
     * 双击退出界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the activity never closes on a single press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initListener() {
        // Both icons and the tab bar report to this activity, which routes them in onClick and
        // onEndTabSelected.
        mIvScan.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mTabBar.setOnTabBarSelectedIndexListener(this);
    }

    private void initBottomList() {

        // The navigation list may have at most six entries, since entry i takes its icon from the
        // six-item mIvBottomPicList.
        if(showAppBottom){

            mIvBottomPicList = new ArrayList<>();
            mIvBottomPicList.add(R.mipmap.ic_home_unselected);
            mIvBottomPicList.add(R.mipmap.ic_schedule_unselected);
            mIvBottomPicList.add(R.mipmap.ic_message_unselected);
            mIvBottomPicList.add(R.mipmap.ic_server_unselected);
            mIvBottomPicList.add(R.mipmap.ic_mine_unselected);
            mIvBottomPicList.add(R.mipmap.ic_schedule_unselected);

            bootomList = new ArrayList<>();
            fragmentList = new ArrayList<>();

            bootomList.addAll(mSchoolEntity.getNavigationList());
            ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

            for (int i = 0; i < bootomList.size(); i++) {
                // If no tab is named "服务", mServiceIndex keeps its default of 2.
                if(bootomList.get(i).getName().equals("服务")){
                    mServiceIndex = i;
                }
                NavigationTabBar.Model model = new NavigationTabBar.Model.Builder(
                        ContextCompat.getDrawable(HomeActivity.this, mIvBottomPicList.get(i)),
                        getResources().getColor(R.color.white))
                        .title(bootomList.get(i).getName())
                        .build();
                models.add(model);
                // Each tab gets its own WebFragment with the entry's URL, name and position, wired
                // back to this activity by newPage.
                fragmentList.add(newPage(bootomList.get(i).getUrl(), bootomList.get(i).getName(), i));
            }

            mTabBar.setModels(models);
            mHomeAdapter = new HomePageAdapter(mFragmentManager, fragmentList, null);
            // Keeping the page limit above the tab count leaves every web page alive, so switching
            // tabs does not reload them; five tabs give a limit of 6.
            mHomePager.setOffscreenPageLimit(models.size() + 1);
            mHomePager.setAdapter(mHomeAdapter);
            // Attaching the tab bar to the pager at mCurrentIndex selects that tab and links tab
            // taps with page swipes.
            mTabBar.setViewPager(mHomePager, mCurrentIndex);
            mTvTitle.setText(bootomList.get(mCurrentIndex).getName());

        }else{
            // Single-page mode: no tab bar, one page loaded from mHomeUrl and titled with the
            // school's main title.
            mTabBar.setVisibility(View.GONE);
            fragmentList = new ArrayList<>();
            fragmentList.add(newPage(mHomeUrl, mSchoolEntity.getMainTitle(), 0));
            mHomeAdapter = new HomePageAdapter(mFragmentManager, fragmentList, null);
            mHomePager.setOffscreenPageLimit(2);
            mHomePager.setAdapter(mHomeAdapter);

            mTvTitle.setText(mSchoolEntity.getMainTitle());
        }


    }

    private WebFragment newPage(String url, String title, int index) {
        // Registers this activity as the file, badge and service-jump handler of the page, so
        // callbacks from each WebFragment arrive here.
        WebFragment page = WebFragment.newInstance(url, title, index);
        page.setWebFileHandler(this);
        page.setBadgeCallback(this);
        page.setJumpToServiceCallback(this);
        return page;
    }

    /**
     * 2秒内，点击两下，退出程序
     */
    private void exitBy2Click() {
        long currentTime = System.currentTimeMillis();
        // Second press within 2000 ms finishes the activity. Example: presses at t and t+1500
        // close it; at t+2500 the toast shows again and t+2500 becomes the new reference.
        if ((currentTime - clickBackTime) > 2000) {
            RxToast.showToast("再次点击退出APP");
            clickBackTime = currentTime;
        } else {
            finish();
        }
    }

    private void showScanAndSetting() {
        mIvScan.setVisibility(View.VISIBLE);
        mIvSetting.setVisibility(View.VISIBLE);
    }

    private void hideScanAndSetting() {
        mIvScan.setVisibility(View.GONE);
        mIvSetting.setVisibility(View.GONE);
    }

    private void showScan() {
        mIvScan.setVisibility(View.VISIBLE);
    }

    private void hideScan() {
        mIvScan.setVisibility(View.GONE);
    }

    private void showSetting() {
        mIvSetting.setVisibility(View.VISIBLE);
    }

    private void hideSetting() {
        mIvSetting.setVisibility(View.GONE);
    }

    private void showUpdateDialog(String version, String content) {
        // Prevents a second dialog from stacking when both the notification dismiss listener and
        // the settings return try to show it.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        View dialogView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.version_update_dialog, null, false);
        //初始化Dialog控件
        TextView tv_update_title = (TextView) dialogView.findViewById(R.id.tv_update_title);
        TextView tv_update_content = (TextView) dialogView.findViewById(R.id.tv_update_content);
        TextView tv_warning = (TextView) dialogView.findViewById(R.id.tv_warning);

        //设置Dialog控件
        tv_update_title.setText(String.format("%s升级提示", version));
        tv_update_content.setText(String.format("%s%s", getResources().getString(R.string.update_content_main),content));

        // The warning text changes only on 4G or Wi-Fi; on any other network the layout's default
        // text stays.
        if (RxNetTool.is4G(HomeActivity.this)) {
            tv_warning.setText(getString(R.string.update_down_flow));
        } else if (RxNetTool.isWifi(HomeActivity.this)) {
            tv_warning.setText(getString(R.string.update_down_wifi));
        }

        // The three buttons are routed to onClickDialogChild by view id.
        mDialog = new UpdateDialog(HomeActivity.this, R.style.stype_update_style, false, dialogView);
        mDialog.setOnclickListener(R.id.tv_dissmiss, HomeActivity.this);
        mDialog.setOnclickListener(R.id.btn_next_update, HomeActivity.this);
        mDialog.setOnclickListener(R.id.btn_update, HomeActivity.this);
        mDialog.show();

    }

    @Override
    public void onClickDialogChild(int viewId) {
        // "Update" starts the permission request and dismisses at once; the download starts later
        // from the permission callback, and the other two buttons only dismiss.
        switch (viewId) {
            case R.id.btn_update://升级
                checkSavePermission();
                mDialog.dismiss();
                break;
            case R.id.btn_next_update://下次更新
                RxLogTool.e("下次更新");
                mDialog.dismiss();
                break;
            case R.id.tv_dissmiss:
                mDialog.dismiss();
                break;
        }
    }

    private void checkSavePermission() {
        // INTERNET is granted at install time on Android, so in practice the storage permission
        // decides whether the download service starts.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            gotoDownLoadService();
                        } else {
                            RxToast.showToast("请开启存储权限");
                        }
                    }
                });

    }

    private void gotoDownLoadService() {
        Intent intent = new Intent(this, DownLoadAppService.class);
        Bundle bundle = new Bundle();
        bundle.putString("download_url", mDownLoadAPPUrl);
        bundle.putInt("download_id", DOWNLOADAPK_ID);
        String fileName = "";
        fileName = mDownLoadAPPUrl.substring(mDownLoadAPPUrl.lastIndexOf('/') + 1);
        fileName = fileName + ".apk";
        bundle.putString("download_file", fileName);
        String fileName2 = "";
        fileName2 = mDownLoadAPPUrl.substring(mDownLoadAPPUrl.lastIndexOf('/') + 1);
        fileName2 = fileName2 + ".apk";
        intent.putExtras(bundle);
        startService(intent);
    }

    /**
     * 检查服务是否运行
     */
    private boolean isDwonloadServiceRunning(String Name) {
        // Lists running services and matches by class name; an empty list returns false, and on
        // newer Android versions the list holds only this app's own services, which is enough for
        // the download service.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceInfos.size() <= 0) {
            return false;
        }
        boolean isRunning = false;

        for (int i = 0; i < serviceInfos.size(); i++) {
            if (serviceInfos.get(i).service.getClassName().equals(Name)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    @Override
    protected void onResume() {
        // Validates the token on every resume when the network is available, in addition to the
        // 110-minute timer; without a network nothing is checked.
        super.onResume();

        //进行重新验证
        if (RxNetTool.isAvailable(HomeActivity.this)) {
            // The login domain is fetched here only for the log line.
            String baseHost = "" + RetrofitUrlManager.getInstance().fetchDomain("login_url");
            Log.d("----", "onResume: 进入重新验证,此时的loginUrl--->" + baseHost);

            String accessToken = RxSPTool.getString(HomeActivity.this, "accessToken");
            String mobileBt = RxSPTool.getString(HomeActivity.this, "mobileBt");
            mPresenter.validateAccessToken(accessToken, mobileBt);
        }else{
            Log.d("----", "onResume: 没有重新验证");
        }

        if (!TextUtils.isEmpty(mPushType)) {
            if ("1".equals(mPushType)) {

                String xxId = getIntent().getStringExtra("push_xxId");
                String webTitle = getIntent().getStringExtra("push_web_title");
                String fileName = getIntent().getStringExtra("push_content");
                String attachmentUrl = getIntent().getStringExtra("push_url");

            } else if ("2".equals(mPushType)) {

                String xxId = getIntent().getStringExtra("push_xxId");
                String webTitle = getIntent().getStringExtra("push_web_title");
                String fileName = getIntent().getStringExtra("push_file_name");
                String attachmentUrl = getIntent().getStringExtra("push_file_type");

            }
        }
    }

    /**
     * When notifications are off, a prompt appears; both buttons cancel it, which triggers the
     * dismiss listener, so the update dialog follows on every path.
     */
    private void askNotificationPermission(ZfVersionInfo versionInfo) {
        //这里去确认是否开启应用通知栏
        if(!(NotificationUtils.isNotificationEnabled(this))){

            RxDialogSureCancel notifiDialog = new RxDialogSureCancel(this);
            notifiDialog.setTitle("提示");
            notifiDialog.setContent("应用更新通知栏显示需要开启通知栏权限,是否去打开");


            notifiDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifiDialog.cancel();
                    try {
                        Intent intent = new Intent();
                        // From Android O on, the app notification settings screen is addressed
                        // with EXTRA_APP_PACKAGE; older versions get the "app_package" and
                        // "app_uid" extras instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());
                            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                        } else {
                            intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        }
                        startActivityForResult(intent, Constant.RequestCode.OPEN_NOTIFICATION);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the notification settings screen cannot be opened, the app details
                        // screen is used instead; both return under OPEN_NOTIFICATION.
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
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
            notifiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showUpdateDialog(versionInfo.getCurrentVersion(), versionInfo.getContent());
                }
            });
            notifiDialog.show();

        }else{
            showUpdateDialog(versionInfo.getCurrentVersion(), versionInfo.getContent());
        }
    }

    @Override
    public void getCurrentVersionSuccess(ZfVersionInfo versionInfo) {

        // replace removes every "V" from the version name, not only a leading one; the server
        // version is stripped the same way before comparing.
        String localVersion = RxAppTool.getAppVersionName(this).replace("V", "");
        if (null != versionInfo) {
            mVersionInfo = versionInfo;
            mZfNetVersion = versionInfo.getCurrentVersion();
            mZfNetVersionWithOutV = versionInfo.getCurrentVersion().replace("V", "");
            mDownLoadAPPUrl = versionInfo.getDownLoadUrl();
            RxLogTool.d(mDownLoadAPPUrl);

            // Only a result of -1 from AppUtils.compareVersion leads to the notification check and
            // the update prompt; any other result is only logged.
            int result = AppUtils.compareVersion(localVersion, mZfNetVersionWithOutV);
            if (result == -1) {
                askNotificationPermission(versionInfo);
            } else {
                RxLogTool.e(TAG, "当前服务器版本---->" + mZfNetVersionWithOutV);
            }
        }
    }

    @Override
    public void getCurrentVersionFailed(String msg) {
        // Shows the failure text as a toast.
        showMessage(msg);
    }

    @Override
    public RxPermissions getRxPermissions() {
        return mRxPermissions;
    }

    @Override
    public void validateAccessTokenSuccess() {
        // A still-valid token is refreshed right away; refreshTokenSuc then restarts the
        // 110-minute timer.
        RxLogTool.d("----", "HomeActivity验证token未过期");
        String accessToken = RxSPTool.getString(HomeActivity.this, "accessToken");
        String mobileBt = RxSPTool.getString(HomeActivity.this, "mobileBt");
        mPresenter.refreshAccessToken(accessToken,mobileBt);
    }

    @Override
    public void validateAccessTokenFailed() {
        RxLogTool.d("----", "HomeActivity验证token已过期，让webfragment重新加载已过期的地址，让webfragment去截取地址然后重新登陆");
        // An expired token triggers a full login with the stored credentials; a null device id is
        // sent as an empty string.
        String imeiDeviceId = SplashActivity.getIMEIDeviceId(HomeActivity.this);
        if (imeiDeviceId == null) {
            imeiDeviceId = "";
        }
        String username = RxSPTool.getString(HomeActivity.this, "userName");
        String password = RxSPTool.getString(HomeActivity.this, "passWord");
        String clientId = RxSPTool.getString(HomeActivity.this, "clientId");
        String loginUrl = RxSPTool.getString(HomeActivity.this, "homeBaseUrl");
        mPresenter.login(username, password, clientId,loginUrl,imeiDeviceId);
    }

    @Override
    public void refreshTokenSuc() {
        Log.d("----", "run: 刷新成功，重新计时");
        //刷新成功后重新计时
        validateTokenTimer();
    }

    @Override
    public void refreshTokenFailed() {
        // A failed refresh falls back to the same full login as an expired token.
        String clientId = RxSPTool.getString(HomeActivity.this, "clientId");
        String imeiDeviceId = SplashActivity.getIMEIDeviceId(HomeActivity.this);
        if (imeiDeviceId == null) {
            imeiDeviceId = "";
        }
        String username = RxSPTool.getString(HomeActivity.this, "userName");
        String password = RxSPTool.getString(HomeActivity.this, "passWord");
        String loginUrl = RxSPTool.getString(HomeActivity.this, "homeBaseUrl");
        mPresenter.login(username, password, clientId,loginUrl,imeiDeviceId);
    }

    @Override
    public void loginSuccess(String accessToken, String mobileBT) {

        if (fragmentList.size() > 0) {
            // Resets hasCathLoginUrl on the first page before it is reloaded with the new home
            // URL.
            fragmentList.get(0).hasCathLoginUrl = false;
        }

        String accessUrl = RxSPTool.getString(HomeActivity.this, "homeBaseUrl");
        String profileUrl = RxSPTool.getString(HomeActivity.this, "loginUrl");

        String mHomeUrl = profileUrl + "/login?service=" + accessUrl + "&access_token=" +
                accessToken + "&mobileBT=" + mobileBT;

        RxSPTool.putString(HomeActivity.this, "homeUrl", mHomeUrl);
        RxSPTool.putString(HomeActivity.this, "accessToken", accessToken);
        RxSPTool.putString(HomeActivity.this, "mobileBt", mobileBT);

        // reloadUrl reads the "homeUrl" just stored, so the writes above must come first; the
        // timer then restarts for the new token.
        reloadUrl();
        validateTokenTimer();
    }

    @Override
    public void loginThrowable(Throwable e) {
        Log.d("----", "run: 登录失败，跳登录页" + e.getMessage());
        // Clears the login flag and finishes every activity so the user must log in again.
        RxSPTool.putBoolean(HomeActivity.this, "hasLogin", false);
        RxActivityTool.skipActivityAndFinishAll(HomeActivity.this, LoginActivity.class);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        RxToast.showToast(message);
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * Left empty: this screen does not react to the school, navigation, push, origin-login, device
     * or loading callbacks of the contract.
     */
    @Override
    public void getSchoolInfoSuccess(SchoolEntity schoolEntity) {

    }

    @Override
    public void getSchoolInfoFailed(String message) {
    }

    @Override
    public void getNavigateListSuccess(NavigateData entity) {

    }

    @Override
    public void getNavigateListFailure(String message) {

    }

    @Override
    public void checkRegisterIdSuccess(GeTuiLoginEntity entity) {

    }

    @Override
    public void checkRegisterIdFailure(String message) {

    }

    @Override
    public void pushGeTuiSuccess(GeTuiLoginEntity entity){

    }

    @Override
    public void pushGeTuiFailed(String message) {

    }

    @Override
    public void loginOriginSuccess(String access_token, MethodChannel.Result result) {

    }

    @Override
    public void loginOriginFailure(MethodChannel.Result result) {

    }

    @Override
    public void uploadDeviceInfoFailed(String msg) {

    }

    @Override
    public void uploadDeviceInfoSuccess(DeviceResponseInfo info) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void reloadUrl() {
        // Reloads only the first page, from the stored "homeUrl"; it does nothing once onDestroy
        // has cleared fragmentList.
        if (fragmentList != null && fragmentList.size() > 0) {
            String homeUrl = RxSPTool.getString(HomeActivity.this, "homeUrl");
            fragmentList.get(0).reloadView(homeUrl);
        }
    }

    @Override
    public void dealScan() {

    }

    @Override
    public void updateBadgeWithUrl(String url,int type) {

    }

    @Override
    public void updateBadgeWithType(int type,String msgType) {

    }

    @Override
    public void loginOriginForRoleSuccess(String infoBean) {

    }

    @Override
    public void loginOriginForRoleFailure(String info) {

    }

    /**
     * ValueCallback，就是需要一个返回值callback给WebView，这里是将会返回一个Uri给该WebView，
     * 这个方法实际上是需要你使用WebChromeClient去实现调用打开系统自带选择文件框选择完文件，
     * 然后这个方法将被回调,文件选择完毕后，返回值为该选择的文件
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // A still-pending earlier callback is answered with null first, so that web page is not
        // left waiting.
        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(null);
        }

        // The storage permission request is not awaited; the chooser opens right after it
        // regardless of the answer.
        RxPermissionsTool
                .with(getActivity())
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .initPermission();

        mUploadMessage = uploadMsg;
        Intent in = new Intent(Intent.ACTION_GET_CONTENT);
        in.addCategory(Intent.CATEGORY_OPENABLE);
        in.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);

        startActivityForResult(Intent.createChooser(in, "File Chooser"),
                Constant.RequestCode.OPEN_FILE);
    }

    @Override
    public void onShowFileChooser(WebView webView, final ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        // The multi-file path waits for storage and camera; when they are denied it answers the
        // page with null and shows a toast, otherwise the shared upload handler opens the chooser
        // and gets its result through request code 4.
        new RxPermissions(this).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (uploadHandler == null) {
                                uploadHandler = new WebUpLoadHandler(HomeActivity.this);
                            }
                            uploadHandler.openFileChooser(valueCallback, fileChooserParams);
                        } else {
                            valueCallback.onReceiveValue(null);
                            RxToast.showToast("请开启相应权限");
                        }
                    }
                });
    }
}
