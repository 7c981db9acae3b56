/*
 * Shows the organization tree for the department whose code and name arrive in the "bmdm" and
 * "bmmc" extras, using the name as the title. On first creation it adds a
 * CompanyOrganizationFragment with the code as "fid" and the name as "groupname". On create and on
 * destroy it writes a null contact list through DataUtils, clearing stored organization data on
 * entry and on exit.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belsario.chat.R;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;

public class ContactZZActivity extends EaseBaseActivity {

    private CompanyOrganizationFragment fragmentCompany;

    private String mTitle;
    private String bmmc;
    private String bmdm;
    private ImageView iv_zzback;
    private TextView tv_title_zz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();

        window.setStatusBarColor(getResources().getColor(R.color.common_blue));
        // The light status bar flag draws dark status icons over the blue bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_contact_zz);
        // 清空组织架构聊天数据
        DataUtils.writeContactListToFile(null,this);
        bmmc = getIntent().getStringExtra("bmmc");
        bmdm = getIntent().getStringExtra("bmdm");
        mTitle = bmmc;
        iv_zzback = findViewById(R.id.iv_zzback);
        tv_title_zz = findViewById(R.id.tv_title_zz);

        //字体大小设置
        tv_title_zz.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                FontControlUtils.
                        setControlFontSize(this,
                                18.0f));
        tv_title_zz.setText(mTitle);
        // After recreation, the FragmentManager restores the fragment with its arguments, so only
        // the reference is looked up. Adding it again would stack a second copy.
        if (savedInstanceState == null) {
            fragmentCompany = new CompanyOrganizationFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft_company = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("fid",bmdm);
            bundle.putString("groupname",bmmc);
            fragmentCompany.setArguments(bundle);
            ft_company.add(R.id.rl_main,fragmentCompany);
            ft_company.commit();
        } else {
            fragmentCompany = (CompanyOrganizationFragment) getSupportFragmentManager().findFragmentById(R.id.rl_main);
        }
        iv_zzback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactZZActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored organization list again so that nothing from this visit is kept after
        // it.
        DataUtils.writeContactListToFile(null,this);
    }
}
