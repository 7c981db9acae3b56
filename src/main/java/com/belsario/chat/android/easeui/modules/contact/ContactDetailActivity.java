/*
 * Shows the profile of one user, whose id arrives in the "name" extra, and drives the actions
 * available from that profile. onCreate binds the views and wires the listeners, then calls
 * getUserData; its response fills entity, chatKey, isFriend and mXm, which most later handlers
 * read. getUserData also picks which rows are visible, from three inputs: friend status, whether
 * the profile is the logged-in user's own, and the "flag" extra. Adding, accepting and deleting a
 * friend all POST to the same ADD_FRIEND endpoint and differ only in the "method" parameter. The
 * top and do-not-disturb switches POST to the server and, on a 200 reply, mirror the change in the
 * local store through DataUtils. The activity registers on the default EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.github.iielse.switchbutton.SwitchView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.model.DigitalEntity;
import com.belsario.chat.android.easeui.model.DigitalResponse;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.modules.chat.ChatActivity;
import com.belsario.chat.android.easeui.modules.contact.model.AddFriendResponse;
import com.belsario.chat.android.easeui.modules.contact.model.TopContactResponse;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntityResponse;
import com.belsario.chat.android.easeui.modules.conversation.NewSearchLocalActivity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.AESEncrypt;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.utils.ScreenUtil;
import com.belsario.chat.android.easeui.widget.EaseImageView;
import com.belsario.chat.android.easeui.widget.imageviewer.ImageViewer;
import com.belsario.chat.android.easeui.widget.imageviewer.loader.GlideImageLoader;
import com.belsario.chat.android.model.ClearMessageEvent;
import com.belsario.chat.android.utils.SpTools;

import org.simple.eventbus.EventBus;

/**
 * 联系人详情界面
 */
public class ContactDetailActivity extends EaseBaseActivity {

    private ImageView iv_detail_back;
    private RelativeLayout rl_send_msg, rl_add_friend, rl_phone_container, rl_email_container, rl_ty_friend,
            rl_single_top, rl_single_disturb, rl_chat_record, rl_delete_chat_record;
    private TextView tv_username, tv_usergh, tv_userbm, tv_phone, tv_email, tv_joobtime;
    private SwitchView iv_chat_top, iv_chat_disturb;
    private ImageView iv_detail_more;
    /**
     * Copied from the server reply in getUserData, where it picks the friend or stranger layout
     * when mFlag is 0.
     */
    private boolean isFriend;
    /**
     * Stays null until a getUserData reply parses. The phone and avatar click handlers check it
     * for null before they read it.
     */
    private UserEntity entity;
    /**
     * mUserGh is the target user id taken from the "name" extra. It is compared with the stored
     * USERNAME to detect the user's own profile. mTargetContent receives the card data that
     * getUserInfoDetail re-serializes to JSON.
     */
    private String mUserGh, mTargetContent;
    /**
     * Key of the one-to-one conversation with this user, as returned by getUserData. Local
     * message, top and disturb operations use it, and so do the server calls, so it is null until
     * the first reply arrives.
     */
    private String chatKey;
    private EaseImageView iv_user;
    /**
     * When the extra equals "1", the back button always hides the keyboard and finishes, whatever
     * formDelete says.
     */
    private String jumpType;
    /**
     * Becomes true only after deleteFriends succeeds. The back button then opens the home screen
     * instead of simply finishing.
     */
    private boolean formDelete;
    /**
     * Display name from the profile reply. It is passed to the chat screen and inserted into the
     * clear-history prompt.
     */
    private String mXm;

    /**
     * 进入来源标记：非0时显示同意好友入口
     */
    private int mFlag = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the bus no longer holds this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paints a blue status bar. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status icons
        // drawn over it.
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_contact_detail);
        // Registration must happen before anything is posted to this activity. onDestroy removes
        // it.
        EventBus.getDefault().register(this);

        mUserGh = getIntent().getStringExtra("name");
        jumpType = getIntent().getStringExtra("jumpType");
        // A missing extra gives 0, which means the normal friend or stranger layout. Any other
        // value makes getUserData show only the accept-friend row.
        mFlag = getIntent().getIntExtra("flag", 0);
        // Each new instance starts out in the not-yet-deleted state.
        formDelete = false;
        // Binds every view field. It must run before any listener or visibility call below, or
        // those calls would hit null views.
        initView();

        // Own-profile check. The friend and chat rows are hidden at once, before the network
        // reply, so they never flash on screen. getUserData applies the same hides again after it
        // redraws.
        if (SpTools.getString(this, SpKey.USERNAME).equals(mUserGh)){
            rl_add_friend.setVisibility(View.GONE);
            rl_single_top.setVisibility(View.GONE);
            rl_single_disturb.setVisibility(View.GONE);
            rl_chat_record.setVisibility(View.GONE);
            rl_delete_chat_record.setVisibility(View.GONE);

            // On their own profile the user gets the edit screen instead of the popup menu.
            iv_detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current avatar, phone and email from entity, so entity must
                    // already be loaded when this is tapped.
                    if (entity == null) return;
                    Intent intent = new Intent(ContactDetailActivity.this, ContactEditActivity.class);
                    intent.putExtra("image", entity.getAvatar());
                    intent.putExtra("phone", entity.getSjhm());
                    intent.putExtra("email", entity.getDzyx());
                    // Request code 77 is matched in onActivityResult, which reloads the profile
                    // after an edit that returned OK.
                    startActivityForResult(intent, 77);
                }
            });
        } else {
            iv_detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For anyone else, the more icon opens the recommend popup anchored to the
                    // icon.
                    createPopupWindow(v);
                }
            });
        }

        // Asynchronous. The fields and views it fills are updated later on the callback, not
        // before this method returns.
        getUserData();
        try {
            // The digital-card lookup runs only on API 26 and above. Any checked exception from
            // building the encrypted request is rethrown unchecked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getUserInfoDetail();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        iv_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back order: jumpType "1" comes first, then a completed deletion sends the user
                // home, and otherwise the screen just finishes.
                if (jumpType != null && jumpType.equals("1")) {
                    hideSoftKeyboard();
                    finish();
                }else {
                    if (formDelete) {
                        goBackHome();
                    } else {
                        finish();
                    }
                }
            }
        });

        rl_ty_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts the request from the user shown on this screen.
                acceptFriends(mUserGh);
            }
        });

        rl_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity == null) return;

                // Stores conversation type "3" before the chat opens, which matches the chatType
                // of 3 placed in the bundle below.
                SpTools.putString(ContactDetailActivity.this, SpKey.CONVERTYPE, "3");

                // Clears the local unread count for this chat and returns how many messages were
                // unread. With 3 unread the server is told through notifyRead; with 0 no request
                // is sent.
                int unReadNum = DataUtils.modifyUnreadCountInMessageList(chatKey, ContactDetailActivity.this);
                if (unReadNum > 0) notifyRead(chatKey);

                // The chat screen gets the same chatKey three times, as chatKey, conversationId
                // and historyId, along with the target id, name and avatar.
                Bundle bundle = new Bundle();
                bundle.putString("toChatId", mUserGh);
                bundle.putInt("chatType", 3);
                bundle.putString("toChatUserName", mXm);
                bundle.putString("chatKey", chatKey);
                bundle.putString("avatar", entity.getAvatar());
                bundle.putString("conversationId", chatKey);
                bundle.putString("historyId", chatKey);

                Intent in = new Intent(ContactDetailActivity.this, ChatActivity.class);
                in.putExtras(bundle);
                startActivity(in);

            }
        });

        rl_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriends();
            }
        });

        rl_chat_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the local history search for this conversation. Here chatType is passed as
                // the string "3", not as an int.
                Intent intent = new Intent(ContactDetailActivity.this, NewSearchLocalActivity.class);
                intent.putExtra("chatKey", chatKey);
                intent.putExtra("chatType", "3");
                startActivity(intent);
            }
        });

        rl_delete_chat_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only after the user confirms in the dialog.
                showClearMessageDialog();
            }
        });

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    // The dialer starts only when the profile has a non-empty phone number. A tap
                    // before the profile loads does nothing.
                    if (entity.getSjhm() != null && !entity.getSjhm().isEmpty()) {
                        callPhone();
                    }
                }
            }
        });

        iv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    // The full-screen viewer opens only when an avatar URL is present.
                    if (entity.getAvatar() != null && !entity.getAvatar().isEmpty()) {
                        ImageViewer.load(entity.getAvatar()).imageLoader(new GlideImageLoader()).start(ContactDetailActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1111 is the request code sent by ifHaveCallPhonePermission. A denied first result shows
        // a toast asking the user to grant the dial permission and try again. Otherwise callPhone
        // runs again and re-checks the permission before it dials. An empty permissions array also
        // reaches that else branch.
        if (requestCode == 1111) {
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请添加拨号权限后重试", Toast.LENGTH_SHORT).show();
            }else {
                callPhone();
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with "tel:" plus the phone number already filled in, and the
     * user still places the call. Without the permission nothing opens yet, and the permission
     * result handler calls back here.
     */
    private void callPhone() {
        if (ifHaveCallPhonePermission()) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.getSjhm()));
            startActivity(intent);
        }
    }

    /**
     * Returns true only if CALL_PHONE is already granted. Otherwise it starts the asynchronous
     * permission request and returns false, and onRequestPermissionsResult completes the flow.
     */
    private boolean ifHaveCallPhonePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},1111);
            return false;
        }
        return true;
    }

    private void showClearMessageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("清空聊天记录");
        // The prompt names the contact through mXm, which stays null until getUserData has
        // replied.
        builder.setMessage("确定删除和"+mXm+"的聊天记录吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(ContactDetailActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                // Removes the stored messages first, then updates this chat's entry in the message
                // list, then posts ClearMessageEvent on the default bus so its subscribers see a
                // cleared chat.
                DataUtils.removeMessages(ContactDetailActivity.this, chatKey);
                DataUtils.modifyMessageList(chatKey, ContactDetailActivity.this);
                EventBus.getDefault().post(new ClearMessageEvent());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        AlertDialog dialog = builder.create();
        // Tapping outside dismisses the dialog, the same as choosing cancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Looks up every view and applies font scaling. The clear-history row is hidden from the start
     * and no later branch in this file shows it.
     */
    private void initView() {
        iv_detail_back = (ImageView) findViewById(R.id.iv_detail_back);
        iv_detail_more = (ImageView) findViewById(R.id.iv_detail_more);
        rl_ty_friend = (RelativeLayout) findViewById(R.id.rl_ty_friend);
        iv_user = (EaseImageView) findViewById(R.id.iv_user);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_usergh = (TextView) findViewById(R.id.tv_usergh);
        tv_userbm = (TextView) findViewById(R.id.tv_userbm);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_joobtime = (TextView) findViewById(R.id.tv_joobtime);
        rl_send_msg = (RelativeLayout) findViewById(R.id.rl_send_msg);
        rl_add_friend = (RelativeLayout) findViewById(R.id.rl_add_friend);
        rl_phone_container = (RelativeLayout) findViewById(R.id.rl_phone_container);
        rl_email_container = (RelativeLayout) findViewById(R.id.rl_email_container);
        rl_single_top = (RelativeLayout) findViewById(R.id.rl_single_top);
        rl_single_disturb = (RelativeLayout) findViewById(R.id.rl_single_disturb);
        iv_chat_top = (SwitchView) findViewById(R.id.iv_chat_top);
        iv_chat_disturb = (SwitchView) findViewById(R.id.iv_chat_disturb);
        rl_chat_record = (RelativeLayout) findViewById(R.id.rl_chat_record);
        rl_delete_chat_record = (RelativeLayout) findViewById(R.id.rl_delete_chat_record);
        rl_delete_chat_record.setVisibility(View.GONE);

        //设置字体大小适配
        tv_username.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        // Sizes are set in COMPLEX_UNIT_PX, so FontControlUtils.setControlFontSize must return
        // pixels. Its base values are 18 for the name, 16 for the id and 14 for the department.
        tv_usergh.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_userbm.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14));

        // These label views are only resized and never stored in fields.
        TextView tv_phone_tip = findViewById(R.id.tv_phone_tip);
        TextView tv_email_tip = findViewById(R.id.tv_email_tip);
        TextView tv_join_tip = findViewById(R.id.tv_join_tip);
        TextView tv_top_tip = findViewById(R.id.tv_top_tip);
        TextView tv_tip_mian = findViewById(R.id.tv_tip_mian);
        TextView tv_find_tip = findViewById(R.id.tv_find_tip);
        TextView tv_clear_tip = findViewById(R.id.tv_clear_tip);
        TextView tv_send_tip = findViewById(R.id.tv_send_tip);


        tv_phone_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_email_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_join_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_email.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_joobtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_top_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_tip_mian.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_find_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_clear_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_send_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));

    }

    /**
     * Tells the server that the current user has read the chat with this chatKey. The response is
     * ignored, so the local count cleared by the caller stays cleared either way.
     */
    private void notifyRead(String chatKey){
        PostRequest<String> request = OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.ALREADY_READ);
        // Tags the request with this activity so OkGo can group it with the screen's other
        // requests.
        request.tag(this);
        request.headers(new HttpHeaders("Authorization", SpTools.getString(this, "token")));
        request.params("userId", SpTools.getString(this, SpKey.USERNAME));
        request.params("chatKey", chatKey);
        request.execute(new StringCallback() {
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
     * 接受好友邀请
     */
    private void acceptFriends(String name){
        // Same endpoint as addFriends and deleteFriends. This call sends method "7", with the
        // shown user as receiver and the logged-in user as sender.
        String url = SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.ADD_FRIEND;
        String sender = SpTools.getString(this, SpKey.USERNAME);

        PostRequest<String> request = OkGo.<String>post(url);
        request.tag(this);
        request.headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)));
        request.params("messageType", "3");
        request.params("method", "7");
        request.params("receiver", name);
        request.params("sender", sender);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    String data = response.body();
                    Gson gson = new Gson();
                    AddFriendResponse friendResponse = gson.fromJson(data, AddFriendResponse.class);
                    int code = friendResponse.getCode();
                    boolean success = friendResponse.isSuccess();
                    // Both code 200 and success must hold. The screen then switches to the same
                    // layout getUserData uses for a friend: send-message, contact details, top and
                    // disturb rows, and history, with the add and accept rows hidden.
                    if (code == 200 && success) {

                        rl_send_msg.setVisibility(View.VISIBLE);
                        iv_detail_more.setVisibility(View.VISIBLE);
                        rl_add_friend.setVisibility(View.GONE);
                        rl_phone_container.setVisibility(View.VISIBLE);
                        rl_email_container.setVisibility(View.VISIBLE);
                        rl_ty_friend.setVisibility(View.GONE);
                        rl_single_top.setVisibility(View.VISIBLE);
                        rl_single_disturb.setVisibility(View.VISIBLE);
                        rl_chat_record.setVisibility(View.VISIBLE);
                        rl_delete_chat_record.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    Log.e("----", "acceptFriends: ", e);
                    Toast.makeText(ContactDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("----", "onError: ");
            }
        });
    }

    /**
     * Resolves the home activity by class name at runtime, starts it, then finishes this screen so
     * back does not return to the deleted contact.
     */
    private void goBackHome() {
        Class cls = null;
        try {
            cls = Class.forName("com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }

    private void getUserInfoDetail() throws Exception {
        // GET to the DIGITAL_KEY base plus DIGITAL_CARD_INFO. The user id travels as "yhm" after
        // encryption with AESEncrypt.
        GetRequest<String> request = OkGo.<String>get(SpTools.getString(this, UrlConstant.DIGITAL_KEY) + UrlConstant.DIGITAL_CARD_INFO);
        request.tag(this);
        request.headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)));
        request.params("yhm", AESEncrypt.getInstance().encrypt(mUserGh));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    String data = response.body();
                    Gson gson = new Gson();
                    DigitalResponse digitalResponse = gson.fromJson(data, DigitalResponse.class);
                    // Only error_code 0 with a non-null data object is kept. The entity is written
                    // back to JSON with the same Gson instance and stored in mTargetContent.
                    if (digitalResponse.getError_code() == 0) {
                        DigitalEntity result = digitalResponse.getData();
                        if (result != null) {
                            mTargetContent = gson.toJson(result);
                        }
                    }
                }catch (Exception e){}
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    private void createPopupWindow(View v) {
        // The popup layout is inflated with no parent and its two entries are resized to 14.
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_item_detail, null);
        TextView tv_recommend_friend = inflate.findViewById(R.id.tv_recommend_friend);
        tv_recommend_friend.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14));

        TextView tv_recommend_card = inflate.findViewById(R.id.tv_recommend_card);
        tv_recommend_card.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14));

        // A popup of 144 by 82 dp, made focusable so an outside touch dismisses it. It is placed
        // to the right of the anchor, offset by the anchor's width plus 10 px.
        final PopupWindow popupWindow = new PopupWindow(inflate, ScreenUtil.dp2px(this, 144), ScreenUtil.dp2px(this, 82), true);
        popupWindow.showAsDropDown(v, v.getWidth() + 10, 0);
        // 设置点击pop外侧消失,默认为false；在focusable为true时点击外侧始终消失
        popupWindow.setOutsideTouchable(true);
        //推荐名片
        tv_recommend_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card entry only closes the popup.
                popupWindow.dismiss();
            }
        });
        //推荐好友
        tv_recommend_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the target's id, name and avatar, which are read from entity, to the
                // recommend screen, then closes the popup.
                if (entity == null) {
                    popupWindow.dismiss();
                    return;
                }
                Intent intent = new Intent(ContactDetailActivity.this, RecommondFriendActivity.class);
                intent.putExtra("targetId", mUserGh);
                intent.putExtra("targetName", entity.getXm());
                intent.putExtra("targetPic", entity.getAvatar());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Confirmation before deleting a friend. Only the positive button calls deleteFriends, and
     * cancel or an outside tap does nothing.
     */
    private void showNormalDialog() {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("删除好友");
        normalDialog.setMessage("将好友删除，将同时删除与该好友的聊天记录");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFriends();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // 显示
        AlertDialog dialog = normalDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only an OK return from the edit screen, request 77, refetches
        // the profile, so it shows the new avatar, phone or email.
        if (resultCode == -1) {
            if (requestCode == 77) {
                getUserData();
            }
        }
    }

    /**
     * 删除好友
     */
    private void deleteFriends() {
        // Same endpoint as the other friend calls, with method "6". The receiver is mUserGh.
        String url = SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.ADD_FRIEND;
        String sender = SpTools.getString(this, SpKey.USERNAME);

        PostRequest<String> request = OkGo.<String>post(url);
        request.tag(this);
        request.headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)));
        request.params("messageType", "3");
        request.params("method", "6");
        request.params("receiver", mUserGh);
        request.params("sender", sender);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    String data = response.body();
                    Gson gson = new Gson();
                    AddFriendResponse friendResponse = gson.fromJson(data, AddFriendResponse.class);
                    int code = friendResponse.getCode();
                    boolean success = friendResponse.isSuccess();
                    // Unlike acceptFriends, only the success flag is checked here. On success the
                    // local messages and the conversation for chatKey are removed. The add button
                    // comes back, the more and send rows are hidden, and formDelete makes back go
                    // home. On failure the server's message is shown as a toast.
                    if (success) {
                        Toast.makeText(ContactDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        DataUtils.removeMessages(ContactDetailActivity.this, chatKey);
                        DataUtils.deleteTargetConversation(ContactDetailActivity.this, chatKey);
                        rl_add_friend.setVisibility(View.VISIBLE);
                        iv_detail_more.setVisibility(View.GONE);
                        rl_send_msg.setVisibility(View.GONE);
                        formDelete = true;
                    }else {
                        Toast.makeText(ContactDetailActivity.this, friendResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){}
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("----", "onError: ");
            }
        });
    }

    /**
     * 添加好友
     */
    private void addFriends(){
        // Sends method "1" to the friend endpoint. Only a success reply produces the toast, and
        // the layout does not change until the other side accepts.
        String url = SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.ADD_FRIEND;
        String sender = SpTools.getString(this, SpKey.USERNAME);

        PostRequest<String> request = OkGo.<String>post(url);
        request.tag(this);
        request.headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)));
        request.params("messageType", "3");
        request.params("method", "1");
        request.params("receiver", mUserGh);
        request.params("sender", sender);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    String data = response.body();
                    Gson gson = new Gson();
                    AddFriendResponse friendResponse = gson.fromJson(data, AddFriendResponse.class);
                    int code = friendResponse.getCode();
                    boolean success = friendResponse.isSuccess();
                    if (success) {
                        Toast.makeText(ContactDetailActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){}
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("----", "onError: ");
            }
        });
    }

    /**
     * 置顶/取消置顶
     */
    private void topContact(String isTop) {
        // Posts isTop "1" or "0" with chatType "3" for chatKey. Only a reply with code 200 updates
        // the local top list.
        PostRequest<String> request = OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.TOP_CONTACT);
        request.tag(this);
        request.headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)));
        request.params("userId", SpTools.getString(this, SpKey.USERNAME));
        request.params("isTop", isTop);
        request.params("chatType", "3");
        request.params("chatKey", chatKey);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    String data = response.body();
                    Gson gson = new Gson();
                    TopContactResponse topContactResponse = gson.fromJson(data, TopContactResponse.class);
                    if (200 == topContactResponse.getCode()) {
                        // "1" pins the chat in the local list, and any other value unpins it.
                        if ("1".equals(isTop)) {
                            DataUtils.topUnreadMessageList(chatKey, ContactDetailActivity.this);
                        } else {
                            DataUtils.cancelTopUnreadMessageList(chatKey, ContactDetailActivity.this);
                        }
                    } else {
                        iv_chat_top.toggleSwitch(!"1".equals(isTop));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    iv_chat_top.toggleSwitch(!"1".equals(isTop));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                iv_chat_top.toggleSwitch(!"1".equals(isTop));
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {
        // Central loader, called from onCreate and again after an edit. It fills entity, chatKey,
        // isFriend and mXm, sets both switches, refreshes the cached local user, fills the text
        // fields and picks which rows are visible.
        PostRequest<String> request = OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.USER_TARGET_INFO);
        request.tag(this);
        request.headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)));
        request.params("userId", SpTools.getString(this, SpKey.USERNAME));
        request.params("targetUserId", mUserGh);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    String data = response.body();
                    Gson gson = new Gson();
                    UserEntityResponse userResponse = gson.fromJson(data, UserEntityResponse.class);
                    // These three fields must be assigned first, because every DataUtils call and
                    // server request below keys on chatKey.
                    isFriend = userResponse.getData().isIsfriend();
                    entity = userResponse.getData().getUser();
                    chatKey = userResponse.getData().getChatKey();

                    // Both switch states come from the local top and disturb lists, and they are
                    // set before the listeners are attached below.
                    boolean isTop = DataUtils.topInTopList(chatKey, ContactDetailActivity.this);
                    if (isTop) {
                        iv_chat_top.toggleSwitch(true);
                    } else {
                        iv_chat_top.toggleSwitch(false);
                    }

                    boolean isDisturb = DataUtils.disturbInDisturbList(chatKey, ContactDetailActivity.this);
                    if (isDisturb) {
                        iv_chat_disturb.toggleSwitch(true);
                    } else {
                        iv_chat_disturb.toggleSwitch(false);
                    }

                    // On a user toggle the listener sets the switch itself, then sends "1" for on
                    // or "0" for off. The switch shows the new state even before the server
                    // answers.
                    iv_chat_top.setOnStateChangedListener(new SwitchView.OnStateChangedListener(){

                        @Override
                        public void toggleToOn(SwitchView view) {
                            view.toggleSwitch(true);
                            topContact("1");
                        }

                        @Override
                        public void toggleToOff(SwitchView view) {
                            view.toggleSwitch(false);
                            topContact("0");
                        }
                    });

                    iv_chat_disturb.setOnStateChangedListener(new SwitchView.OnStateChangedListener(){

                        @Override
                        public void toggleToOn(SwitchView view) {
                            view.toggleSwitch(true);
                            disturbContact("1");
                        }

                        @Override
                        public void toggleToOff(SwitchView view) {
                            view.toggleSwitch(false);
                            disturbContact("0");
                        }
                    });

                    // On one's own profile the name and avatar are also cached in preferences
                    // under MYNAME and MYAVATAR.
                    if (mUserGh.equals(SpTools.getString(ContactDetailActivity.this, SpKey.USERNAME))) {
                        SpTools.putString(ContactDetailActivity.this, SpKey.MYNAME, entity.getXm());
                        SpTools.putString(ContactDetailActivity.this, SpKey.MYAVATAR, entity.getAvatar());
                    }

                    // Upsert by user id. An existing local record is updated and a missing one is
                    // created, in both cases with the current name, avatar and chatKey.
                    LocalUser localUser = DataUtils.getTargetLocalUser(ContactDetailActivity.this, entity.getUserId());
                    if (localUser == null) {
                        localUser = new LocalUser();
                        localUser.setUserId(entity.getUserId());
                        localUser.setXm(entity.getXm());
                        localUser.setAvatar(entity.getAvatar());
                        localUser.setChatKey(chatKey);
                        DataUtils.updateLocalUser(ContactDetailActivity.this, localUser);
                    } else {
                        localUser.setUserId(entity.getUserId());
                        localUser.setXm(entity.getXm());
                        localUser.setAvatar(entity.getAvatar());
                        localUser.setChatKey(chatKey);
                        DataUtils.updateLocalUser(ContactDetailActivity.this, localUser);
                    }
                    // mXm is set only here. The chat and clear-history actions read it, so they
                    // see null before this reply arrives.
                    mXm = entity.getXm();
                    tv_username.setText(entity.getXm());
                    tv_usergh.setText("工号：" + entity.getUserId());
                    tv_userbm.setText("部门：" + entity.getBmmc());
                    tv_phone.setText(entity.getSjhm());
                    tv_email.setText(entity.getDzyx());
                    tv_joobtime.setText(entity.getRxsj());
                    // Glide shows default_avatar when the avatar URL fails to load.
                    Glide.with(ContactDetailActivity.this).load(entity.getAvatar()).error(R.drawable.default_avatar).into(iv_user);

                    // The layout depends on the inputs. With flag 0 and a friend, everything
                    // except add, accept and clear shows. With flag 0 on one's own profile, only
                    // the details and the more icon show. With flag 0 and a stranger, only add
                    // shows. Any non-zero flag shows only the accept row.
                    if (mFlag == 0) {
                        if (isFriend) {
                            rl_send_msg.setVisibility(View.VISIBLE);
                            iv_detail_more.setVisibility(View.VISIBLE);
                            rl_add_friend.setVisibility(View.GONE);
                            rl_phone_container.setVisibility(View.VISIBLE);
                            rl_email_container.setVisibility(View.VISIBLE);
                            rl_ty_friend.setVisibility(View.GONE);
                            rl_single_top.setVisibility(View.VISIBLE);
                            rl_single_disturb.setVisibility(View.VISIBLE);
                            rl_chat_record.setVisibility(View.VISIBLE);
                            rl_delete_chat_record.setVisibility(View.GONE);
                        } else {

                            if (SpTools.getString(ContactDetailActivity.this, SpKey.USERNAME).equals(mUserGh)) {
                                iv_detail_more.setVisibility(View.VISIBLE);
                                rl_send_msg.setVisibility(View.GONE);
                                rl_add_friend.setVisibility(View.GONE);
                                rl_phone_container.setVisibility(View.VISIBLE);
                                rl_email_container.setVisibility(View.VISIBLE);
                                rl_ty_friend.setVisibility(View.GONE);
                                rl_single_top.setVisibility(View.GONE);
                                rl_single_disturb.setVisibility(View.GONE);
                                rl_chat_record.setVisibility(View.GONE);
                                rl_delete_chat_record.setVisibility(View.GONE);
                            }else {
                                rl_phone_container.setVisibility(View.GONE);
                                rl_email_container.setVisibility(View.GONE);
                                rl_send_msg.setVisibility(View.GONE);
                                rl_add_friend.setVisibility(View.VISIBLE);
                                rl_ty_friend.setVisibility(View.GONE);
                                iv_detail_more.setVisibility(View.GONE);
                                rl_single_top.setVisibility(View.GONE);
                                rl_single_disturb.setVisibility(View.GONE);
                                rl_chat_record.setVisibility(View.GONE);
                                rl_delete_chat_record.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        rl_phone_container.setVisibility(View.GONE);
                        rl_email_container.setVisibility(View.GONE);
                        rl_send_msg.setVisibility(View.GONE);
                        rl_single_top.setVisibility(View.GONE);
                        rl_single_disturb.setVisibility(View.GONE);
                        rl_add_friend.setVisibility(View.GONE);
                        rl_ty_friend.setVisibility(View.VISIBLE);
                        rl_chat_record.setVisibility(View.GONE);
                        rl_delete_chat_record.setVisibility(View.GONE);
                    }

                    // Applied last, whatever the flag, so one's own profile never offers add, top,
                    // disturb or history rows, even when a non-zero flag arrives.
                    if (SpTools.getString(ContactDetailActivity.this, SpKey.USERNAME).equals(mUserGh)) {
                        rl_add_friend.setVisibility(View.GONE);
                        rl_single_top.setVisibility(View.GONE);
                        rl_single_disturb.setVisibility(View.GONE);
                        rl_chat_record.setVisibility(View.GONE);
                        rl_delete_chat_record.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    Log.e("----", "getUserData: ", e);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("----", "onError: ");
            }
        });
    }

    /**
     * 免打扰/取消免打扰
     */
    private void disturbContact(String isDisturb) {
        // Posts isDisturb "1" or "0" with chatType "3" for chatKey. The reply is parsed as
        // TopContactResponse, and only code 200 updates the local disturb list.
        PostRequest<String> request = OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.DISTURB_CHAT);
        request.tag(this);
        request.headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)));
        request.params("userId", SpTools.getString(this, SpKey.USERNAME));
        request.params("isDisturb", isDisturb);
        request.params("chatType", "3");
        request.params("chatKey", chatKey);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    String data = response.body();
                    Gson gson = new Gson();
                    TopContactResponse topContactResponse = gson.fromJson(data, TopContactResponse.class);
                    if (200 == topContactResponse.getCode()) {
                        // "1" adds the chat to the local do-not-disturb list, and any other value
                        // removes it.
                        if ("1".equals(isDisturb)) {
                            DataUtils.disturbMessageList(chatKey, ContactDetailActivity.this);
                        } else {
                            DataUtils.cancelDisturbMessageList(chatKey, ContactDetailActivity.this);
                        }
                    } else {
                        iv_chat_disturb.toggleSwitch(!"1".equals(isDisturb));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    iv_chat_disturb.toggleSwitch(!"1".equals(isDisturb));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                iv_chat_disturb.toggleSwitch(!"1".equals(isDisturb));
            }
        });
    }
}
