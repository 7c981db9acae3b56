/*
 * Lets the user pick an app-wide text scale on a slider, previews it, and then restarts the app so
 * the new scale takes effect. initData reads the stored grade and scale, sizes the labels, and
 * wires the slider and buttons. Each slider change updates two fields, sliceGrade and saveSize,
 * and resizes the preview text. The done button opens a confirmation dialog. Confirming posts an
 * UpdateScaleEvent, writes both fields to preferences, and relaunches the app's launch activity.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.vondear.rxtool.RxSPTool;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.R;
import com.belsario.newyngt.mvp.model.entity.UpdateScaleEvent;
import com.belsario.newyngt.utils.widget.FontResizeView;

import org.simple.eventbus.EventBus;

public class TextSizeActivity extends BaseActivity {

    /**
     * Slider grade 1–7, stored under the key "slideGrade"; grade 2 matches font size 16, which has
     * scale 1.
     */
    private  int sliceGrade=1;
    private TextView tv_pre_size;
    private TextView tv_change_done;
    private FontResizeView font_resize_view;
    private TextView tv_change_size;
    private ImageView iv_change_size;

    /**
     * Returns 0 and sets no layout here; the layout is set inside initData instead.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarColor(R.color.common_blue)
                .statusBarDarkFont(true,0.5f)
                .fitsSystemWindows(true)
                .init();
        // Must run before any findViewById below, or those lookups have no views to find.
        setContentView(R.layout.activity_text_size);
        EventBus.getDefault().register(this);

        sliceGrade=RxSPTool.getInt(this,"slideGrade");
       saveSize= RxSPTool.getFloat(this,"appTextSize");
        // A stored -1 is handled as grade 2, the scale-1 size.
        if(sliceGrade ==-1){
            sliceGrade=2;
        }
        tv_pre_size = findViewById(R.id.tv_pre_size);
        // Starts the preview in pixels from FontControlUtils, with a base of 16; slider changes
        // later switch it to sp.
        tv_pre_size.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));

        tv_change_size = findViewById(R.id.tv_change_size);
        tv_change_size.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));

        tv_change_done = findViewById(R.id.tv_change_done);
        tv_change_done.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));

        iv_change_size = findViewById(R.id.iv_change_size);
        iv_change_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        font_resize_view = findViewById(R.id.font_resize_view);
        // The stored grade is applied before the listener is attached.
        font_resize_view.setSliderGrade(sliceGrade);
        font_resize_view.setOnFontChangeListener(new FontResizeView.OnFontChangeListener() {
            @Override
            public void onFontChange(float fontSize) {
                // Reset to 1 first, so an integer size outside 15–21 previews at scale 1 and keeps
                // the previous grade.
                saveSize=1;
                // The size is truncated to int before matching. For example, 19.0 gives scale 1.3
                // and grade 5.
                switch ((int) fontSize) {
                    case 15:
                        saveSize=0.8f;
                        sliceGrade=1;
                        break;
                    case 16:
                        saveSize=1;
                        sliceGrade=2;
                        break;
                    case 17:
                        saveSize=1.1f;
                        sliceGrade=3;
                        break;
                    case 18:
                        saveSize=1.2f;
                        sliceGrade=4;
                        break;
                    case 19:
                        saveSize=1.3f;
                        sliceGrade=5;
                        break;
                    case 20:
                        saveSize=1.35f;
                        sliceGrade=6;
                        break;
                    case 21:
                        saveSize=1.4f;
                        sliceGrade=7;
                        break;
                }
                // Uses the sp overload of setTextSize. Scale 1.1 gives 17.6sp.
                tv_pre_size.setTextSize(saveSize*16);

            }
        });

        tv_change_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }
    /**
     * Scale factor stored under "appTextSize". It is loaded in initData, so confirming without
     * moving the slider saves the loaded value back.
     */
    private float saveSize;
    /**
     * 关闭操作
     */
    private void closeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("字体设置");
        builder.setMessage("即将重启应用使字体大小设置生效");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new UpdateScaleEvent());
                // Both values are written before the restart, so the relaunched app reads the new
                // grade and scale.
                RxSPTool.putInt(TextSizeActivity.this,"slideGrade",sliceGrade);
                RxSPTool.putFloat(TextSizeActivity.this,"appTextSize",saveSize);

                try {
                    // Pauses one second, closes every activity in this task, then starts the
                    // package's launch intent.
                    Thread.sleep(1000);
                    finishAffinity();
                    Intent i = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(getBaseContext().getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }catch (Exception e){

                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        // Tapping outside dismisses the dialog and saves nothing, just like the cancel button.
        alert.setCanceledOnTouchOutside(true);  //点击空白处关闭
        alert.show();
    }
}
