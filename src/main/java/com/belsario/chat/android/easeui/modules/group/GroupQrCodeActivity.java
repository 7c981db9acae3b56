/*
 * Shows a group's link and QR code as two tabs, each backed by a fragment in a ViewPager. onCreate
 * copies the group name, id, avatar and size from the intent into fields, then builds the views.
 * initView packs those fields into a single Bundle shared by both fragments, hands the fragments
 * and titles to GroupQrAdapter, and links the tab strip to the pager.
 */
package com.belsario.chat.android.easeui.modules.group;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.adapter.GroupQrAdapter;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;

import java.util.ArrayList;

public class GroupQrCodeActivity extends EaseBaseActivity{


    private ImageView iv_group_code_back;
    private TabLayout tab_layout_qr;
    private ViewPager view_pager_qr;
    private GroupQrAdapter pagerAdapter;
    /**
     * Page titles passed to GroupQrAdapter, in the same order as the fragments in mFragment.
     */
    private String[] mTitle = {"群链接","群二维码"};
    private ArrayList<Fragment> mFragment;
    private GroupHrefFragment groupHrefFragment;
    private String mGroupName;
    private String mGroupId;
    private GroupQrPicFragment groupQrPicFragment;
    private String mGroupAvatar;
    private int mGroupSize;
    private TextView tv_title_qr_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_group_qr_code);
        mGroupName = getIntent().getStringExtra("groupName");
        mGroupId = getIntent().getStringExtra("groupId");
        mGroupAvatar = getIntent().getStringExtra("groupAvatar");
        // Defaults to 0 when the caller supplies no size.
        mGroupSize = getIntent().getIntExtra("groupSize",0);
        // Must run after the extras are read, because initView builds the fragment arguments from
        // these fields. initListener comes after initView because it needs the back view that
        // initView looks up.
        initView();
        initListener();
    }

    private void initListener() {
        iv_group_code_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mFragment = new ArrayList<>();
        iv_group_code_back = findViewById(R.id.iv_group_code_back);
        tab_layout_qr = findViewById(R.id.tab_layout_qr);
        view_pager_qr = findViewById(R.id.view_pager_qr);
        tv_title_qr_code = findViewById(R.id.tv_title_qr_code);
        // Size 18 is scaled by FontControlUtils and applied in raw pixels.
        tv_title_qr_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        //设置tab的切换
        TabLayout.Tab tabLink = tab_layout_qr.newTab();
        TabLayout.Tab tabCode = tab_layout_qr.newTab();
        tabLink.setText("群链接");
        tabCode.setText("群二维码");
        tab_layout_qr.addTab(tabLink);
        tab_layout_qr.addTab(tabCode);

        groupHrefFragment = new GroupHrefFragment();
        groupQrPicFragment = new GroupQrPicFragment();
        // One Bundle instance is given to both fragments, so they receive identical arguments.
        Bundle bundle = new Bundle();
        bundle.putString("groupName", mGroupName);
        bundle.putString("groupId", mGroupId);
        bundle.putString("groupAvatar", mGroupAvatar);
        bundle.putInt("groupSize", mGroupSize);
        groupHrefFragment.setArguments(bundle);
        groupQrPicFragment.setArguments(bundle);
        mFragment.add(groupHrefFragment);
        mFragment.add(groupQrPicFragment);

        pagerAdapter = new GroupQrAdapter(getSupportFragmentManager(), mFragment, mTitle);
        view_pager_qr.setAdapter(pagerAdapter);
        // Passing false means the tabs are not rebuilt automatically when the adapter's data set
        // changes.
        tab_layout_qr.setupWithViewPager(view_pager_qr, false);
    }
}
