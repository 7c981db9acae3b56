/*
 * Shows a screen for renaming a chat group: it opens with the group name and id from the launching
 * intent, shows the name with emoticons rendered, and restyles the modify button whenever the
 * edited text differs from the original name. Tapping the button sends the new name, with fixed
 * flags and the stored user name, as a form POST with the stored token as Authorization header. A
 * successful reply returns RESULT_OK to the caller and closes the screen. Two flags, hasChange and
 * canClick, decide whether a tap may start a request.
 */
package com.belsario.chat.android.easeui.modules.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.model.GroupEditResponse;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.EaseSmileUtils;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.utils.SpTools;

public class GroupEditActivity extends EaseBaseActivity {
    private String mGroupName;
    private String mGroupId;
    private Button btn_group_modify;
    /**
     * True only while the edit box text differs from mGroupName. It is set solely by the text
     * watcher and starts false because the initial name matches the original.
     */
    private boolean hasChange = false;
    private EditText et_group_edit;
    /**
     * Blocks a second request while one is in flight: cleared on a tap that starts a request, and
     * set back to true on every outcome (success, server refusal, parse exception, network error).
     */
    private boolean canClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_group_edit);
        TextView tv_create_group = findViewById(R.id.tv_create_group);
        TextView tv_tip_modify_name = findViewById(R.id.tv_tip_modify_name);
        TextView tv_tip_group_content = findViewById(R.id.tv_tip_group_content);

        tv_create_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18f));
        tv_tip_modify_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18f));
        tv_tip_group_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18f));

        Intent intent = getIntent();
        mGroupName = intent.getStringExtra("groupName");
        mGroupId = intent.getStringExtra("groupId");  // 群ID（字符串）
        btn_group_modify = findViewById(R.id.btn_group_modify);
        btn_group_modify.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this,16f));
        et_group_edit = findViewById(R.id.et_group_edit);
        // The stored name is converted to a Spannable so emoticon codes show as images; the later
        // toString in the watcher and in the request gives back the plain characters.
        Spannable nameSpan = EaseSmileUtils.getSmiledText(this, mGroupName);
        et_group_edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this,16f));
        et_group_edit.setText(nameSpan, TextView.BufferType.SPANNABLE);
        // The watcher is attached after setText, so filling in the original name does not fire
        // afterTextChanged and the button keeps its layout style until the user edits.
        et_group_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newName = s.toString();
                // Comparison is exact, so typing a name back to its original value switches the
                // button back to the gray style and makes taps do nothing again.
                if (newName.equals(mGroupName)) {
                    hasChange = false;
                    btn_group_modify.setBackground(getDrawable(R.drawable.bg_modify_btn_normal));
                    btn_group_modify.setTextColor(getColor(R.color.btn_gray_normal));
                } else {
                    hasChange = true;
                    btn_group_modify.setBackground(getDrawable(R.drawable.bg_modify_unnormal));
                    btn_group_modify.setTextColor(getColor(R.color.white));
                }
            }
        });
        // 点击修改
        btn_group_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions must hold: an unchanged name or a pending request makes the tap
                // a no-op.
                if (hasChange && canClick) {
                    canClick = false;
                    modifyGroupRequest();  // 修改群信息请求
                }
            }
        });
        // 返回
        findViewById(R.id.iv_group_edit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 修改群信息请求
     */
    private void modifyGroupRequest() {
        String url = SpTools.getString(GroupEditActivity.this, UrlConstant.BASE_URL)
                + UrlConstant.MODIFY_GROUP_INFO;
        String userName = SpTools.getString(GroupEditActivity.this, SpKey.USERNAME);
        // The request carries the current edit box text as the new name, disturb and top as the
        // string "false", and the stored user name as userId.
        PostRequest<String> request = OkGo.<String>post(url)
                .tag(GroupEditActivity.this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(GroupEditActivity.this, SpKey.TOKEN)))
                .params("disturb", "false")
                .params("groupId", this.mGroupId)  // 群ID - 字符串
                .params("name", et_group_edit.getText().toString())
                .params("top", "false")
                .params("userId", userName);  // 用户名
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    // The reply body is parsed as JSON into GroupEditResponse; malformed JSON, or
                    // a null result from an empty body, throws inside the try and ends in the
                    // catch branch.
                    GroupEditResponse groupEditResponse = gson.fromJson(response.body(), GroupEditResponse.class);
                    groupEditResponse.getCode();
                    if (groupEditResponse.isSuccess()) {
                        canClick = true;
                        Toast.makeText(GroupEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // Setting RESULT_OK before finish lets the launching screen tell a saved
                        // rename from a plain back press.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        canClick = true;
                        // On a refusal the screen stays open with the server's message, so the
                        // user can edit and try again.
                        Toast.makeText(GroupEditActivity.this, groupEditResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    canClick = true;
                    Log.e("GroupEditActivity", "modifyGroupRequest: unexpected response", e);
                    Toast.makeText(GroupEditActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("----", "onError: ");
                // Only the click gate is reset here; the screen stays open with the edited text.
                canClick = true;
            }
        });
    }
}
