/*
 * Lets the signed-in user change their avatar, phone and email. onCreate fills the fields from the
 * intent and wires the avatar to PhotoPicker. onActivityResult passes the picked path to
 * uploadAvatar, and a code-200 reply replaces mAvatar with the uploaded URL. save posts mAvatar
 * and the current field texts; only a reply with success true sets RESULT_OK and closes. mAvatar
 * is the only state linking the upload to the save.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntityResponse;
import com.belsario.chat.android.easeui.modules.contact.model.AddFriendResponse;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.photopicker.PhotoPicker;
import com.belsario.chat.android.utils.SpTools;

import java.io.File;
import java.util.ArrayList;

/**
 * Edits the user's own avatar, phone and email (extras "image", "phone", "email"). A new avatar
 * picture is uploaded first; save sends all three to MODIFY_INFO and returns RESULT_OK.
 */
public class ContactEditActivity extends EaseBaseActivity {
    /**
     * This request code tells the picker's result apart in onActivityResult.
     */
    private static final int REQUEST_AVATAR = 1;
    /**
     * mAvatar starts as the "image" extra and changes only after a successful upload. With no new
     * picture, or a failed upload, save sends the avatar the screen opened with.
     */
    private String mAvatar;
    private ImageView iv_edit_avatar;
    private EditText et_edit_phone, et_edit_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        // The light-status-bar flag gives dark icons over the blue bar set just above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_contact_edit);
        mAvatar = getIntent().getStringExtra("image");
        iv_edit_avatar = findViewById(R.id.iv_edit_avatar);
        et_edit_phone = findViewById(R.id.et_edit_phone);
        et_edit_email = findViewById(R.id.et_edit_email);
        // A missing extra gives null, which setText shows as an empty field.
        et_edit_phone.setText(getIntent().getStringExtra("phone"));
        et_edit_email.setText(getIntent().getStringExtra("email"));
        Glide.with(this).load(mAvatar).error(R.drawable.default_avatar).into(iv_edit_avatar);
        findViewById(R.id.iv_edit_back).setOnClickListener(v -> finish());
        // The picker is limited to one photo, with no camera, no GIFs and no preview, and its
        // result returns under REQUEST_AVATAR.
        iv_edit_avatar.setOnClickListener(v -> PhotoPicker.builder().setPhotoCount(1).setShowCamera(false)
                .setShowGif(false).setPreviewEnabled(false).start(this, REQUEST_AVATAR));
        findViewById(R.id.btn_edit_save).setOnClickListener(v -> save());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or null data leaves the avatar unchanged.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null && !photos.isEmpty()) {
                // Only the first path is used, which matches the picker's limit of one photo.
                uploadAvatar(photos.get(0));
            }
        }
    }

    private void uploadAvatar(String path) {
        OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.UPLOAD_FILE)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("file", new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            FileEntityResponse reply = new Gson().fromJson(response.body(), FileEntityResponse.class);
                            // A parsed reply with any code other than 200 falls through to the
                            // failure toast. So do unparsable JSON and a null data (which throws
                            // at getFileUrl), through the catch.
                            if (reply.getCode() == 200) {
                                mAvatar = reply.getData().getFileUrl();
                                Glide.with(ContactEditActivity.this).load(mAvatar).error(R.drawable.default_avatar).into(iv_edit_avatar);
                                // The return skips the failure toast below.
                                return;
                            }
                        } catch (Exception ignored) {
                        }
                        Toast.makeText(ContactEditActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // onError covers transport failures; onSuccess runs for any body received
                        // and does its own checks.
                        super.onError(response);
                        Toast.makeText(ContactEditActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void save() {
        OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.MODIFY_INFO)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("avatar", mAvatar)
                .params("sjhm", et_edit_phone.getText().toString())
                .params("dzyx", et_edit_email.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // reply stays null when the body can't be parsed, which selects the
                        // generic failure text.
                        AddFriendResponse reply = null;
                        try {
                            reply = new Gson().fromJson(response.body(), AddFriendResponse.class);
                        } catch (Exception ignored) {
                        }
                        // For example, {"success":true} shows the success toast, sets RESULT_OK
                        // and closes. {"success":false,"message":"x"} shows "x" and keeps the
                        // screen open for another try.
                        if (reply != null && reply.isSuccess()) {
                            Toast.makeText(ContactEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            // The result is set before finish so the caller receives RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(ContactEditActivity.this, reply == null ? "修改失败" : reply.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport failure shows the generic failure text and keeps the screen
                        // open.
                        Toast.makeText(ContactEditActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
