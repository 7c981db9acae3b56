/*
 * Shows a numbered list of notification-setting steps picked by an integer extra. The extra
 * selects a brand name for the tip line and a string array of steps, and initData spreads that
 * array over thirteen fixed TextViews. initView only styles the status bar and returns the layout
 * id. initData wires the toolbar back button and fills the views, and relies on the @BindView
 * fields already being bound.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.R;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * The steps that turn on notifications on one phone brand: extra "phone" 1 Huawei, 2 Honor,
 * 3 Xiaomi, 4 OPPO, 5 vivo. Rows beyond the brand's steps are hidden.
 */
public class NotificationDetailActivity extends BaseActivity {
    /**
     * BRANDS and STEPS are parallel arrays, so index i in one must match index i in the other.
     * Adding a brand means adding to both at the same position. The brand index is the extra minus
     * one.
     */
    private static final int[] BRANDS = {R.string.noti_brand_huawei, R.string.noti_brand_honor,
            R.string.noti_brand_xiaomi, R.string.noti_brand_oppo, R.string.noti_brand_vivo};
    private static final int[] STEPS = {R.array.noti_steps_huawei, R.array.noti_steps_honor,
            R.array.noti_steps_xiaomi, R.array.noti_steps_oppo, R.array.noti_steps_vivo};

    @BindView(R.id.notification_setting_detail_toolbar)
    Toolbar notification_setting_detail_toolbar;
    @BindView(R.id.tv_notification_detail_tip)
    TextView tv_notification_detail_tip;
    @BindView(R.id.tv_noti_1)
    TextView tv_noti_1;
    @BindView(R.id.tv_noti_2)
    TextView tv_noti_2;
    @BindView(R.id.tv_noti_3)
    TextView tv_noti_3;
    @BindView(R.id.tv_noti_4)
    TextView tv_noti_4;
    @BindView(R.id.tv_noti_5)
    TextView tv_noti_5;
    @BindView(R.id.tv_noti_6)
    TextView tv_noti_6;
    @BindView(R.id.tv_noti_7)
    TextView tv_noti_7;
    @BindView(R.id.tv_noti_8)
    TextView tv_noti_8;
    @BindView(R.id.tv_noti_9)
    TextView tv_noti_9;
    @BindView(R.id.tv_noti_10)
    TextView tv_noti_10;
    @BindView(R.id.tv_noti_11)
    TextView tv_noti_11;
    @BindView(R.id.tv_noti_12)
    TextView tv_noti_12;
    @BindView(R.id.tv_noti_13)
    TextView tv_noti_13;

    /**
     * Nothing is injected for this screen, so component setup is left empty.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Status bar colour and dark-font settings are applied before the layout id is handed
        // back.
        ImmersionBar.with(this)
                .statusBarColor(R.color.common_blue)
                .statusBarDarkFont(true, 0.5f)
                .fitsSystemWindows(true).init();
        return R.layout.activity_notification_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        notification_setting_detail_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra defaults to 1, which is the first brand.
        int phone = getIntent().getIntExtra("phone", 1);
        // Any value outside 1..BRANDS.length also falls back to index 0. For example, phone 0 or 7
        // shows the first brand, and phone 3 gives index 2.
        int brand = phone >= 1 && phone <= BRANDS.length ? phone - 1 : 0;
        // The brand name is passed as a format argument into the tip string.
        tv_notification_detail_tip.setText(getString(R.string.noti_detail_tip, getString(BRANDS[brand])));
        // The value from FontControlUtils is applied in raw pixels (COMPLEX_UNIT_PX), so it has to
        // be a device-scaled size.
        tv_notification_detail_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        String[] steps = getResources().getStringArray(STEPS[brand]);
        // Thirteen rows cap how many steps can appear; entries in a brand array past the
        // thirteenth are never shown.
        TextView[] rows = {tv_noti_1, tv_noti_2, tv_noti_3, tv_noti_4, tv_noti_5, tv_noti_6, tv_noti_7,
                tv_noti_8, tv_noti_9, tv_noti_10, tv_noti_11, tv_noti_12, tv_noti_13};
        for (int i = 0; i < rows.length; i++) {
            // Every row gets its visibility set, and rows past the array's end become GONE so they
            // take no space. For example, 9 steps show rows 1 to 9 and hide rows 10 to 13.
            rows[i].setVisibility(i < steps.length ? View.VISIBLE : View.GONE);
            if (i < steps.length) {
                // The one-based number and ". " are added here, in front of each array entry.
                rows[i].setText((i + 1) + ". " + steps[i]);
                rows[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
            }
        }
    }
}
