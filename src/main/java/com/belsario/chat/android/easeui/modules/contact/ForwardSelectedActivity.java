/*
 * Shows the ForwardEntity list received in the "selectedList" extra and lets the user remove
 * entries by tapping them. The confirm button returns the trimmed list under the same key with
 * RESULT_OK. The back arrow finishes without setting a result.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.adapter.ForwardSelectedAdapter;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.ForwardEntity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;

import java.io.Serializable;
import java.util.List;

public class ForwardSelectedActivity extends EaseBaseActivity implements TopContactClick {

    private RecyclerView rv_selected_forward;
    private TextView tv_number_select;
    private TextView tv_ture_select;
    private ForwardSelectedAdapter mAdapter;
    private List<ForwardEntity> mList;
    private ImageView iv_select_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使状态栏颜色同标题栏颜色一致
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        // 设置状态栏中的字体为深色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_forward_selected);
        iv_select_back = findViewById(R.id.iv_select_back);
        tv_number_select = findViewById(R.id.tv_number_select);
        tv_ture_select = findViewById(R.id.tv_ture_select);
        rv_selected_forward = findViewById(R.id.rv_selected_forward);
        tv_number_select.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18f));
        tv_ture_select.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16f));
        // The extra must be present, because its size is read straight away for the count label.
        mList = (List<ForwardEntity>) getIntent().getSerializableExtra("selectedList");
        tv_number_select.setText("已选择数量:" + mList.size());
        rv_selected_forward.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter receives mList itself, so removals made in onTopItemClick appear after
        // notifyDataSetChanged.
        mAdapter = new ForwardSelectedAdapter(mList, this, this);
        rv_selected_forward.setAdapter(mAdapter);
        tv_ture_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("selectedList", (Serializable) mList);
                // Returns the list after any removals, which may be empty.
                setResult(RESULT_OK, intent);//向上一个activity传递数据
                finish();
            }
        });
        iv_select_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Removing shifts later items down one place, so the whole list is refreshed; for example, the
     * count goes from 4 to 3.
     */
    @Override
    public void onTopItemClick(int position) {
        mList.remove(position);
        tv_number_select.setText("已选择数量:" + mList.size());
        mAdapter.notifyDataSetChanged();
    }
}
