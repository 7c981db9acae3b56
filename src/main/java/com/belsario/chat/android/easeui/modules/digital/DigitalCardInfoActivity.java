/*
 * Shows the signed-in user's digital card. onCreate reads the user id from preferences and, on API
 * 26 and above, getCard fetches the card with that id encrypted by AESEncrypt; showCard then
 * stores it in mCard and fills the rows. The forward button packs mCard as JSON into a format "9"
 * Message for ForwardActivity. share posts a share record whose reply carries the link for the
 * share sheet. Every request is tagged with the activity and cancelled in onDestroy; below API 26
 * no card loads, so forwarding does nothing and share returns at once.
 */
package com.belsario.chat.android.easeui.modules.digital;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;

import java.util.Random;

/**
 * The user's own digital business card, in the layout of DigitalVisitDetailActivity (which shows
 * other users' cards) without its save-to-contacts button: loads the card, forwards it into a
 * chat as a format "9" message, and shares its link. The requests need API 26 (AESEncrypt).
 */
public class DigitalCardInfoActivity extends EaseBaseActivity {
    /**
     * Null until a card reply succeeds; the forward button does nothing while it is null.
     */
    private DigitalEntity mCard;
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_visit_detail);
        mUserId = SpTools.getString(this, SpKey.USERNAME);
        // The shared layout's btn_edit_card is hidden on this screen.
        findViewById(R.id.btn_edit_card).setVisibility(View.GONE);
        findViewById(R.id.iv_digital_my_info_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_forward_chat).setOnClickListener(v -> {
            if (mCard != null) {
                Message message = new Message();
                // Builds a 64-bit id from the clock's low 31 bits, shifted into the high word,
                // ORed with the absolute value of a random int. For example, clock bits 5 and
                // random 7 give 5 << 32 | 7 = 21474836487.
                message.setId(String.valueOf((System.currentTimeMillis() & 0x7FFFFFFFL) << 32 | Math.abs(new Random().nextInt())));
                message.setFormat("9");
                message.setContent(new Gson().toJson(mCard));
                startActivity(new Intent(this, ForwardActivity.class).putExtra("forwardMessage", message));
            }
        });
        findViewById(R.id.btn_share_card).setOnClickListener(v -> share());
        // AESEncrypt relies on java.util.Base64, which needs API 26, so the card is fetched only
        // from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getCard();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests that are still running, so their callbacks don't reach a destroyed
        // activity.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Encrypts the user id for the card endpoints. A checked failure is rethrown unchecked, so it
     * surfaces from getCard or share while the request is being built.
     */
    private String encryptedId() {
        try {
            return AESEncrypt.getInstance().encrypt(mUserId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void getCard() {
        OkGo.<String>get(SpTools.getString(this, UrlConstant.DIGITAL_KEY) + UrlConstant.DIGITAL_CARD_INFO)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("yhm", encryptedId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            DigitalResponse reply = new Gson().fromJson(response.body(), DigitalResponse.class);
                            // An error code other than 0, or missing data, leaves the screen as it
                            // is with no message; only a parse failure shows the toast.
                            if (reply.getError_code() == 0 && reply.getData() != null) {
                                showCard(reply.getData());
                            }
                        } catch (Exception e) {
                            Toast.makeText(DigitalCardInfoActivity.this, "获取名片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showCard(DigitalEntity card) {
        mCard = card;
        // Glide falls back to the bundled company icon and default avatar when a picture fails to
        // load.
        Glide.with(this).load(card.getXq()).error(R.drawable.icon_company).into((ImageView) findViewById(R.id.iv_company_pic));
        Glide.with(this).load(card.getHeadPortrait()).error(R.drawable.default_avatar).into((ImageView) findViewById(R.id.eiv_digital_avatar));
        ((TextView) findViewById(R.id.tv_digital_name)).setText(card.getXm());
        // Several fields appear twice, once in the header and once in the labelled list below;
        // each row goes through show, which hides it when its value is empty.
        show(R.id.tv_job, R.id.tv_job, "", card.getSjdh());
        show(R.id.tv_company, R.id.tv_company, "", card.getDwmc());
        show(R.id.ll_phone_container, R.id.tv_info_phone, "", card.getYddh());
        show(R.id.ll_email_container, R.id.tv_info_email, "", card.getDzyx());
        show(R.id.ll_locaiton_tip, R.id.tv_info_location, "", card.getBgdz());
        show(R.id.rl_other1, R.id.tv_my_info1, "手机：", card.getYddh());
        show(R.id.rl_other2, R.id.tv_my_info2, "邮箱：", card.getDzyx());
        show(R.id.rl_other3, R.id.tv_my_info3, "地址：", card.getBgdz());
        show(R.id.rl_other4, R.id.tv_my_info4, "公司：", card.getDwmc());
        show(R.id.rl_other5, R.id.tv_my_info5, "职位：", card.getSjdh());
    }

    /** An empty field hides its row. */
    private void show(int rowId, int textId, String label, String value) {
        // A null value counts as empty too, so a field absent from the reply hides its row and
        // leaves its text unchanged.
        boolean has = value != null && !value.isEmpty();
        findViewById(rowId).setVisibility(has ? View.VISIBLE : View.GONE);
        if (has) {
            ((TextView) findViewById(textId)).setText(label + value);
        }
    }

    /** Logs the share on the server, which answers the card's web link, then opens the share sheet. */
    private void share() {
        // Matches the API 26 guard in onCreate, since encryptedId needs AESEncrypt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        OkGo.<String>post(SpTools.getString(this, UrlConstant.DIGITAL_KEY) + UrlConstant.DIGITAL_SHARE_RECORD)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("bfxz", encryptedId())
                .params("fxmb", "")
                .params("fxz", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A reply without data throws here and ends in the failure toast.
                            String url = new Gson().fromJson(response.body(), ShareRecordResponse.class).getData().getH5Url();
                            // A missing or empty link opens nothing and shows no message.
                            if (url != null && !url.isEmpty()) {
                                OnekeyShare oks = new OnekeyShare();
                                oks.setTitle("这是我的数字名片，请惠存");
                                oks.setTitleUrl(url);
                                oks.setText("");
                                oks.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_app));
                                oks.setUrl(url);
                                oks.show(DigitalCardInfoActivity.this);
                            }
                        } catch (Exception e) {
                            Toast.makeText(DigitalCardInfoActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
