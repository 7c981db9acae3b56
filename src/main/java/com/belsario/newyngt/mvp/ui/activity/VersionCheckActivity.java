/*
 * Shows the app's version screen: a school name and picture read from shared preferences, the
 * installed version name, and two rows, one opening the version history screen and one asking the
 * presenter for the server's current version. When the server reply is newer, the user may first
 * be prompted to enable notifications, then an UpdateDialog is shown; choosing update asks for
 * permissions and starts DownLoadAppService with the download URL. The finished download comes
 * back as an UpdateEvent over EventBus, which stores the file and opens the package installer,
 * detouring through the unknown-sources setting on Android 8.0 and later and resuming in
 * onActivityResult. mVersionInfo and mUpdateFile carry state between these asynchronous steps.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxNetTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.view.RxToast;
import com.vondear.rxui.view.dialog.RxDialogLoading;
import com.vondear.rxui.view.dialog.RxDialogSureCancel;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.constant.Constant;
import com.belsario.newyngt.R;
import com.belsario.newyngt.di.component.DaggerVersionCheckComponent;
import com.belsario.newyngt.mvp.contract.VersionCheckContract;
import com.belsario.newyngt.mvp.model.entity.UpdateEvent;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;
import com.belsario.newyngt.mvp.presenter.VersionCheckPresenter;
import com.belsario.newyngt.utils.AppUtils;
import com.belsario.newyngt.utils.NotificationUtils;
import com.belsario.newyngt.utils.service.DownLoadAppService;
import com.belsario.newyngt.utils.widget.UpdateDialog;

import io.reactivex.functions.Consumer;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 软件版本界面
 */
public class VersionCheckActivity extends BaseActivity<VersionCheckPresenter> implements View.OnClickListener,
        VersionCheckContract.View, UpdateDialog.ClickCallBack {

    /**
     * Created anew on every showLoading call; hideLoading cancels whichever instance was created
     * last.
     */
    private RxDialogLoading mDialogLoading;
    @BindView(R.id.setting_toolbar)
    Toolbar mSettingToolbar;
    @BindView(R.id.tv_app_name)
    TextView mTvAppName;
    @BindView(R.id.tv_version_id)
    TextView mTvVersionId;
    @BindView(R.id.rl_function_introduction)
    RelativeLayout mRlFunctionIntroduction;
    @BindView(R.id.rl_check_new_version)
    RelativeLayout mRlCheckNewVersion;

    @BindView(R.id.tv_tip_version_check)
    TextView tv_tip_version_check;
    @BindView(R.id.tv_tip_version_gn)
    TextView tv_tip_version_gn;
    @BindView(R.id.tv_version_title)
    TextView tv_version_title;

    /**
     * The most recently built update dialog; showUpdateDialog checks it so a second dialog is not
     * stacked over one that is still showing.
     */
    private UpdateDialog mUpdateDialog;
    @BindView(R.id.iv_app)
    ImageView mIvApp;
    /**
     * Id passed to the presenter for the version query; checkVersion sends nothing while it is
     * empty.
     */
    private String mXxId;
    /**
     * Sent to DownLoadAppService as the "download_id" extra.
     */
    private static final int DOWNLOADAPK_ID = 10;
    /**
     * Set only when the server reply is newer than the installed version; gotoDownLoadService and
     * the OPEN_NOTIFICATION result both read it, so they rely on that assignment having happened
     * first.
     */
    private ZfVersionInfo mVersionInfo;
    /**
     * The APK from the last UpdateEvent, kept so the install can resume in onActivityResult after
     * the user grants the unknown-sources permission.
     */
    private File mUpdateFile;

    /**
     * Builds the Dagger component with this activity as the contract view and injects its members,
     * which supplies mPresenter.
     */
    @Override
    public void setupActivityComponent(@NotNull AppComponent appComponent) {
        DaggerVersionCheckComponent
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Blue status bar with dark icons; the returned id is the layout resource for this screen.
        ImmersionBar.with(this).statusBarColor(R.color.common_blue).statusBarDarkFont(true, 0.5f).fitsSystemWindows(true).init();

        return R.layout.activity_version_check;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Registration lets UpdateApk receive download events; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        initListener();
        mSettingToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        killMyself();
                    }
                });
        // Both values come from shared preferences; an empty school name is replaced by
        // placeholder text below.
        String schoolName = RxSPTool.getString(this, "schoolName");
        String schoolPic = RxSPTool.getString(this, "schoolPic");

        mXxId = "123456789";

        mTvAppName.setText(TextUtils.isEmpty(schoolName) ? "暂无数据" : schoolName);
        // FontControlUtils returns a size meant for COMPLEX_UNIT_PX, so the 16, 14 and 18 base
        // sizes are scaled by it rather than used as sp.
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16f));

        tv_tip_version_check.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14f));
        tv_tip_version_gn.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14f));
        tv_version_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18f));

        // The school_default image covers both the loading and failed states; RESOURCE caches the
        // decoded result, not the original download.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.school_default) //图片加载出来前，显示的图片
                .error(R.mipmap.school_default) //图片加载失败后，显示的图片
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(schoolPic)
                .apply(requestOptions)
                .into(mIvApp);
        // Shows the installed version name exactly as the package reports it.
        mTvVersionId.setText(String.format("%s", RxAppTool.getAppVersionName(this)));
    }

    private void initListener() {
        mRlFunctionIntroduction.setOnClickListener(this);
        mRlCheckNewVersion.setOnClickListener(this);
    }

    @Override
    public void launchActivity(@NotNull Intent intent) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked row's id; only the two rows registered in initListener reach
        // this method.
        switch (v.getId()) {
            case R.id.rl_function_introduction:
                RxActivityTool.skipActivity(this, VersionIntroduceActivity.class);
                break;
            case R.id.rl_check_new_version:
                checkVersion();
                break;
            default:
                break;
        }
    }

    /**
     * 版本检查
     */
    private void checkVersion() {
        // The presenter answers through getCurrentVersionSuc or getCurrentVersionFailed.
        if (!TextUtils.isEmpty(mXxId)) {
            mPresenter.getCurrentVersion(mXxId);
        }
    }

    @Override
    public void getCurrentVersionSuc(ZfVersionInfo zfVersionInfo) {
        // A null reply is ignored without any message.
        if (zfVersionInfo != null) {
            String applicationVersion = RxAppTool.getAppVersionName(this);
            // An exact string match means up to date; otherwise both sides lose every "V" before
            // comparing, e.g. installed "V1.2.0" and server "V1.3.0" are compared as "1.2.0" and
            // "1.3.0", and only a result of -1 offers the update.
            if (applicationVersion.equals(zfVersionInfo.getCurrentVersion())) {
                showMessage("当前已是最新版本");
            } else if (AppUtils.compareVersion(applicationVersion.replace("V", ""), zfVersionInfo.getCurrentVersion().replace("V", "")) == -1) {
                mVersionInfo = zfVersionInfo;
                //检查应用是否允许通知
                askNotificationPermission(zfVersionInfo);
            } else {
                // Any other comparison result, such as a server version lower than the installed
                // one, is logged and reported as up to date.
                RxLogTool.e(TAG, "当前服务器版本---->" + zfVersionInfo.getCurrentVersion());
                showMessage("当前已是最新版本");
            }
        }
    }

    /**
     * 检测应用通知栏
     */
    private void askNotificationPermission(ZfVersionInfo zfVersionInfo) {
        // With notifications off, a prompt comes first and the update dialog is opened from its
        // dismiss listener, so both buttons still lead to the update dialog.
        boolean isEnabled = NotificationUtils.isNotificationEnabled(this);
        if (!isEnabled) {
            RxDialogSureCancel notifiDialog = new RxDialogSureCancel(this);
            notifiDialog.setTitle("提示");
            notifiDialog.setContent("应用更新通知栏显示需要开启通知栏权限,是否去打开");
            notifiDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling fires the dismiss listener, so the update dialog appears before
                    // the settings screen is launched.
                    notifiDialog.cancel();
                    try {
                        Intent intent = new Intent();
                        // API 26 and above pass the package under the provider extra; older
                        // versions use the "app_package" and "app_uid" extras with the same
                        // action.
                        if (android.os.Build.VERSION.SDK_INT >= 26) {
                            // android 8.0引导
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                        } else {
                            // android 8.0以下
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        }
                        // The user's return arrives in onActivityResult under OPEN_NOTIFICATION.
                        startActivityForResult(intent, Constant.RequestCode.OPEN_NOTIFICATION);
                    } catch (Exception e) {
                        // If the notification settings screen cannot be started, this app's
                        // details page in system settings is opened instead, under the same
                        // request code.
                        e.printStackTrace();
                        // 其它，跳到应用详情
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
            // Runs whichever button was pressed, because both cancel the dialog.
            notifiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showUpdateDialog(zfVersionInfo.getCurrentVersion(), zfVersionInfo.getContent());
                }
            });
            notifiDialog.show();
        } else {
            showUpdateDialog(zfVersionInfo.getCurrentVersion(), zfVersionInfo.getContent());
        }
    }


    /**
     * 升级对话框
     */
    private void showUpdateDialog(String currentVersion, String content) {
        // The notification flow can call this twice, once on dismiss and again on return from
        // settings; this early return keeps only one dialog on screen.
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            return;
        }
        // Inflated with no parent, so the layout is attached only once the dialog shows it.
        View mUpdateView = LayoutInflater.from(this).inflate(R.layout.version_update_dialog, null, false);
        TextView view = mUpdateView.findViewById(R.id.tv_update_title);
        // The title is the server version followed by the upgrade-prompt text.
        view.setText(String.format("%s升级提示", currentVersion));
        TextView detail = mUpdateView.findViewById(R.id.tv_update_content);
        // The server's change notes are appended after the fixed update_content_main text.
        detail.setText(String.format("%s%s", getResources().getString(R.string.update_content_main), content));

        TextView tv_warning = mUpdateView.findViewById(R.id.tv_warning);
        // The warning is set only for 4G or Wi-Fi; on any other network the layout's own text
        // remains.
        if (RxNetTool.is4G(this)) {
            tv_warning.setText(getString(R.string.update_down_flow));
        } else if (RxNetTool.isWifi(this)) {
            tv_warning.setText(getString(R.string.update_down_wifi));
        }

        // Each of the three buttons reports its id back to onClickDialogChild through the
        // ClickCallBack interface.
        mUpdateDialog = new UpdateDialog(this, R.style.stype_update_style, false, mUpdateView);
        mUpdateDialog.setOnclickListener(R.id.tv_dissmiss, this);
        mUpdateDialog.setOnclickListener(R.id.btn_next_update, this);
        mUpdateDialog.setOnclickListener(R.id.btn_update, this);
        mUpdateDialog.show();
    }

    @Override
    public void getCurrentVersionFailed(String errorMessage) {
        // Server failures surface as a warning toast carrying the presenter's message.
        RxToast.warning(errorMessage);
    }

    @Override
    public void showLoading() {
        // Every call creates a new dialog rather than reusing the previous one.
        mDialogLoading = new RxDialogLoading(this);
        mDialogLoading.setLoadingText("正在检查新版本...");
        mDialogLoading.show();
    }

    @Override
    public void hideLoading() {
        mDialogLoading.cancel();
    }

    @Override
    public void showMessage(@NonNull String message) {
        RxToast.showToast(message);
    }

    @Override
    public void killMyself() {
        this.finish();
    }

    /**
     * Receives the id of the button tapped in the update dialog; every branch closes the dialog.
     */
    @Override
    public void onClickDialogChild(int id) {
        switch (id) {
            case R.id.tv_dissmiss:
                mUpdateDialog.dismiss();
                break;
            case R.id.btn_next_update:
                RxLogTool.e("下次更新");
                mUpdateDialog.dismiss();
                break;
            case R.id.btn_update:
                // The permission request starts before the dialog closes; its answer arrives
                // later, asynchronously.
                checkSavePermission();
                mUpdateDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否允许存储
     */
    private void checkSavePermission() {
        // RxPermissions emits a single true only when all requested permissions are granted; any
        // denial gives false and a toast.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            gotoDownLoadService();
                        } else {
                            RxToast.showToast("请开启存储权限");
                        }
                    }
                });
    }


    /**
     * Handles two returns: from the unknown-sources setting and from the notification settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Install resumes only when the user comes back from the unknown-sources screen with
        // RESULT_OK and a downloaded file is already held.
        if (requestCode == Constant.RequestCode.INSTALL_PERMISS_CODE && resultCode == RESULT_OK) {
            if (mUpdateFile != null) {
                Uri uri = FileProvider.getUriForFile(this, "com.belsario.newyngt.fileProvider", mUpdateFile);
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(install);
                RxLogTool.e(TAG, "弹出安装应用界面");
            } else {
                RxToast.showToast("未获取到安装文件");
            }
        } else if (requestCode == Constant.RequestCode.OPEN_NOTIFICATION) {
            boolean isEnabled = NotificationUtils.isNotificationEnabled(this);
            if (isEnabled) {
                RxLogTool.e(TAG, "通知栏权限已打开");
                showUpdateDialog(mVersionInfo.getCurrentVersion(), mVersionInfo.getContent());
            }
        }
    }

    /**
     * 更新apk事件
     */
    @Subscriber
    public void UpdateApk(UpdateEvent updateEvent) {
        // Events without a file are ignored.
        if (updateEvent.getFile() != null) {
            RxToast.showToast("下载完成!");
            // Stored before installing so the install can be retried after a permission detour.
            mUpdateFile = updateEvent.getFile();
            installApK(updateEvent.getFile());
        }
    }

    /**
     * 安装apk
     */
    private void installApK(File apkFile) {
        //8.0及以上需要安装未知来源应用的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先判断是否有安装未知来源应用的权限
            if (!getPackageManager().canRequestPackageInstalls()) {
                //跳转到设置-允许安装来自未知来源-开启权限
                Uri uri = Uri.parse("package:" + getPackageName());
                // Without install permission, the user is sent to this app's unknown-sources page
                // and the install waits for INSTALL_PERMISS_CODE in onActivityResult.
                Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
                startActivityForResult(intent1, Constant.RequestCode.INSTALL_PERMISS_CODE);
            } else {
                // The file is exposed as a content URI under the authority package name +
                // ".fileProvider", and the read grant lets the installer open it.
                Uri fileUri = FileProvider.getUriForFile(this, RxAppTool.getAppPackageName(this) + ".fileProvider", apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//对目标应用临时授权该Uri所代表的文件
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                startActivity(intent);
                RxLogTool.e(TAG, "弹出安装应用界面");
            }
        } else {
            //8.0以下直接安装
            Uri fileUri = FileProvider.getUriForFile(this, RxAppTool.getAppPackageName(this) + ".fileProvider", apkFile);
            // Older versions skip the unknown-sources check and open the installer directly.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }


    /**
     * 下载apk
     */
    private void gotoDownLoadService() {
        // Relies on mVersionInfo set in getCurrentVersionSuc. The saved file name is the text
        // after the last '/' plus ".apk", e.g. a last segment "app" gives "app.apk"; with no '/',
        // lastIndexOf gives -1 and the whole URL is used.
        String downloadUrl = mVersionInfo.getDownLoadUrl();
        Intent downLoadIntent = new Intent(this, DownLoadAppService.class);
        Bundle bundle = new Bundle();
        bundle.putString("download_url", downloadUrl);
        bundle.putInt("download_id", DOWNLOADAPK_ID);
        bundle.putString("download_file", downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1) + ".apk");
        downLoadIntent.putExtras(bundle);
        startService(downLoadIntent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further UpdateEvent reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
