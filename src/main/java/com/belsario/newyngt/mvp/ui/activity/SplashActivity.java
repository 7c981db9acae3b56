/*
 * Runs the launch screen: it clears notifications, shows the version, and then either proceeds on
 * a stored privacy consent or asks for it in a dialog. With consent, a delayed handler message
 * fills in the school picture and name, and a one-second fade-and-scale animation ends by routing
 * to home or login. Routing reads shared-preference flags for first launch, login state and last
 * seen version, and clears the login when the stored version is below a forced minimum. Accepting
 * the dialog saves consent and opens the guide, while declining finishes the screen.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxSPTool;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.constant.Constant;
import com.belsario.newyngt.R;
import com.belsario.newyngt.utils.AppUtils;
import com.belsario.newyngt.utils.widget.UpdateDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

/**
 * Title:闪屏页
 */
public class SplashActivity extends AppCompatActivity implements UpdateDialog.ClickCallBack {

    /**
     * Created in a field initializer, so it binds to the looper of the thread constructing the
     * activity, which is the main thread.
     */
    private final MyHandler mHandler = new MyHandler(this);
    /**
     * 图片
     */
    CircleImageView mIvSplash;
    /**
     * 学校名称
     */
    TextView mTvSplashText;
    TextView mTvVersion;
    /**
     * 大图布局
     */
    RelativeLayout mRlPic;

    /**
     * 无网络加载图片
     */
    RelativeLayout mSplashDefault;

    /**
     * xxid
     */
    private String mXxId;
    /**
     * 学校图片地址
     */
    private String mPicUrl;
    /**
     * 学校名称
     */
    private String mSchoolName;
    /**
     * Kept so showThisDialog can refuse to stack a second dialog and onClickDialogChild can
     * dismiss it.
     */
    private UpdateDialog mDialog;
    /**
     * Held only so onDestroy can detach and cancel a running animation.
     */
    private ObjectAnimator mSplashAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // Read before the layout is set; MyHandler shows it later, falling back to a default name
        // when it is null or empty.
        mSchoolName = RxSPTool.getString(this, "schoolName");

        setContentView(R.layout.activity_splash);
        initView();
        mTvVersion.setText(String.format("%s", RxAppTool.getAppVersionName(this)));
        // Only the exact stored value "hasAgree", written by onClickDialogChild, skips the consent
        // dialog; any other value, including none, shows it.
        if ("hasAgree".equals(RxSPTool.getString(this, "initAppAfterAgree"))) {
            sendEmptyMessage();
        } else {
            showThisDialog();
        }
    }

    private void initView() {
        mIvSplash = (CircleImageView) findViewById(R.id.iv_splash);
        mTvSplashText = (TextView) findViewById(R.id.tv_splash_text);

        float fontSize = RxSPTool.getFloat(this, "appTextSize");
        // A stored -1 is treated as no user font scale. For example, 1.2 gives 16 × 1.2 = 19.2 sp,
        // while -1 gives 16 sp.
        float weight = (fontSize == -1) ? 1.0f : fontSize;
        mTvSplashText.setTextSize(16 * weight);

        mRlPic = (RelativeLayout) findViewById(R.id.rl_pic);

        mSplashDefault = (RelativeLayout) findViewById(R.id.splash_default);

        mTvVersion = findViewById(R.id.tv_version);
    }

    /**
     * Returns a device identifier, or the "emptyId" marker when none can be read, so the result is
     * never null.
     */
    public static String getIMEIDeviceId(Context context) {
        String deviceId;
        // From API 29 the ANDROID_ID setting is used directly, with no phone-state permission
        // needed.
        if (Build.VERSION.SDK_INT >= 29) {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Below API 29, a missing READ_PHONE_STATE permission returns the marker without
            // reading any telephony id.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "emptyId";
            }
            // When getDeviceId is non-null, API 26+ reads getImei and older versions keep
            // getDeviceId; when it is null, ANDROID_ID is the fallback.
            if (mTelephony.getDeviceId() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceId = mTelephony.getImei();
                } else {
                    deviceId = mTelephony.getDeviceId();
                }
            } else {
                deviceId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        }
        // Every null result collapses to the same marker, so callers can't tell a missing id from
        // a denied permission.
        return deviceId != null ? deviceId : "emptyId";
    }

    /**
     * 延迟任务
     */
    private void startDelayTask() {
        // Swaps the offline placeholder layout for the picture layout before animating.
        mRlPic.setVisibility(View.VISIBLE);
        mSplashDefault.setVisibility(View.GONE);

        // The animation's end is what moves the user on, so the splash lasts about 500 ms of
        // handler delay plus these 1000 ms.
        ObjectAnimator objectAnimator = loadBigPic(mRlPic, 1000);
        mSplashAnimator = objectAnimator;
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                gotoNextActivity();
            }
        });
        objectAnimator.start();
    }

    /**
     * Builds, but does not start, a linear animator taking the view from transparent and zero size
     * to full opacity and size. Alpha is set to 0 first so the view doesn't flash at full opacity
     * before the first frame.
     */
    private ObjectAnimator loadBigPic(View view, long duration) {
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, alpha, scaleX, scaleY);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new LinearInterpolator());

        return objectAnimator;
    }

    /**
     * 进入下一个页面
     */
    private void gotoNextActivity() {
        // Any value other than the string "false", including an unset one, counts as a first
        // launch: the current version is stored and the user goes to login.
        String s = RxSPTool.getString(getApplicationContext(), "isFirstLaunch");
        if ("false".equals(s)) {
            String last_version = RxSPTool.getString(SplashActivity.this, "last_version");
            // An empty stored version means none was recorded yet, so the login flag is cleared
            // and the version name is saved with "V" removed, e.g. "V2.3.1" becomes "2.3.1".
            if (last_version.isEmpty()) {
                RxSPTool.putBoolean(SplashActivity.this, "hasLogin", false);
                RxSPTool.putString(SplashActivity.this, "last_version", RxAppTool.getAppVersionName(SplashActivity.this).replace("V", ""));
            }
            // This check uses the value read before the write above, so it runs only when a
            // version was already stored. A result of -1 from compareVersion against FORCE_VERSION
            // clears the login flag and records the current version, forcing a fresh login.
            // Exceptions are swallowed, and routing continues with the stored login flag.
            try {
                if (!last_version.isEmpty()) {
                    if (AppUtils.compareVersion(last_version, Constant.Domain.FORCE_VERSION) == -1) {
                        RxSPTool.putBoolean(SplashActivity.this, "hasLogin", false);
                        RxSPTool.putString(SplashActivity.this, "last_version", RxAppTool.getAppVersionName(SplashActivity.this).replace("V", ""));
                    }
                }
            } catch (Exception e) {

            }

            // hasLogin chooses between home and login, and both routes finish the splash so that
            // back does not return here.
            boolean isLogin = RxSPTool.getBoolean(this, "hasLogin");
            if (isLogin) {
                RxActivityTool.skipActivityAndFinish(SplashActivity.this, NewHomeActivity2.class);
            } else {
                gotoLoginActivity();
            }
        } else {
            RxSPTool.putString(SplashActivity.this, "last_version", RxAppTool.getAppVersionName(SplashActivity.this).replace("V", ""));
            gotoLoginActivity();
        }

    }

    /**
     * 进入登录页面
     */
    private void gotoLoginActivity() {
        RxActivityTool.skipActivityAndFinish(SplashActivity.this, LoginActivity.class);
    }

    /**
     * 延迟发送消息，开始闪屏动画
     */
    private void sendEmptyMessage() {
        // The obtained message is used only for its what value; the handler receives a fresh empty
        // message with what 1 after 500 ms.
        Message message = mHandler.obtainMessage();
        message.what = 1;
        mHandler.sendEmptyMessageDelayed(message.what, 500);
    }

    @Override
    protected void onDestroy() {
        // Removing all messages keeps a pending what=1 from starting the animation after destroy.
        // Listeners go before cancel, because cancel would otherwise call onAnimationEnd and
        // navigate away.
        mHandler.removeCallbacksAndMessages(null);
        if (mSplashAnimator != null) {
            mSplashAnimator.removeAllListeners();
            mSplashAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Static and holding the activity weakly, so a queued delayed message doesn't keep a finished
     * activity alive; once the activity is collected, handleMessage does nothing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SplashActivity> mActivity;

        public MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = mActivity.get();
            if (activity != null) {
                if (msg.what == 1) {

                    // A non-empty picture address is loaded with no disk cache and the default
                    // school image on error; otherwise the default image is loaded directly.
                    if (activity.mPicUrl != null && !activity.mPicUrl.isEmpty()) {

                        Glide.with(activity.mIvSplash.getContext())
                                .load(activity.mPicUrl)
                                .apply(new RequestOptions().error(R.mipmap.school_default).diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(activity.mIvSplash);
                    } else {
                        Glide.with(activity.mIvSplash.getContext())
                                .load(R.mipmap.school_default)
                                .apply(new RequestOptions().error(R.mipmap.school_default).diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(activity.mIvSplash);
                    }

                    if (activity.mSchoolName != null && !activity.mSchoolName.isEmpty()) {
                        activity.mTvSplashText.setText(activity.mSchoolName);
                    } else {
                        activity.mTvSplashText.setText("智慧国土");
                    }

                    // Starts the animation only after the image and name are set, so both appear
                    // as the picture layout scales in.
                    activity.startDelayTask();
                }

            }

        }
    }

    /**
     * 展示隐私协议
     */
    private void showThisDialog() {
        // Returns early while a dialog is already showing, so repeated calls don't stack dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        View guideView = LayoutInflater.from(this).inflate(R.layout.privacy_layout, null, false);
        TextView tvGuideContent = guideView.findViewById(R.id.tv_update_content);
        TextView tvGuideTitle = guideView.findViewById(R.id.tv_guide_title);

        Button btnAgree = guideView.findViewById(R.id.btn_agree);
        Button btnNoAgree = guideView.findViewById(R.id.btn_no_agree);

        // The helper's result is applied in pixel units, so it must return a pixel size already
        // scaled from the given base size.
        btnAgree.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(SplashActivity.this, 14));
        btnNoAgree.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(SplashActivity.this, 14));
        tvGuideTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(SplashActivity.this, 18));

        tvGuideContent.setText("感谢您选择智慧国土App!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款; 2. 约定我们的限制责任、免责条款; 3.其他以颜色或加粗进行标识的重要条款。如您对以上协议有任何疑问，可通过客服电话0000-00000000与我们联系。您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击\"同意 并继续”，开始使用我们的产品和服务!");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("感谢您选择智慧国土App!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款; 2. 约定我们的限制责任、免责条款; 3.其他以颜色或加粗进行标识的重要条款。如您对以上协议有任何疑问，可通过客服电话0000-00000000与我们联系。您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击\"同意 并继续”，开始使用我们的产品和服务!");


        // The offsets 63–69 and 70–76 are fixed character positions in the text appended above, so
        // editing that text means recomputing them or the links will cover the wrong characters.
        // Each link opens SimpleWebActivity on a local asset page, using the "web_tile" and
        // "web_url" keys that it reads.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Bundle bundle = new Bundle();
                bundle.putString("web_tile", "隐私政策");
                bundle.putString("web_url", "file:///android_asset/privacyLife.html");
                RxActivityTool.skipActivity(SplashActivity.this, SimpleWebActivity.class, bundle);
                SplashActivity.this.overridePendingTransition(R.anim.translate_left_to_center, R.anim.translate_center_to_right);

            }

            // Keeps the span's default link drawing but removes the underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 63, 69, 0);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("web_tile", "用户协议");
                bundle.putString("web_url", "file:///android_asset/userProtocol.html");
                RxActivityTool.skipActivity(SplashActivity.this, SimpleWebActivity.class, bundle);
                SplashActivity.this.overridePendingTransition(R.anim.translate_left_to_center, R.anim.translate_center_to_right);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 70, 76, 0);
        // Without LinkMovementMethod the TextView would not deliver taps to the clickable spans.
        tvGuideContent.setMovementMethod(LinkMovementMethod.getInstance());


        tvGuideContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(SplashActivity.this, 14));
        tvGuideContent.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);


        mDialog = new UpdateDialog(SplashActivity.this, R.style.stype_update_style, false, guideView);
        mDialog.setOnclickListener(R.id.btn_no_agree, this);
        mDialog.setOnclickListener(R.id.btn_agree, this);

        mDialog.show();
    }

    /**
     * Agreeing dismisses the dialog, stores "hasAgree" so later launches skip the dialog and run
     * the animation, and opens the guide instead of routing through gotoNextActivity. Declining
     * just finishes the activity.
     */
    @Override
    public void onClickDialogChild(int viewId) {
        switch (viewId) {
            case R.id.btn_agree:
                mDialog.dismiss();
                RxSPTool.putString(SplashActivity.this, "initAppAfterAgree", "hasAgree");
                RxActivityTool.skipActivityAndFinish(SplashActivity.this, GuideActivity.class);
                break;
            case R.id.btn_no_agree:
                mDialog.dismiss();
                finish();
                break;
        }
    }
}
