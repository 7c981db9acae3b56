/*
 * Builds a list of option labels, shows them in a vertical RecyclerView through SettingAdapter,
 * and routes row taps back to onTopItemClick, which picks the destination by comparing the tapped
 * label's text. A separate logout text view calls loginOut. loginOut clears stored user data, the
 * push connection, web storage and cookies, starts an asynchronous unbind request, and then opens
 * LoginActivity with all other activities finished. settingList is the shared state: initData
 * builds it, the adapter displays it, clicks read it by position, and onDestroy clears it.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebStorage;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.view.RxToast;
import com.belsario.chat.android.CIMPushManager;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.R;
import com.belsario.newyngt.di.component.DaggerSettingComponent;
import com.belsario.newyngt.mvp.contract.SettingContract;
import com.belsario.newyngt.mvp.model.entity.SchoolEntity;
import com.belsario.newyngt.mvp.presenter.SettingPresenter;
import com.belsario.newyngt.mvp.ui.adapter.SettingAdapter;
import com.belsario.newyngt.utils.shortcutbadger.ShortcutBadger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The TopContactClick callback is how a tapped row's position reaches onTopItemClick.
 */
public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingContract.View, TopContactClick {
    @BindView(R.id.setting_toolbar)
    Toolbar mSettingToolbar;
    @BindView(R.id.setting_recycler)
    RecyclerView mSettingRecycler;
    @BindView(R.id.tv_out_login)
    TextView mTvLogOut;

    @BindView(R.id.tv_setting_tip)
    TextView tv_setting_tip;

    private LinearLayoutManager mManager;
    private SettingAdapter mAdapter;
    /**
     * Row labels in display order. onTopItemClick indexes into this list, so its order must match
     * what the adapter shows.
     */
    private List<String> settingList;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component from the app component and this view, then injects the
        // SettingPresenter required by the base class.
        DaggerSettingComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Applies the same status bar styling as the other settings screens before the layout id
        // is returned.
        ImmersionBar.with(this)
                .statusBarColor(R.color.common_blue)
                .statusBarDarkFont(true, 0.5f)
                .fitsSystemWindows(true).init();
        return R.layout.activity_setting;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The sizes are applied as raw pixels: the heading uses base 18 and the logout text uses
        // base 16.
        tv_setting_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(SettingActivity.this, 18));
        mTvLogOut.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(SettingActivity.this, 16));
        RetrofitUrlManager.getInstance().putDomain("local_url", "http://10.71.60.28:8083/cas");
        String overPushBind = RxSPTool.readJSONCache(SettingActivity.this, "schoolCache");
        SchoolEntity schoolEntity = JSON.parseObject(overPushBind, SchoolEntity.class);
        // This order is the row order: version check, share, an optional third-party binding row,
        // privacy, notifications, font size, home layout, background settings. With thirdThird
        // false there are seven rows. With it true there are eight, and every row after share
        // moves down one position.
        settingList = new ArrayList<>();
        settingList.add(getResources().getString(R.string.check_version));
        settingList.add(getResources().getString(R.string.share_app));
        if (RxSPTool.getBoolean(SettingActivity.this, "thirdThird")) {
            settingList.add("第三方账号绑定");
        }
        settingList.add("隐私政策");
        settingList.add("通知设置");
        settingList.add("字体大小");
        settingList.add("自定义布局");
        settingList.add("后台行为设置");
        // The adapter receives the finished list, so the recycler is set up only after all labels
        // are added.
        initRecycler();
        initListener();
    }

    private void initRecycler() {
        mManager = new LinearLayoutManager(SettingActivity.this);
        // Rows stack vertically in the order of settingList.
        mManager.setOrientation(RecyclerView.VERTICAL);
        mAdapter = new SettingAdapter(settingList, this, this);
        mSettingRecycler.setLayoutManager(mManager);
        mSettingRecycler.setAdapter(mAdapter);
    }

    private void initListener() {
        // The logout text and the list path both lead into the same loginOut routine.
        mTvLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();
            }
        });
        mSettingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onTopItemClick(int pos) {
        // Routing compares text rather than fixed positions, so the optional row doesn't break it.
        // Each label tested here must equal the one added in initData exactly. For example, with
        // thirdThird on, position 2 is 第三方账号绑定 and opens BindSettingActivity. With it off,
        // position 2 is 隐私政策 and opens the privacy page.
        if (getResources().getString(R.string.check_version).equals(settingList.get(pos))) {
            RxActivityTool.skipActivity(SettingActivity.this, VersionCheckActivity.class);
        } else if ("隐私政策".equals(settingList.get(pos))) {
            // The privacy page is a bundled asset shown in CommonWebActivity, using the keys
            // web_tile and web_url.
            Bundle bundle = new Bundle();
            bundle.putString("web_tile", "隐私政策");
            bundle.putString("web_url", "file:///android_asset/privacyLife.html");
            RxActivityTool.skipActivity(SettingActivity.this, CommonWebActivity.class, bundle);
        } else if ("自定义布局".equals(settingList.get(pos))) {
            RxActivityTool.skipActivity(SettingActivity.this, CustomEditHomeActivity.class);
        } else if ("第三方账号绑定".equals(settingList.get(pos))) {
            RxActivityTool.skipActivity(SettingActivity.this, BindSettingActivity.class);
        } else if (getResources().getString(R.string.login_out).equals(settingList.get(pos))) {
            loginOut();
        } else if (getResources().getString(R.string.share_app).equals(settingList.get(pos))) {
            // Share starts CommonWebActivity through a plain Intent with the same two keys, plus
            // web_share set to "1".
            Bundle bundle = new Bundle();
            bundle.putString("web_tile", "APP分享");
            bundle.putString("web_url", "https://portal.example:6643/public/pkg/download/123456789");
            bundle.putString("web_share", "1");
            Intent intent = new Intent(this, CommonWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if ("字体大小".equals(settingList.get(pos))) {
            RxActivityTool.skipActivity(SettingActivity.this, TextSizeActivity.class);
        } else if ("通知设置".equals(settingList.get(pos))) {
            RxActivityTool.skipActivity(SettingActivity.this, NotificationSetActivity.class);
        } else if ("后台行为设置".equals(settingList.get(pos))) {
            RxActivityTool.skipActivity(SettingActivity.this, LocationSettingActivity.class);
        }
    }

    private void loginOut() {
        // Clears the launcher badge count first. Name, avatar and token are then overwritten with
        // empty strings rather than having their keys removed.
        ShortcutBadger.removeCount(SettingActivity.this);
        RxSPTool.putString(SettingActivity.this, "myName", "");
        RxSPTool.putString(SettingActivity.this, "myAvatar", "");
        RxSPTool.putString(SettingActivity.this, "token", "");
        // Stops the push connection and wipes web storage and both persistent and session cookies,
        // so no web session is left for the next login.
        CIMPushManager.destroy(SettingActivity.this);
        WebStorage.getInstance().deleteAllData();
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookies(null);
        // unBindIMEI only enqueues its request and returns, so the navigation below never waits
        // for the server. That request still reads userName and otherPageUrl, which this method
        // does not clear.
        unBindIMEI();

        // Both login flags are reset before leaving, so the stored state says logged out by the
        // time LoginActivity starts.
        RxSPTool.putBoolean(SettingActivity.this, "hasLogin", false);
        RxSPTool.putBoolean(SettingActivity.this, "hasProtocol", false);
        // Finishes every open activity and opens LoginActivity, so pressing back cannot return to
        // the logged-in screens.
        RxActivityTool.skipActivityAndFinishAll(SettingActivity.this, LoginActivity.class);
    }

    private void unBindIMEI() {
        // otherPageUrl is the base of the unbind endpoint. When it is null or empty, no request is
        // sent.
        String otherPageUrl = RxSPTool.getString(SettingActivity.this, "otherPageUrl");
        if (otherPageUrl == null || otherPageUrl.isEmpty()) {
            return;
        }
        // A new client is created for each call. The form carries one field, account, filled from
        // the stored userName.
        OkHttpClient httpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("account", RxSPTool.getString(SettingActivity.this, "userName"))
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(otherPageUrl + "/api/zfMobile/unbindIMEI")
                .build();
        // enqueue returns at once and runs the callbacks off the main thread. Both callbacks
        // switch to the UI thread with runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                SettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure only shows a toast with the exception message. Logout
                        // has already gone ahead regardless.
                        RxToast.showToast(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                SettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            response.code();
                        }
                    }
                });
                response.close();
            }
        });
    }

    private String getCookieValue(String parm, String cookie) {
        String jSessionId = "";
        try {
            String[] split = cookie.split(";");
            for (String value : split
            ) {
                String trim = value.trim();
                if (trim.contains(parm)) {
                    return trim.substring(parm.length());
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return jSessionId;
    }

    @Override
    protected void onDestroy() {
        // Clears and drops the label list before the base teardown. After this point settingList
        // is null, so nothing may index it.
        if (settingList != null) {
            settingList.clear();
            settingList = null;
        }
        super.onDestroy();
    }
}
