/*
 * Drives the home screen's tabs, pages, session and badges. buildTabs reads the stored navigation
 * into mEntries, sizes mPages to match and shows page 0; showPage then makes each entry's fragment
 * the first time it is chosen and afterwards only hides and shows fragments. onResume starts the
 * session chain through the presenter: a valid token is refreshed, and a failed check or refresh
 * logs in again with the stored account, after which loginSuccess stores the new token and reloads
 * the page that asked. A role change runs login, navigation fetch and icon download before
 * rebuilding the tabs, and unread counts from pages and chat are kept in fields and drawn by
 * showBadges.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belsario.chat.android.CIMPushManager;
import com.belsario.chat.android.easeui.interfaces.BadgeDeleteHomeInterface;
import com.belsario.chat.android.easeui.interfaces.RefreshOrLoadMoreInterface;
import com.belsario.chat.android.easeui.modules.contact.ContactListActivity;
import com.belsario.newyngt.R;
import com.belsario.newyngt.databinding.ActivityNewHomeBinding;
import com.belsario.newyngt.di.component.DaggerHomeComponent;
import com.belsario.newyngt.mvp.contract.HomeContract;
import com.belsario.newyngt.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newyngt.mvp.model.entity.GeTuiLoginEntity;
import com.belsario.newyngt.mvp.model.entity.HomeEntity;
import com.belsario.newyngt.mvp.model.entity.NavigateData;
import com.belsario.newyngt.mvp.model.entity.RefreshEvent;
import com.belsario.newyngt.mvp.model.entity.SchoolEntity;
import com.belsario.newyngt.mvp.model.entity.UpdateHomeEvent;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;
import com.belsario.newyngt.mvp.presenter.HomePresenter;
import com.belsario.newyngt.mvp.ui.fragment.ChatListFragment;
import com.belsario.newyngt.mvp.ui.fragment.WebFragment;
import com.belsario.newyngt.utils.base64.Key;
import com.belsario.newyngt.utils.imp.BadgeUpdateCallback;
import com.belsario.newyngt.utils.imp.ChangeRoleCallback;
import com.belsario.newyngt.utils.imp.JumpToServiceCallback;
import com.belsario.newyngt.utils.imp.WebToHomeCallback;
import com.belsario.newyngt.utils.imp.WebUpLoadHandler;
import com.belsario.newyngt.utils.service.DownLoadAppService;
import com.belsario.newyngt.utils.shortcutbadger.ShortcutBadger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.vondear.rxtool.RxNetTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.view.RxToast;

import devlight.io.library.ntb.NavigationTabBar;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.simple.eventbus.Subscriber;

/**
 * The home. A tab per entry of the stored navigation (the user's list while the custom-layout switch
 * is on, else the role's), with the icons login saved in homePic; the entries past the bar are in
 * the "more" list. Each tab's page sits in fl_home_fragment: the conversation list for the chat
 * entry (dhlx "2"), else the entry's web page. With no stored navigation it shows the single home
 * page. It keeps the session on resume and answers the callbacks of its pages.
 */
public class NewHomeActivity2 extends BaseActivity<HomePresenter> implements HomeContract.View,
        View.OnClickListener, NavigationTabBar.OnTabBarSelectedIndexListener, WebFragment.WebFileOpenInterface,
        BadgeUpdateCallback, JumpToServiceCallback, WebToHomeCallback, ChangeRoleCallback,
        BadgeDeleteHomeInterface, RefreshOrLoadMoreInterface {

    /**
     * Request codes told apart in onActivityResult; the scan code is also handed to the scanner.
     */
    public static final int REQUEST_CODE_SCAN_ONE = 330;
    public static final int REQUEST_EDIT_HOME = 1004;
    private static final int REQUEST_FILE = 1000;
    /** Tabs on the bar; HomeEditAdapter keeps the chat entry within them. */
    private static final int BAR_SIZE = 5;

    private ActivityNewHomeBinding mBinding;
    /**
     * Entries in stored order; the first barCount() are tabs and the rest fill the more list.
     */
    private List<HomeEntity> mEntries = new ArrayList<>();
    /**
     * One slot per entry, at least one for the single home page, filled lazily by showPage;
     * buildTabs rebuilds it with mEntries so slot i belongs to entry i.
     */
    private Fragment[] mPages = new Fragment[0];
    /**
     * -1 means no page is shown yet; buildTabs resets it so that showPage(0) is not skipped as the
     * current page.
     */
    private int mCurrent = -1;
    /**
     * Page to reload once a background login succeeds.
     */
    private int mReloginIndex;
    /**
     * Unread count reported by the web pages, shown on the "消息" tab.
     */
    private int mMessageBadge;
    /**
     * Unread count of conversations, moved by deltas from the chat list and never below zero.
     */
    private int mChatBadge;
    /**
     * Last count per message type; mMessageBadge is recomputed as their sum.
     */
    private final SparseIntArray mTypeBadges = new SparseIntArray();
    private long mBackTime;
    /**
     * Pending callback of the single-file chooser; answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    private WebUpLoadHandler mUploadHandler;
    private AMapLocationClient mLocationClient;
    /**
     * Scanned link kept for the location listener, which answers later.
     */
    private String mSignInUrl;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerHomeComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this).reset().statusBarColor(R.color.common_blue).init();
        mBinding = ActivityNewHomeBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Set up first so that later presenter requests on these domains go to the stored bases.
        putDomain("login_url", "loginUrl");
        putDomain("school_custom", "customSchoolYm");
        mBinding.ivAiTitle.setVisibility(View.GONE);
        for (View view : new View[]{mBinding.ivScan, mBinding.ivSetting, mBinding.ivHomeContact,
                mBinding.rlBottomMore, mBinding.viewBottomUpBg, mBinding.rvPopEdit}) {
            view.setOnClickListener(this);
        }
        mBinding.tabBar.setOnTabBarSelectedIndexListener(this);
        // The more list is a four-column grid.
        mBinding.rvPop.setLayoutManager(new GridLayoutManager(this, 4));
        buildTabs();
        connectChat();
    }

    /** The push client signs in with "token": a login that left it empty gives it the access token. */
    private void connectChat() {
        if (TextUtils.isEmpty(RxSPTool.getString(this, "token"))) {
            RxSPTool.putString(this, "token", RxSPTool.getString(this, "accessToken"));
        }
        CIMPushManager.connect(this);
    }

    private void putDomain(String domain, String key) {
        String url = RxSPTool.getString(this, key);
        // A missing stored base leaves that domain's mapping untouched.
        if (!TextUtils.isEmpty(url)) {
            RetrofitUrlManager.getInstance().putDomain(domain, url);
        }
    }

    /**
     * Builds the tabs and the "more" list from the stored navigation (the user's own layout while the
     * custom-layout switch is on, else the role's) and shows the first page.
     */
    private void buildTabs() {
        // A missing cache gives null data and so no entries; the screen then shows the single home
        // page with the bottom bar hidden.
        NavigateData data = JSON.parseObject(RxSPTool.readJSONCache(this, "navigateList"), NavigateData.class);
        mEntries = new ArrayList<>();
        if (data != null) {
            List<HomeEntity> user = data.getUserNavigate();
            boolean custom = "open".equals(RxSPTool.getString(this, "customHome"));
            // The user's list wins only when the switch is "open" and the list is non-empty;
            // otherwise the role's list is used, which may be null.
            List<HomeEntity> list = custom && user != null && !user.isEmpty() ? user : data.getRoleNavigate();
            if (list != null) {
                mEntries.addAll(list);
            }
        }
        // Old fragments are removed and committed at once so the new pages, which reuse the same
        // indexes, never meet a stale one.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment page : mPages) {
            if (page != null) {
                ft.remove(page);
            }
        }
        ft.commitNow();
        // Sized to all entries, not just the bar, so a chat entry in the more list can still get a
        // page; with no entries one slot holds the home page.
        mPages = new Fragment[Math.max(1, mEntries.size())];
        mCurrent = -1;
        ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        // Example: 7 entries give 5 tabs and a more list of entries 5 and 6; 3 entries give 3 tabs
        // and an empty more list.
        for (int i = 0; i < barCount(); i++) {
            HomeEntity entry = mEntries.get(i);
            // The unselected and selected icons are the files saved as the entry id plus ".png"
            // and plus "ed.png".
            models.add(new NavigationTabBar.Model.Builder(icon(entry, ".png"), ContextCompat.getColor(this, R.color.white))
                    .selectedIcon(icon(entry, "ed.png"))
                    .title(entry.getDhmc())
                    .build());
        }
        mBinding.tabBar.setModels(models);
        mBinding.rlBottomContainer.setVisibility(mEntries.isEmpty() ? View.GONE : View.VISIBLE);
        mBinding.ivHomeContact.setVisibility(RxSPTool.getBoolean(this, "useChat") ? View.VISIBLE : View.GONE);
        mBinding.rlBottomUpContainer.setVisibility(View.GONE);
        mBinding.rvPop.setAdapter(new PopAdapter(new ArrayList<>(mEntries.subList(barCount(), mEntries.size()))));
        showPage(0);
        // The bar's selection is moved to match the page just shown.
        mBinding.tabBar.setModelIndex(0);
        // Counts kept in fields are put back onto the new tab models.
        showBadges();
    }

    private int barCount() {
        return Math.min(BAR_SIZE, mEntries.size());
    }

    private Drawable icon(HomeEntity entry, String suffix) {
        File file = new File(getExternalFilesDir("homePic"), entry.getId() + suffix);
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        // A missing file, or one that fails to decode, falls back to the default icon.
        return bitmap != null ? new BitmapDrawable(getResources(), bitmap) : ContextCompat.getDrawable(this, R.mipmap.ic_home_unselected);
    }

    private void showPage(int index) {
        // Choosing the current page does nothing, and an index past the slots is ignored.
        if (index == mCurrent || index >= mPages.length) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The old page is hidden, not removed, so its state survives switching back.
        if (mCurrent >= 0 && mPages[mCurrent] != null) {
            ft.hide(mPages[mCurrent]);
        }
        if (mPages[index] == null) {
            mPages[index] = newPage(index);
            ft.add(R.id.fl_home_fragment, mPages[index]);
        } else {
            ft.show(mPages[index]);
        }
        // commitNow applies the change before mCurrent moves, so the next call sees the fragments
        // as they are.
        ft.commitNow();
        mCurrent = index;
        // With no entries the title is the app name.
        mBinding.tvTitle.setText(mEntries.isEmpty() ? getString(R.string.app_name) : mEntries.get(index).getDhmc());
    }

    private Fragment newPage(int index) {
        // A chat entry gets the conversation list, wired to report badge changes and refresh
        // requests back here.
        if (!mEntries.isEmpty() && "2".equals(mEntries.get(index).getDhlx())) {
            ChatListFragment chat = ChatListFragment.newInstance();
            chat.setBadgeNoticeListener(this);
            chat.setConversationRefreshOrLoadMoreListener(this);
            return chat;
        }
        WebFragment web;
        if (mEntries.isEmpty()) {
            String url = getIntent().getStringExtra("home_url");
            // The single home page takes the intent's "home_url" first, else the stored homeUrl.
            web = WebFragment.newInstance(TextUtils.isEmpty(url) ? RxSPTool.getString(this, "homeUrl") : url, getString(R.string.app_name), 0);
        } else {
            web = WebFragment.newInstance(mEntries.get(index).getDhdz(), mEntries.get(index).getDhmc(), index);
        }
        // Every web page reports files, badges, jumps, home requests and role changes to this
        // activity.
        web.setWebFileHandler(this);
        web.setBadgeCallback(this);
        web.setJumpToServiceCallback(this);
        web.setWebToHomeCallback(this);
        web.setChangeRoleCallback(this);
        return web;
    }

    /** A web entry of the "more" list opens in its own page; a chat entry shows here. */
    private void openMoreEntry(int index) {
        mBinding.rlBottomUpContainer.setVisibility(View.GONE);
        HomeEntity entry = mEntries.get(index);
        if ("2".equals(entry.getDhlx())) {
            // showPage works here because mPages covers all entries; the tab bar keeps its old
            // selection.
            showPage(index);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", entry.getDhdz());
            bundle.putString("web_tile", entry.getDhmc());
            RxActivityTool.skipActivity(this, CommonWebActivity.class, bundle);
        }
    }

    /**
     * Looks only among the tabs, by title; -1 when no tab has it.
     */
    private int indexOfTab(String title) {
        for (int i = 0; i < barCount(); i++) {
            if (title.equals(mEntries.get(i).getDhmc())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onStartTabSelected(NavigationTabBar.Model model, int index) {
    }

    @Override
    public void onEndTabSelected(NavigationTabBar.Model model, int index) {
        // The page switches when the selection ends; the start callback does nothing.
        showPage(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                goScan();
                break;
            case R.id.iv_setting:
                RxActivityTool.skipActivity(this, SettingActivity.class);
                break;
            case R.id.iv_home_contact:
                RxActivityTool.skipActivity(this, ContactListActivity.class);
                break;
            case R.id.rl_bottom_more:
                // The more button toggles the list; its backdrop and edit button only close it.
                boolean shown = mBinding.rlBottomUpContainer.getVisibility() == View.VISIBLE;
                mBinding.rlBottomUpContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
                break;
            case R.id.view_bottom_up_bg:
                mBinding.rlBottomUpContainer.setVisibility(View.GONE);
                break;
            case R.id.rv_pop_edit:
                mBinding.rlBottomUpContainer.setVisibility(View.GONE);
                // A RESULT_OK from the editor rebuilds the tabs in onActivityResult.
                startActivityForResult(new Intent(this, HomeEditActivity.class), REQUEST_EDIT_HOME);
                break;
            default:
                break;
        }
    }

    private void goScan() {
        // Both permissions must be granted before the scanner starts.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        ScanUtil.startScan(this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());
                    } else {
                        RxToast.showToast("请开启相应权限");
                    }
                });
    }

    /** A scanned link opens; a meeting sign-in adds the user, a location sign-in also the place and time. */
    private void dealScanResult(String result) {
        // Anything that is not an http or https link is ignored.
        if (!result.startsWith("http://") && !result.startsWith("https://")) {
            return;
        }
        String uid = RxSPTool.getString(this, "userName");
        if (result.contains("signInMeeting")) {
            // Meeting sign-in: the account name is added as uid and the page opens at once.
            openWeb(result + "&uid=" + uid);
        } else if (result.contains("signInZb")) {
            // Location sign-in waits for a position before the page opens.
            signInWithLocation(result + "&uid=" + uid);
        } else {
            openWeb(result);
        }
    }

    /** The location sign-in: its link gets the place (when found) and the time once AMap answers. */
    private void signInWithLocation(final String url) {
        mSignInUrl = url;
        // AMap requires the privacy show and agree calls before a client is made.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        try {
            if (mLocationClient != null) {
                // A client left from an earlier scan is destroyed before the new one replaces it.
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            // One fix only; the listener stops the client as well.
            option.setOnceLocation(true);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.startLocation();
        } catch (Exception e) {
            // If the client cannot start, the link still opens, with the time but no place.
            mLocationListener.onLocationChanged(null);
        }
    }

    public final AMapLocationListener mLocationListener = location -> {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        String address = "";
        // Only a fix with error code 0 adds the place; a failed fix shows AMap's error text, and
        // an encoding failure also leaves the place out.
        if (location != null && location.getErrorCode() == 0) {
            try {
                address = "&address=" + URLEncoder.encode(location.getPoiName(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (location != null) {
            RxToast.showToast(location.getErrorInfo());
        }
        // The time is the local clock as yyyy-MM-dd HH:mm:ss and is added whether or not a place
        // was found.
        openWeb(mSignInUrl + address + "&time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    };

    private void openWeb(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        RxActivityTool.skipActivity(this, CommonWebActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && mUploadHandler != null) {
            mUploadHandler.onResult(resultCode, data);
        } else if (requestCode == REQUEST_FILE && mUploadMessage != null) {
            // The chooser's pick goes to the page; a cancel or empty result sends null, and the
            // callback is cleared for the next upload.
            mUploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
            mUploadMessage = null;
        } else if (requestCode == REQUEST_EDIT_HOME && resultCode == RESULT_OK) {
            buildTabs();
        } else if (requestCode == REQUEST_CODE_SCAN_ONE && resultCode == RESULT_OK && data != null) {
            // The scanner returns an HmsScan under ScanUtil.RESULT; originalValue is the raw
            // decoded text.
            HmsScan scan = data.getParcelableExtra(ScanUtil.RESULT);
            if (scan != null) {
                dealScanResult(scan.originalValue);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network the check is skipped, so an offline resume does not trigger a
        // re-login.
        if (RxNetTool.isAvailable(this)) {
            mPresenter.validateAccessToken(RxSPTool.getString(this, "accessToken"), RxSPTool.getString(this, "mobileBt"));
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    /** Back closes the "more" list, else exits when pressed twice within two seconds. */
    @Override
    public void onBackPressed() {
        if (mBinding.rlBottomUpContainer.getVisibility() == View.VISIBLE) {
            mBinding.rlBottomUpContainer.setVisibility(View.GONE);
        } else if (System.currentTimeMillis() - mBackTime > 2000) {
            RxToast.showToast("再次点击退出APP");
            mBackTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /** The custom-layout switch posts this before it stores its value, so the tabs are rebuilt after. */
    @Subscriber
    public void onUpdateHome(UpdateHomeEvent event) {
        mBinding.getRoot().post(this::buildTabs);
    }

    @Subscriber
    public void RefreshFg(RefreshEvent event) {
        // Only a "消息" tab holding a web page is reloaded.
        int index = indexOfTab("消息");
        if (index >= 0 && mPages[index] instanceof WebFragment) {
            ((WebFragment) mPages[index]).reloadView();
        }
    }

    // Session: validate, refresh, or log in again; a failed login returns to the login screen.

    @Override
    public void validateAccessTokenSuccess() {
        // A valid token is refreshed at once; the refresh success needs no action.
        mPresenter.refreshAccessToken(RxSPTool.getString(this, "accessToken"), RxSPTool.getString(this, "mobileBt"));
    }

    @Override
    public void validateAccessTokenFailed() {
        // Before any page is shown mCurrent is -1, so page 0 is the one reloaded.
        relogin(Math.max(mCurrent, 0));
    }

    @Override
    public void refreshTokenSuc() {
    }

    @Override
    public void refreshTokenFailed() {
        relogin(Math.max(mCurrent, 0));
    }

    private void relogin(int index) {
        mReloginIndex = index;
        // The login uses the stored account, client id and home base, plus the device id.
        mPresenter.login(RxSPTool.getString(this, "userName"), RxSPTool.getString(this, "passWord"),
                RxSPTool.getString(this, "clientId"), RxSPTool.getString(this, "homeBaseUrl"),
                SplashActivity.getIMEIDeviceId(this));
    }

    @Override
    public void loginSuccess(String accessToken, String mobileBT) {
        // The new home link is built from the stored login base, the home base and the fresh token
        // and device id, and is stored for the single home page.
        String homeUrl = RxSPTool.getString(this, "loginUrl") + "/login?service=" + RxSPTool.getString(this, "homeBaseUrl")
                + "&access_token=" + accessToken + "&mobileBT=" + mobileBT;
        RxSPTool.putString(this, "homeUrl", homeUrl);
        RxSPTool.putString(this, "accessToken", accessToken);
        RxSPTool.putString(this, "mobileBt", mobileBT);
        // Chat reconnects; the token fallback fills "token" only if it is still empty.
        connectChat();
        // The tabs may have been rebuilt since the request, so the index is checked against the
        // current slots; a page not yet made or a chat page is not reloaded.
        Fragment page = mReloginIndex < mPages.length ? mPages[mReloginIndex] : null;
        if (page instanceof WebFragment) {
            ((WebFragment) page).setCatchFlag();
            // With no entries the page is the single home page and loads the new home link; a tab
            // page reloads its own address.
            if (mEntries.isEmpty()) {
                ((WebFragment) page).reloadView(homeUrl);
            } else {
                ((WebFragment) page).reloadView();
            }
        }
    }

    @Override
    public void loginThrowable(Throwable e) {
        // Any login error clears the logged-in flag and opens the login screen, closing every
        // other screen.
        RxSPTool.putBoolean(this, "hasLogin", false);
        RxActivityTool.skipActivityAndFinishAll(this, LoginActivity.class);
    }

    // Role change: log in for the role, load its navigation and icons, rebuild the tabs.

    @Override
    public void changeRoleInHome() {
        runOnUiThread(() -> {
            String password = RxSPTool.getString(this, "passWord");
            if (RxSPTool.getBoolean(this, "userPassword")) {
                password = Key.eCode(password);
            }
            mPresenter.originLoginForRole(RxSPTool.getString(this, "userName"), password, SplashActivity.getIMEIDeviceId(this));
        });
    }

    @Override
    public void loginOriginForRoleSuccess(String appToken) {
        // The role token is stored before the navigation request that uses it.
        RxSPTool.putString(this, "zjgsuToken", appToken);
        mPresenter.getTotalNavigate(appToken);
    }

    @Override
    public void loginOriginForRoleFailure(String msg) {
        RxToast.showToast("切换角色失败");
    }

    @Override
    public void getNavigateListSuccess(NavigateData navigateList) {
        // The new navigation is cached first, so buildTabs reads it once the icons are saved.
        RxSPTool.putJSONCache(this, "navigateList", JSON.toJSON(navigateList).toString());
        final List<HomeEntity> role = navigateList.getRoleNavigate() == null ? new ArrayList<>() : navigateList.getRoleNavigate();
        SchoolEntity school = JSON.parseObject(RxSPTool.readJSONCache(this, "schoolCache"), SchoolEntity.class);
        // Chat is on when the school allows it or when any role entry is a chat entry.
        RxSPTool.putBoolean(this, "useChat", school != null && school.isTalkim());
        for (HomeEntity entry : role) {
            if ("2".equals(entry.getDhlx())) {
                RxSPTool.putBoolean(this, "useChat", true);
            }
        }
        final File dir = getExternalFilesDir("homePic");
        // Icons download off the main thread; the tabs are rebuilt on the main thread afterwards,
        // unless the screen is closing.
        new Thread(() -> {
            for (HomeEntity entry : role) {
                saveIcon(entry.getTbdz(), new File(dir, entry.getId() + ".png"));
                saveIcon(entry.getXzdz(), new File(dir, entry.getId() + "ed.png"));
            }
            runOnUiThread(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    buildTabs();
                }
            });
        }).start();
    }

    private static void saveIcon(String url, File file) {
        // An icon file already present is kept and not fetched again.
        if (!file.exists()) {
            DownLoadAppService.download(url, file, null);
        }
    }

    @Override
    public void getNavigateListFailure(String error) {
        RxToast.showToast(error);
    }

    // Callbacks of the pages.

    @Override
    public void goBackGroundLogin(int index) {
        // A page asks for a background login with its own index, so that page is the one reloaded.
        runOnUiThread(() -> relogin(index));
    }

    @Override
    public void noticeHomeToRequest() {
        mPresenter.validateAccessToken(RxSPTool.getString(this, "accessToken"), RxSPTool.getString(this, "mobileBt"));
    }

    @Override
    public void jumpToService(int type) {
        runOnUiThread(() -> {
            // Type 0 selects the "服务" tab, any other type the "消息" tab, whose web page is then
            // told the type; if the tab is missing nothing happens.
            int index = indexOfTab(type == 0 ? "服务" : "消息");
            if (index < 0) {
                return;
            }
            mBinding.tabBar.setModelIndex(index);
            showPage(index);
            if (type != 0 && mPages[index] instanceof WebFragment) {
                ((WebFragment) mPages[index]).setMessageType(type);
            }
        });
    }

    @Override
    public void dealScan() {
        runOnUiThread(this::goScan);
    }

    @Override
    public void noticeHomeScan() {
        goScan();
    }

    @Override
    public void updateBadge(int count) {
        runOnUiThread(() -> {
            mMessageBadge = count;
            showBadges();
        });
    }

    @Override
    public void updateBadgeWithUrl(String url, int count) {
        runOnUiThread(() -> {
            for (int i = 0; i < barCount(); i++) {
                String page = mEntries.get(i).getDhdz();
                // Every tab whose address contains the reported text gets the count; null on
                // either side matches nothing.
                if (url != null && page != null && page.contains(url)) {
                    setBadge(i, count);
                }
            }
        });
    }

    /** A page reports the unread count of one message type; the message tab shows their sum. */
    @Override
    public void updateBadgeWithType(int type, String msgType) {
        runOnUiThread(() -> {
            int count = 0;
            try {
                // Text that is not a number counts as 0 for that type.
                count = Integer.parseInt(msgType);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mTypeBadges.put(type, count);
            // The sum is recomputed over all types, so a type reported twice replaces its old
            // count; types 1 at 3 and 2 at 4 give 7.
            mMessageBadge = 0;
            for (int i = 0; i < mTypeBadges.size(); i++) {
                mMessageBadge += mTypeBadges.valueAt(i);
            }
            showBadges();
        });
    }

    @Override
    public void onBadgeDeleteNotice(String toChatKey, int deltaCount) {
        // Deltas are added and floored at 0: 2 plus -5 leaves 0.
        mChatBadge = Math.max(0, mChatBadge + deltaCount);
        showBadges();
    }

    /** The "消息" tab shows the pages' count, the chat tab the conversations' count; one tab may be both. */
    private void showBadges() {
        for (int i = 0; i < barCount(); i++) {
            boolean message = "消息".equals(mEntries.get(i).getDhmc());
            boolean chat = "2".equals(mEntries.get(i).getDhlx());
            if (message || chat) {
                // Example: 3 page unreads and 2 chat unreads show 3 and 2 on separate tabs, or 5
                // on a tab that is both.
                setBadge(i, (message ? mMessageBadge : 0) + (chat ? mChatBadge : 0));
            }
        }
        // The launcher icon shows the combined count and is cleared at 0.
        int total = mMessageBadge + mChatBadge;
        if (total > 0) {
            ShortcutBadger.applyCount(this, total);
        } else {
            ShortcutBadger.removeCount(this);
        }
    }

    private void setBadge(int index, int count) {
        // Indexes outside the current tab models are ignored, as the bar may have fewer tabs than
        // there are entries.
        if (index < 0 || index >= mBinding.tabBar.getModels().size()) {
            return;
        }
        NavigationTabBar.Model model = mBinding.tabBar.getModels().get(index);
        if (count > 0) {
            model.updateBadgeTitle(String.valueOf(count));
            model.showBadge();
        } else {
            model.hideBadge();
        }
    }

    @Override
    public void onConversationListRefresh() {
        reloadConversations();
    }

    @Override
    public void onConversationLoadMore() {
        reloadConversations();
    }

    private void reloadConversations() {
        // Both refresh and load-more reload every conversation-list page.
        for (Fragment page : mPages) {
            if (page instanceof ChatListFragment) {
                ((ChatListFragment) page).reloadView();
            }
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if (mUploadMessage != null) {
            // A chooser still pending is answered with null before the new one takes over, so the
            // earlier page is not left without an answer.
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = valueCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // An empty accept type lets any file be picked.
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE);
    }

    @Override
    public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The multi-file handler is made once and reused; its results come back through
        // onActivityResult.
        if (mUploadHandler == null) {
            mUploadHandler = new WebUpLoadHandler(this);
        }
        mUploadHandler.openFileChooser(valueCallback, fileChooserParams);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RxPermissions getRxPermissions() {
        // A new RxPermissions is made on each call.
        return new RxPermissions(this);
    }

    @Override
    public void showMessage(@NonNull String message) {
        RxToast.showToast(message);
    }

    // Presenter answers this screen has no use for.

    @Override
    public void uploadDeviceInfoSuccess(DeviceResponseInfo deviceResponseInfo) {
    }

    @Override
    public void uploadDeviceInfoFailed(String msg) {
    }

    @Override
    public void pushGeTuiSuccess(GeTuiLoginEntity geTuiLoginEntity) {
    }

    @Override
    public void pushGeTuiFailed(String msg) {
    }

    @Override
    public void checkRegisterIdSuccess(GeTuiLoginEntity geTuiLoginEntity) {
    }

    @Override
    public void checkRegisterIdFailure(String msg) {
    }

    @Override
    public void loginOriginSuccess(String appToken, MethodChannel.Result result) {
    }

    @Override
    public void loginOriginFailure(MethodChannel.Result result) {
    }

    @Override
    public void getSchoolInfoSuccess(SchoolEntity schoolEntity) {
    }

    @Override
    public void getSchoolInfoFailed(String errorMsg) {
    }

    @Override
    public void getCurrentVersionSuccess(ZfVersionInfo zfVersionInfo) {
    }

    @Override
    public void getCurrentVersionFailed(String msg) {
    }

    private class PopAdapter extends BaseQuickAdapter<HomeEntity, BaseViewHolder> {

        PopAdapter(List<HomeEntity> data) {
            super(R.layout.item_home_pop, data);
            // The more list holds the entries after the bar, so position p is entry BAR_SIZE + p:
            // with 7 entries, position 1 opens entry 6.
            setOnItemClickListener((adapter, view, position) -> openMoreEntry(BAR_SIZE + position));
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeEntity item) {
            // Items show the entry's unselected icon.
            helper.setText(R.id.tv_pop_name, item.getDhmc());
            ((ImageView) helper.getView(R.id.iv_pop_icon)).setImageDrawable(icon(item, ".png"));
        }
    }
}
