/*
 * Shows another user's digital business card, whose id arrives as the "visitId" intent extra, and
 * lets the viewer save it to contacts, forward it into a chat or share it. onCreate inflates the
 * layout and binds views in initView. On API 26 and above it then fires two OkGo requests:
 * getUserInfoDetail loads the card and fills the views, and uploadVisitRecord logs the visit. The
 * card is kept in mDigitalEntity, which the save and forward buttons and the permission callback
 * read. Sharing posts a share record, opens the share sheet with the returned link and then calls
 * the visit count endpoint. Every request uses the base URL stored under DIGITAL_KEY and the token
 * stored under SpKey.TOKEN, and AES-encrypts user ids.
 */
package com.belsario.chat.android.easeui.modules.digital;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.model.DigitalEntity;
import com.belsario.chat.android.easeui.model.DigitalResponse;
import com.belsario.chat.android.easeui.model.ShareRecordResponse;
import com.belsario.chat.android.easeui.modules.contact.ForwardActivity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.AESEncrypt;
import com.belsario.chat.android.easeui.widget.EaseImageView;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.Random;

/**
 * 数字名片访问详情界面
 */
public class DigitalVisitDetailActivity extends EaseBaseActivity {

    /**
     * Header containers for phone, email and address; each is hidden as a whole when its field is
     * empty.
     */
    private LinearLayout ll_phone_container;
    private LinearLayout ll_email_container;
    private LinearLayout ll_locaiton_tip;
    private EaseImageView mTvAvatar;
    private TextView mTvJobType;
    private TextView mTvCompany;
    private TextView mTvShowName;
    private TextView mTvPhone;
    private TextView mTvEmail;
    private TextView mTvLocation;
    private ImageView iv_digital_my_info_back;
    /**
     * Card returned by the last successful card request; it stays null until getUserInfoDetail
     * gets error_code 0 with non-null data.
     */
    private DigitalEntity mDigitalEntity;
    private Button btn_edit_card;
    private Button btn_forward_chat;
    private Button btn_share_card;
    /**
     * Detail-list texts; by the binding code, 1 holds the phone, 2 the email, 3 the address, 4 the
     * company and 5 the job title, each with a label prefix.
     */
    private TextView tv_my_info1;
    private TextView tv_my_info2;
    private TextView tv_my_info3;
    private TextView tv_my_info4;
    private TextView tv_my_info5;
    /**
     * Row containers for tv_my_info1 to 5, with the same numbering, shown or hidden together with
     * their text.
     */
    private RelativeLayout rl_other1;
    private RelativeLayout rl_other2;
    private RelativeLayout rl_other3;
    private RelativeLayout rl_other4;
    private RelativeLayout rl_other5;
    /**
     * Card owner's id from the intent; it is encrypted as the user parameter of the card, visit,
     * share and count requests.
     */
    private String mVisitId;
    private ImageView mIvCompanyPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏颜色
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        //状态栏浅色模式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_visit_detail);
        // Read before the requests below, because both of them encrypt this id.
        mVisitId = getIntent().getStringExtra("visitId");
        // Must follow setContentView, since initView looks up views in the inflated layout.
        initView();
        // Requests are sent only on API 26 and above; below that the screen keeps its layout
        // defaults and no visit is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                getUserInfoDetail();
                // The card owner is sent as the visited user and the logged-in username from
                // SpKey.USERNAME as the visitor.
                uploadVisitRecord(mVisitId, SpTools.getString(this, SpKey.USERNAME));
            } catch (Exception e) {
                // Checked exceptions from encryption are rethrown unchecked, so they propagate out
                // of onCreate.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Logs one visit with a GET: bfwz carries the encrypted visited user, fwly the fixed value
     * "ZFY" and fwz the encrypted visitor. Both callbacks ignore the result, so a failed log
     * leaves the screen unchanged. tag(this) groups the request under this activity in OkGo.
     */
    private void uploadVisitRecord(String visitUser, String vistor) throws Exception {
        OkGo.<String>get(SpTools.getString(this, UrlConstant.DIGITAL_KEY) + UrlConstant.DIGITAL_VISIT_RECORD)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("bfwz", AESEncrypt.getInstance().encrypt(visitUser))
                .params("fwly", "ZFY")
                .params("fwz", AESEncrypt.getInstance().encrypt(vistor))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * Fetches the card for mVisitId with a GET that sends the encrypted id as yhm. On success it
     * parses a DigitalResponse, stores the data in mDigitalEntity and binds each field to both the
     * header and the detail list.
     */
    private void getUserInfoDetail() throws Exception {
        OkGo.<String>get(SpTools.getString(this, UrlConstant.DIGITAL_KEY) + UrlConstant.DIGITAL_CARD_INFO)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("yhm", AESEncrypt.getInstance().encrypt(mVisitId))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Any exception in parsing or binding is caught below, so a malformed
                            // body leaves the views as they were.
                            DigitalResponse digitalResponse = new Gson().fromJson(
                                    response.body(), DigitalResponse.class);
                            // Only error_code 0 counts as success; any other code leaves
                            // mDigitalEntity null and the views untouched.
                            if (digitalResponse.getError_code() == 0) {
                                DigitalEntity digitalEntity = digitalResponse.getData();
                                if (digitalEntity != null) {
                                    // Stored before binding, so the buttons can use the card even
                                    // if a later binding step throws.
                                    mDigitalEntity = digitalEntity;
                                    // Images load only for a non-empty URL; otherwise the layout's
                                    // image stays. If a load fails, Glide shows the error drawable
                                    // instead.
                                    if (digitalEntity.getXq() != null && !digitalEntity.getXq().isEmpty()) {
                                        //替换公司图片
                                        Glide.with(DigitalVisitDetailActivity.this).load(digitalEntity.getXq())
                                                .error(R.drawable.icon_company)
                                                .into(mIvCompanyPic);
                                    }
                                    if (digitalEntity.getHeadPortrait() != null && !digitalEntity.getHeadPortrait().isEmpty()) {
                                        //替换显示图片
                                        Glide.with(DigitalVisitDetailActivity.this).load(digitalEntity.getHeadPortrait())
                                                .error(R.drawable.default_avatar)
                                                .into(mTvAvatar);
                                    }
                                    if (digitalEntity.getXm() != null && !digitalEntity.getXm().isEmpty()) {
                                        //替换名称
                                        mTvShowName.setText(digitalEntity.getXm());
                                    }
                                    // Each field below follows one rule: when it is non-null and
                                    // non-empty, its view is made visible and set; otherwise the
                                    // view is hidden with GONE so it takes no space.
                                    if (mDigitalEntity.getSjdh() != null && !mDigitalEntity.getSjdh().isEmpty()) {
                                        //替换称号
                                        mTvJobType.setVisibility(View.VISIBLE);
                                        mTvJobType.setText(mDigitalEntity.getSjdh());
                                    } else {
                                        mTvJobType.setVisibility(View.GONE);
                                    }
                                    if (mDigitalEntity.getDwmc() != null && !mDigitalEntity.getDwmc().isEmpty()) {
                                        //替换公司
                                        mTvCompany.setVisibility(View.VISIBLE);
                                        mTvCompany.setText(mDigitalEntity.getDwmc());
                                    } else {
                                        mTvCompany.setVisibility(View.GONE);
                                    }
                                    // The phone appears twice, in this header container and in
                                    // detail row 1, so both must be kept in step when the field
                                    // changes.
                                    if (mDigitalEntity.getYddh() != null && !mDigitalEntity.getYddh().isEmpty()) {
                                        ll_phone_container.setVisibility(View.VISIBLE);
                                        //替换手机号
                                        mTvPhone.setVisibility(View.VISIBLE);
                                        mTvPhone.setText(mDigitalEntity.getYddh());
                                    } else {
                                        ll_phone_container.setVisibility(View.GONE);
                                    }
                                    if (mDigitalEntity.getDzyx() != null && !mDigitalEntity.getDzyx().isEmpty()) {
                                        ll_email_container.setVisibility(View.VISIBLE);
                                        //替换邮箱
                                        mTvEmail.setVisibility(View.VISIBLE);
                                        mTvEmail.setText(mDigitalEntity.getDzyx());
                                    } else {
                                        ll_email_container.setVisibility(View.GONE);
                                    }
                                    if (mDigitalEntity.getBgdz() != null && !mDigitalEntity.getBgdz().isEmpty()) {
                                        ll_locaiton_tip.setVisibility(View.VISIBLE);
                                        //替换地址
                                        mTvLocation.setVisibility(View.VISIBLE);
                                        mTvLocation.setText(mDigitalEntity.getBgdz());
                                    } else {
                                        ll_locaiton_tip.setVisibility(View.GONE);
                                    }
                                    //替换详细信息
                                    if (mDigitalEntity.getSjdh() != null && !mDigitalEntity.getSjdh().isEmpty()) {
                                        rl_other5.setVisibility(View.VISIBLE);
                                        tv_my_info5.setVisibility(View.VISIBLE);
                                        tv_my_info5.setText("职位：" + mDigitalEntity.getSjdh());
                                    } else {
                                        tv_my_info5.setVisibility(View.GONE);
                                        rl_other5.setVisibility(View.GONE);
                                    }
                                    //替换详细信息
                                    if (mDigitalEntity.getDwmc() != null && !mDigitalEntity.getDwmc().isEmpty()) {
                                        rl_other4.setVisibility(View.VISIBLE);
                                        tv_my_info4.setVisibility(View.VISIBLE);
                                        tv_my_info4.setText("公司：" + mDigitalEntity.getDwmc());
                                    } else {
                                        rl_other4.setVisibility(View.GONE);
                                        tv_my_info4.setVisibility(View.GONE);
                                    }
                                    //替换详细信息
                                    if (mDigitalEntity.getYddh() != null && !mDigitalEntity.getYddh().isEmpty()) {
                                        rl_other1.setVisibility(View.VISIBLE);
                                        tv_my_info1.setVisibility(View.VISIBLE);
                                        tv_my_info1.setText("手机：" + mDigitalEntity.getYddh());
                                    } else {
                                        rl_other1.setVisibility(View.GONE);
                                        tv_my_info1.setVisibility(View.GONE);
                                    }
                                    //替换详细信息
                                    if (mDigitalEntity.getDzyx() != null && !mDigitalEntity.getDzyx().isEmpty()) {
                                        rl_other2.setVisibility(View.VISIBLE);
                                        tv_my_info2.setVisibility(View.VISIBLE);
                                        tv_my_info2.setText("邮箱：" + mDigitalEntity.getDzyx());
                                    } else {
                                        rl_other2.setVisibility(View.GONE);
                                        tv_my_info2.setVisibility(View.GONE);
                                    }
                                    //替换详细信息
                                    if (mDigitalEntity.getBgdz() != null && !mDigitalEntity.getBgdz().isEmpty()) {
                                        rl_other3.setVisibility(View.VISIBLE);
                                        tv_my_info3.setVisibility(View.VISIBLE);
                                        tv_my_info3.setText("地址：" + mDigitalEntity.getBgdz());
                                    } else {
                                        rl_other3.setVisibility(View.GONE);
                                        tv_my_info3.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Continues the contact save after the runtime permission dialog started by btn_edit_card.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 111 is the request code passed to requestPermissions in btn_edit_card; the two must
            // match for the result to be handled here.
            case 111:
                // Index 0 is checked because only WRITE_CONTACTS was requested. An empty
                // grantResults, as when the dialog is cancelled, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addContact(this, mDigitalEntity.getXm(), mDigitalEntity.getYddh(), mDigitalEntity.getDzyx(),
                            mDigitalEntity.getDwmc(), mDigitalEntity.getSjdh());
                } else {
                    Toast.makeText(this, "通讯录权限已拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Binds every view field and wires the back, save-contact, forward and share buttons. It must
     * run before any request callback touches the views.
     */
    private void initView() {
        mIvCompanyPic = (ImageView) findViewById(R.id.iv_company_pic);
        mTvAvatar = (EaseImageView) findViewById(R.id.eiv_digital_avatar);
        mTvShowName = (TextView) findViewById(R.id.tv_digital_name);
        mTvJobType = (TextView) findViewById(R.id.tv_job);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mTvPhone = (TextView) findViewById(R.id.tv_info_phone);
        mTvEmail = (TextView) findViewById(R.id.tv_info_email);
        mTvLocation = (TextView) findViewById(R.id.tv_info_location);
        ll_phone_container = (LinearLayout) findViewById(R.id.ll_phone_container);
        ll_email_container = (LinearLayout) findViewById(R.id.ll_email_container);
        ll_locaiton_tip = (LinearLayout) findViewById(R.id.ll_locaiton_tip);
        iv_digital_my_info_back = findViewById(R.id.iv_digital_my_info_back);
        btn_edit_card = findViewById(R.id.btn_edit_card);
        btn_forward_chat = findViewById(R.id.btn_forward_chat);
        btn_share_card = findViewById(R.id.btn_share_card);
        tv_my_info1 = findViewById(R.id.tv_my_info1);
        tv_my_info2 = findViewById(R.id.tv_my_info2);
        tv_my_info3 = findViewById(R.id.tv_my_info3);
        tv_my_info4 = findViewById(R.id.tv_my_info4);
        tv_my_info5 = findViewById(R.id.tv_my_info5);
        rl_other1 = findViewById(R.id.rl_other1);
        rl_other2 = findViewById(R.id.rl_other2);
        rl_other3 = findViewById(R.id.rl_other3);
        rl_other4 = findViewById(R.id.rl_other4);
        rl_other5 = findViewById(R.id.rl_other5);
        iv_digital_my_info_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Despite its name, this button saves the card as a contact. If WRITE_CONTACTS is already
        // granted it calls addContact at once; otherwise the save continues in
        // onRequestPermissionsResult.
        btn_edit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存联系人
                if (mDigitalEntity == null) {
                    return;
                }
                if (ActivityCompat.checkSelfPermission(DigitalVisitDetailActivity.this, Manifest.permission.WRITE_CONTACTS) ==
                        PackageManager.PERMISSION_GRANTED) {
                    addContact(DigitalVisitDetailActivity.this, mDigitalEntity.getXm(), mDigitalEntity.getYddh(), mDigitalEntity.getDzyx(),
                            mDigitalEntity.getDwmc(), mDigitalEntity.getSjdh());
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, 111);
                }
            }
        });
        // Forwards the card into a chat. The whole DigitalEntity is serialized to JSON as the
        // message content, marked with format "9" and given a fresh id from createSessionId.
        btn_forward_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDigitalEntity == null) {
                    return;
                }
                Message message = new Message();
                message.setId(String.valueOf(createSessionId()));
                message.setFormat("9");
                message.setContent(new Gson().toJson(mDigitalEntity));
                Intent intent = new Intent(DigitalVisitDetailActivity.this, ForwardActivity.class);
                // Message goes through the intent as a serializable or parcelable extra, under the
                // key "forwardMessage", which ForwardActivity reads.
                intent.putExtra("forwardMessage", message);
                startActivity(intent);
            }
        });
        // Sharing runs in two steps: first the share record is posted, then the share sheet opens
        // from that response, so the share only happens if the POST succeeds.
        btn_share_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        // Share mode and sharer are sent as empty strings; only the card owner's
                        // id is given.
                        uploadShareRecord(mVisitId, "", "");
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }


    /**
     * Opens the system contact editor prefilled with the card, rather than writing to the contacts
     * provider directly, so the user confirms the save. It returns true once the editor is started
     * and false if building the rows or launching throws.
     */
    public boolean addContact(Context context, String name, String telPhone, String email, String icompany, String ijob) {
        try {
            ArrayList<ContentValues> values = new ArrayList<>();
            ContentValues nickvalues = new ContentValues();
            // Each row carries its MIMETYPE so the contacts app knows which data kind the row's
            // other columns belong to.
            nickvalues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
            nickvalues.put(ContactsContract.CommonDataKinds.Nickname.NAME, name);
            values.add(nickvalues);

            ContentValues phonevalues = new ContentValues();
            phonevalues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            phonevalues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, telPhone);
            // The number is stored as a mobile number, and the email below is stored as a work
            // address.
            phonevalues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            values.add(phonevalues);

            // Company and job title go into one Organization row.
            ContentValues orgvalues = new ContentValues();
            orgvalues.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            orgvalues.put(ContactsContract.CommonDataKinds.Organization.COMPANY, icompany);
            orgvalues.put(ContactsContract.CommonDataKinds.Organization.TITLE, ijob);
            values.add(orgvalues);

            ContentValues emailvalues = new ContentValues();
            emailvalues.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            emailvalues.put(ContactsContract.CommonDataKinds.Email.ADDRESS, email);
            emailvalues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            values.add(emailvalues);

            // ACTION_INSERT on Contacts.CONTENT_URI opens the insert screen; the NAME extra sets
            // the display name and the DATA extra adds the rows built above.
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, values);
            startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Builds a 64-bit message id from the time and a random number. The time is masked to its low
     * 31 bits and shifted into the upper half, and the random value is ORed into the lower 32
     * bits. For example, masked time 5 and random 7 give 5 << 32 | 7 = 21474836487.
     */
    private long createSessionId() {
        Random random = new Random();
        long id = Math.abs(random.nextInt());
        long time = System.currentTimeMillis() & 0x7FFFFFFF;
        return time << 32 | id;
    }

    /**
     * Posts a share record. bfxz carries the encrypted card owner, while fxmb and fxz are sent as
     * given, unencrypted. The response holds the H5 link that is shared.
     */
    private void uploadShareRecord(String shareUser, String shareMode, String sharer) throws Exception {
        OkGo.<String>post(SpTools.getString(this, UrlConstant.DIGITAL_KEY) + UrlConstant.DIGITAL_SHARE_RECORD)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("bfxz", AESEncrypt.getInstance().encrypt(shareUser))
                .params("fxmb", shareMode)
                .params("fxz", sharer)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A missing data object makes the getH5Url call throw; the catch below
                            // then shows a failure message, skipping both the share sheet and the
                            // visit count request.
                            ShareRecordResponse afterShareResponse = new Gson().fromJson(response.body(),
                                    ShareRecordResponse.class);
                            String url = afterShareResponse.getData().getH5Url();
                            // The share sheet opens only for a non-empty link, but the visit count
                            // request below is sent either way.
                            if (url != null && !url.isEmpty()) {
                                // Fixed title with empty body text; the link carries the card.
                                showShare("这是我的数字名片，请惠存", "", url);
                            }
                            // Called after the share sheet is launched, not after the share
                            // completes.
                            getVisitData();
                        } catch (Exception e) {
                            Toast.makeText(DigitalVisitDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * GETs the visit count for the encrypted card owner id (yhm); both callbacks ignore the
     * result, so nothing on screen changes.
     */
    private void getVisitData() throws Exception {
        OkGo.<String>get(SpTools.getString(this, UrlConstant.DIGITAL_KEY) + UrlConstant.DIGITAL_VISIT_COUNT)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("yhm", AESEncrypt.getInstance().encrypt(mVisitId))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * Opens ShareSDK's one-key share dialog for the given link. The title link and the shared URL
     * are the same value, and the app icon resource is decoded into the thumbnail image each time.
     */
    private void showShare(String title, String content, String url) {
        OnekeyShare oks = new OnekeyShare();
        // 标题
        oks.setTitle(title);
        // 标题链接
        oks.setTitleUrl(url);
        // 分享文本
        oks.setText(content);
        // 分享图片
        oks.setImageData(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.icon_app));
        // 分享链接
        oks.setUrl(url);

        // 启动分享GUI
        oks.show(this);
    }

}
