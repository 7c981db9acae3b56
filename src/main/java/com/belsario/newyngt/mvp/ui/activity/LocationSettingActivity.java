/*
 * Settings screen that scales three labels to the app's font setting and offers two rows. One row
 * asks the system to exempt the app from battery optimization. The other opens the app's system
 * details page after asking the user to set location to always allow. On Huawei and Honor devices
 * the first row also goes to the details page instead of the battery request. There is no
 * presenter, and component setup does nothing.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.vondear.rxtool.view.RxToast;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.R;

public class LocationSettingActivity extends BaseActivity {

    @BindView(R.id.location_setting_detail_toolbar)
    Toolbar location_setting_detail_toolbar;
    @BindView(R.id.rl_item_1)
    RelativeLayout rl_item_1;
    @BindView(R.id.rl_item_2)
    RelativeLayout rl_item_2;
    @BindView(R.id.tv_location_1)
    TextView tv_location_1;
    @BindView(R.id.tv_location_2)
    TextView tv_location_2;
    @BindView(R.id.tv_location_title)
    TextView tv_location_title;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarColor(R.color.common_blue)
                .statusBarDarkFont(true,0.5f)
                .fitsSystemWindows(true)
                .init();
        return R.layout.activity_location_setting;
    }

    /**
     * True when Build.MANUFACTURER or Build.BRAND equals HUAWEI or HONOR, ignoring case.
     */
    private boolean isHuawei() {
        final String MANUFACTURER = Build.MANUFACTURER;
        final String BRAND = Build.BRAND;
        return MANUFACTURER.equalsIgnoreCase("HUAWEI")
                || MANUFACTURER.equalsIgnoreCase("HONOR")
                || BRAND.equalsIgnoreCase("HUAWEI")
                || BRAND.equalsIgnoreCase("HONOR");
    }

    /***
     * 华为手机跳转至应用详情设置界面
     */
    private void jumpToHuawei(String packname) {
        getAppDetailSettingIntent(this);
    }

    // app后台运行设置
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Unit 0 is pixels, so the size that FontControlUtils returns for base size 18 is applied
        // as a pixel value.
        tv_location_title.setTextSize(0,FontControlUtils.setControlFontSize(LocationSettingActivity.this, 18));
        tv_location_1.setTextSize(0,FontControlUtils.setControlFontSize(LocationSettingActivity.this, 18));
        tv_location_2.setTextSize(0,FontControlUtils.setControlFontSize(LocationSettingActivity.this, 18));

        location_setting_detail_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                String packageName = getPackageName();
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // If the app is already exempt, only a toast is shown and no settings page opens.
                if (pm.isIgnoringBatteryOptimizations(packageName)) {
                    RxToast.showToast("已开启后台运行");
                } else {
                    if (isHuawei()) {
                        jumpToHuawei(packageName);
                    } else {
                        // Requests the exemption directly for this package. Any exception from
                        // starting it is caught, and the tap then has no visible effect.
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
        rl_item_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the user to set location permission to always allow before the details page
                // opens.
                RxToast.showToast("请将定位权限设置为始终允许");
                getAppDetailSettingIntent(LocationSettingActivity.this);
            }
        });

    }

    /**
     * 跳转至应用详情设置页面
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // The new-task flag is set, and the target is the system app-details screen for this app's
        // own package, built from the package scheme and getPackageName.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }
}
