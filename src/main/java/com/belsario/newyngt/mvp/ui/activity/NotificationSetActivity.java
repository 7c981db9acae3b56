/*
 * Shows a screen of five tappable rows, each opening NotificationDetailActivity with a different
 * number under the key "phone". The base class calls initView to style the status bar and supply
 * the layout id. initData then works on the @BindView fields, so those fields must already be
 * bound when it runs: it rescales the tip texts and attaches listeners. All five row clicks reach
 * the single onClick, which turns the clicked id into a value from 1 to 5.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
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
import com.vondear.rxtool.RxActivityTool;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.R;

/**
 * The activity is itself the click listener for all five rl_ rows, so one switch in onClick
 * handles every row.
 */
public class NotificationSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The navigation button of this toolbar closes the screen; see initListener.
     */
    @BindView(R.id.notification_setting_toolbar)
    Toolbar notification_setting_toolbar;
    @BindView(R.id.tv_notification_tip)
    TextView tv_notification_tip;
    /**
     * These tip labels only have their text size changed in initData. Clicks are taken by the
     * RelativeLayout rows declared below.
     */
    @BindView(R.id.rv_tip_huawei)
    TextView rv_tip_huawei;
    @BindView(R.id.rv_tip_honor)
    TextView rv_tip_honor;
    @BindView(R.id.rv_tip_xiaomi)
    TextView rv_tip_xiaomi;
    @BindView(R.id.rv_tip_oppo)
    TextView rv_tip_oppo;
    @BindView(R.id.rv_tip_vivo)
    TextView rv_tip_vivo;
    /**
     * Each of these rows registers this activity as its listener. Their ids are the cases of the
     * switch in onClick.
     */
    @BindView(R.id.rl_huawei)
    RelativeLayout rl_huawei;
    @BindView(R.id.rl_honor)
    RelativeLayout rl_honor;
    @BindView(R.id.rl_xiaomi)
    RelativeLayout rl_xiaomi;
    @BindView(R.id.rl_oppo)
    RelativeLayout rl_oppo;
    @BindView(R.id.rl_vivo)
    RelativeLayout rl_vivo;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Sets a common_blue status bar with dark icons and makes the content fit below the system
        // bars. This runs before the layout id is handed back.
        ImmersionBar.with(this)
                .statusBarColor(R.color.common_blue)
                .statusBarDarkFont(true, 0.5f)
                .fitsSystemWindows(true).init();
        // The base class inflates the layout from this returned id. The bound fields exist only
        // after that inflation.
        return R.layout.activity_notification_set;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The helper's result is applied with COMPLEX_UNIT_PX, so it is treated as raw pixels and
        // no further unit conversion happens here. The heading uses base 18 and the five row tips
        // use base 16.
        tv_notification_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(NotificationSetActivity.this, 18));
        rv_tip_huawei.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(NotificationSetActivity.this, 16));
        rv_tip_honor.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(NotificationSetActivity.this, 16));
        rv_tip_xiaomi.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(NotificationSetActivity.this, 16));
        rv_tip_oppo.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(NotificationSetActivity.this, 16));
        rv_tip_vivo.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(NotificationSetActivity.this, 16));
        // Listeners are attached last and rely on the same bound views as the sizing lines above.
        initListener();
    }

    private void initListener() {
        notification_setting_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow only finishes this activity.
                finish();
            }
        });
        rl_huawei.setOnClickListener(this);
        rl_honor.setOnClickListener(this);
        rl_xiaomi.setOnClickListener(this);
        rl_oppo.setOnClickListener(this);
        rl_vivo.setOnClickListener(this);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void onClick(View v) {
        // A new Bundle is built on every click. The "phone" value follows the order of the cases:
        // the first row puts 1 and the fifth row puts 5. For example, tapping rl_xiaomi stores 3.
        // An id that matches no case falls through the switch, so nothing is launched.
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.rl_huawei:
                bundle.putInt("phone",1);
                // Passes the bundle as extras, so NotificationDetailActivity can read which row
                // was chosen from the "phone" key.
                RxActivityTool.skipActivity(NotificationSetActivity.this,NotificationDetailActivity.class,bundle);
                break;
            case R.id.rl_honor:
                bundle.putInt("phone",2);
                RxActivityTool.skipActivity(NotificationSetActivity.this,NotificationDetailActivity.class,bundle);
                break;
            case R.id.rl_xiaomi:
                bundle.putInt("phone",3);
                RxActivityTool.skipActivity(NotificationSetActivity.this,NotificationDetailActivity.class,bundle);
                break;
            case R.id.rl_oppo:
                bundle.putInt("phone",4);
                RxActivityTool.skipActivity(NotificationSetActivity.this,NotificationDetailActivity.class,bundle);
                break;
            case R.id.rl_vivo:
                bundle.putInt("phone",5);
                RxActivityTool.skipActivity(NotificationSetActivity.this,NotificationDetailActivity.class,bundle);
                break;
        }
    }
}
