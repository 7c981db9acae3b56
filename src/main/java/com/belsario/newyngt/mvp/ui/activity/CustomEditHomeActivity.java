/*
 * Lets the user switch a customized home layout on or off. The saved preference "customHome" sets
 * the switch's starting position. Each toggle stores "open" or "noOpen" back and posts an
 * UpdateHomeEvent on the default EventBus. The activity registers with EventBus in initData and
 * unregisters in onDestroy.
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

import com.github.iielse.switchbutton.SwitchView;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.vondear.rxtool.RxSPTool;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.R;
import com.belsario.newyngt.mvp.model.entity.UpdateHomeEvent;

import org.simple.eventbus.EventBus;

/**
 * des:编辑首页显示模块
 */
public class CustomEditHomeActivity extends BaseActivity {

    @BindView(R.id.custom_edit_toolbar)
    Toolbar mToolbarCustomEdit;
    @BindView(R.id.sv_custom)
    SwitchView mSvCustom;
    @BindView(R.id.tv_edit_cus_title)
    TextView tv_edit_cus_title;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Gives the status bar the app's blue colour with dark icons, and fitsSystemWindows keeps
        // the layout from sitting under the bar.
        ImmersionBar.with(this).statusBarColor(R.color.common_blue).statusBarDarkFont(true, 0.5f).fitsSystemWindows(true).init();
        return R.layout.activity_custom_edit_home;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        EventBus.getDefault().register(this);

        mToolbarCustomEdit.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回到上一层
                finish();
            }
        });

        //涉及缓存数据判断显示
        if ("open".equals(RxSPTool.getString(this, "customHome"))) {
            // Only the exact value "open" turns the switch on; a missing, empty or "noOpen" value
            // leaves it off.
            mSvCustom.toggleSwitch(true);
        } else {
            mSvCustom.toggleSwitch(false);
        }

        ((TextView)findViewById(R.id.tv_edit_tip)).setTextSize(TypedValue.COMPLEX_UNIT_PX , FontControlUtils.setControlFontSize(this , 16));
        // Both text sizes come from FontControlUtils for the base values 16 (tip) and 18 (title)
        // and are applied as raw pixels, not sp.
        tv_edit_cus_title.setTextSize(TypedValue.COMPLEX_UNIT_PX , FontControlUtils.setControlFontSize(this , 18));

        // The listener moves the switch itself with toggleSwitch before it posts the event and
        // stores the value.
        mSvCustom.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                //开启状态
                view.toggleSwitch(true);

                //通知发生变化
                EventBus.getDefault().post(new UpdateHomeEvent());

                //存储缓存到sp
                RxSPTool.putString(CustomEditHomeActivity.this, "customHome", "open");
            }

            // Off stores "noOpen" rather than clearing the key; any value other than "open" reads
            // as off the next time the screen opens.
            @Override
            public void toggleToOff(SwitchView view) {
                //关闭状态
                view.toggleSwitch(false);

                //通知发生变化
                EventBus.getDefault().post(new UpdateHomeEvent());

                //存储缓存到sp
                RxSPTool.putString(CustomEditHomeActivity.this, "customHome", "noOpen");

            }
        });
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initData, so EventBus stops holding this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
