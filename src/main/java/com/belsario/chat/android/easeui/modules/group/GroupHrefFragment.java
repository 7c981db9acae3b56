/*
 * Shows a group's invite card and lets the user share it as a chat message. Group name, id, avatar
 * URL and member count come from the fragment arguments, read before the layout is inflated. The
 * view is filled in first and the share listener wired second. On share, the group details and an
 * invite title and text are packed as JSON into a Message with a generated id, which is handed to
 * ForwardActivity in the "forwardMessage" extra.
 */
package com.belsario.chat.android.easeui.modules.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.model.GroupContentEntity;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.modules.contact.ForwardActivity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseFragment;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;

import java.util.Random;

public class GroupHrefFragment extends EaseBaseFragment{
    private String mGroupAvatar;
    private String mGroupName;
    private String mGroupId;
    private int mGroupSize;
    private ImageView iv_href;
    private TextView tv_num_href;
    private TextView tv_title_href;
    private Button btn_share_href;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before inflation so the fields are set when onViewCreated fills in
        // the views; with no arguments every field stays null or zero.
        initArguments();
        return inflater.inflate(getLayoutId(), null);
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mGroupName = arguments.getString("groupName");
            mGroupId = arguments.getString("groupId");
            mGroupAvatar = arguments.getString("groupAvatar");
            // A missing "groupSize" reads as 0, which initView treats as "no count to show".
            mGroupSize = arguments.getInt("groupSize");
        }
    }

    private int getLayoutId() {
        return R.layout.fragment_group_href;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because it assigns btn_share_href, which initListener uses.
        initView();
        // 初始化监听
        initListener();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        btn_share_href.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                // The message id is a fresh number from createSessionId, so each tap builds a new
                // message.
                message.setId(String.valueOf(createSessionId()));
                message.setFormat("8");
                GroupContentEntity contentEntity = new GroupContentEntity();
                contentEntity.setGroupId(GroupHrefFragment.this.mGroupId);
                contentEntity.setAvatar(GroupHrefFragment.this.mGroupAvatar);
                contentEntity.setName(GroupHrefFragment.this.mGroupName);
                String userName = SpTools.getString(getContext(), SpKey.USERNAME);
                contentEntity.setShareId(userName);
                LocalUser user = DataUtils.getTargetLocalUser(getContext(), userName);
                // When the local user record has a name (from getXm) the invite text uses it;
                // otherwise it falls back to the raw stored user name.
                if (user != null) {
                    contentEntity.setTitle(user.getXm() + "邀请你加入群聊");
                    contentEntity.setContent(user.getXm() + "邀请你加入群聊,点击进入查看详情");
                } else {
                    contentEntity.setTitle(userName + "邀请你加入群聊");
                    contentEntity.setContent(userName + "邀请你加入群聊,点击进入查看详情");
                }
                // The whole GroupContentEntity, including the sharer's user name as shareId, is
                // serialized as the message content.
                String contentStr = new Gson().toJson(contentEntity);
                message.setContent(contentStr);
                Intent intent = new Intent(getContext(), ForwardActivity.class);
                intent.putExtra("forwardMessage", message);
                GroupHrefFragment.this.startActivity(intent);
            }
        });
    }


    /**
     * 初始化视图
     */
    private void initView() {
        // 群组名
        tv_title_href = (TextView) findViewById(R.id.tv_title_href);
        // 群的人数
        tv_num_href = (TextView) findViewById(R.id.tv_num_href);
        // 头像
        iv_href = (ImageView) findViewById(R.id.iv_href);
        // 分享按钮
        btn_share_href = (Button) findViewById(R.id.btn_share_href);
        // A null or empty name leaves the title view as the layout defines it.
        if (mGroupName != null && !mGroupName.isEmpty()) {
            tv_title_href.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(getContext(), 18f));
            tv_title_href.setText(mGroupName);
        }
        // A count of 0 leaves the count view untouched; for example 12 shows "12人".
        if (mGroupSize != 0) {
            tv_num_href.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(getContext(), 14f));
            tv_num_href.setText(mGroupSize + "人");
        }
        btn_share_href.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(getContext(), 18f));
        TextView tv_tip_href = (TextView) findViewById(R.id.tv_tip_href);
        tv_tip_href.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(getContext(), 14f));
        // The default avatar shows while loading and replaces any image that fails to load,
        // including when no avatar URL was passed.
        Glide.with(getActivity()).load(mGroupAvatar).error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).into(iv_href);
    }

    /**
     * 生成sessionId
     */
    private long createSessionId() {
        // The id packs the low 31 bits of the current time into the upper 32 bits and the
        // magnitude of a random int into the lower 32. For example, masked time 5 and random -7
        // give 5 << 32 | 7 = 21474836487.
        Random random = new Random();
        int random32 = random.nextInt();
        long timeMillis = System.currentTimeMillis();
        timeMillis &= 0x7FFFFFFF;
        long sessionId = (timeMillis << 32L) | ((long)Math.abs(random32));
        return sessionId;
    }
}
