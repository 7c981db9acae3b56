package com.belsario.chat.android.easeui.modules.contact;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.adapter.NewFriendAdapter;
import com.belsario.chat.android.easeui.interfaces.AdapterViewClickListener;
import com.belsario.chat.android.easeui.interfaces.DeleteClickListener;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.modules.contact.model.AddFriendResponse;
import com.belsario.chat.android.easeui.modules.contact.model.NewFriendEntity;
import com.belsario.chat.android.easeui.modules.contact.model.NewFriendResponse;
import com.belsario.chat.android.easeui.modules.contact.model.RefuseResponse;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.List;

public class NewFriendActivity extends EaseBaseActivity implements TopContactClick, AdapterViewClickListener, DeleteClickListener {
    private RecyclerView rv_new_friend;
    private List<NewFriendEntity> mList;
    private NewFriendAdapter mAdapter;
    private TextView tv_no_friend_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.common_blue));
        View decorView = getWindow().getDecorView();
        int value = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(value);
        setContentView(R.layout.activity_new_friend);
        rv_new_friend = findViewById(R.id.rv_new_friend);
        tv_no_friend_data = findViewById(R.id.tv_no_friend_data);
        View iv_new_friend_back = findViewById(R.id.iv_new_friend_back);
        iv_new_friend_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(-1);
                finish();
            }
        });
        mList = new ArrayList<>();
        mAdapter = new NewFriendAdapter(mList, this, this, this, this);
        rv_new_friend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_new_friend.setAdapter(mAdapter);
        TextView tv_new_friend_title = findViewById(R.id.tv_new_friend_title);
        tv_new_friend_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
    }


    @Override
    protected void onResume() {
        super.onResume();
        getNewFriendList();
    }

    /**
     * 查看个人信息
     */
    @Override
    public void onTopItemClick(int position) {
        String status = mList.get(position).getContentstatus();
        if ("1".equals(status) || "2".equals(status)) {
            Intent intent = new Intent(NewFriendActivity.this, ContactDetailActivity.class);
            intent.putExtra("name", mList.get(position).getSender());
            intent.putExtra("flag", 0);
            startActivity(intent);
        } else {
            Intent intent = new Intent(NewFriendActivity.this, ContactDetailActivity.class);
            intent.putExtra("name", mList.get(position).getSender());
            intent.putExtra("flag", 1);
            startActivity(intent);
        }
    }

    /**
     * 获取新好友列表
     */
    private void getNewFriendList() {
        String url = SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.NEW_FRIEND;
        String userId = SpTools.getString(this, SpKey.USERNAME);
        OkGo.<String>post(url).tag(this).headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("userId", userId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mList.clear();
                Gson gson = new Gson();
                NewFriendResponse newFriendResponse = gson.fromJson(response.body(), NewFriendResponse.class);
                if (newFriendResponse != null) {
                    List<NewFriendEntity> list = newFriendResponse.getData();
                    if (list != null) {
                        mList.addAll(list);
                        int count = 0;
                        for (int i = 0; i < list.size(); i++) {
                            String contentstatus = list.get(i).getContentstatus();
                            if (!"1".equals(contentstatus) && !"2".equals(contentstatus)) {
                                count++;
                            }
                        }
                        SpTools.putInt(NewFriendActivity.this, SpKey.FRIENDCOUNT, count);
                    } else {
                        tv_no_friend_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_no_friend_data.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("----", "onError: ");
            }
        });
    }

    @Override
    public void onItemViewClick(View view, int position) {
        if (null != mList && mList.size() > 0) {
            if (position < mList.size() && position >= 0) {
                if (view.getId() == R.id.tv_agree) {
                    acceptFriends(mList.get(position).getSender(), position);
                }
                if (view.getId() == R.id.tv_refuse) {
                    refuseFriend(mList.get(position).getSender(), position);
                }
            }

        }
    }

    /**
     * 接受好友邀请
     */
    private void acceptFriends(String friendId, int position) {
        String url = SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.ADD_FRIEND;
        String userId = SpTools.getString(this, SpKey.USERNAME);
        OkGo.<String>post(url).tag(this).headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("messageType", "3")
                .params("method", "7")
                .params("receiver", friendId)
                .params("sender", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        int count = SpTools.getInt(NewFriendActivity.this, SpKey.FRIENDCOUNT);
                        if (count > 0) {
                            count--;
                            SpTools.putInt(NewFriendActivity.this, SpKey.FRIENDCOUNT, count);
                        }
                        try{
                            Gson gson = new Gson();
                            AddFriendResponse addFriendResponse = gson.fromJson(response.body(), AddFriendResponse.class);
                            int code = addFriendResponse.getCode();
                            boolean success = addFriendResponse.isSuccess();
                            if (code == 200 && success) {
                                Toast.makeText(NewFriendActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                mList.clear();
                                getNewFriendList();
                            }
                        }catch (Exception e){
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
     * 拒绝好友邀请
     */
    private void refuseFriend(String friendId, int position) {
        String url = SpTools.getString(NewFriendActivity.this, UrlConstant.BASE_URL) + UrlConstant.REFUSE_FRIEND;
        String userId = SpTools.getString(this, SpKey.USERNAME);
        OkGo.<String>post(url).tag(this).headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("contentStatus", "2").params("addSendUser", friendId).params("userId", userId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try{
                    Gson gson = new Gson();
                    RefuseResponse refuseResponse = gson.fromJson(response.body(), RefuseResponse.class);
                    int code = refuseResponse.getCode();
                    boolean success = refuseResponse.isSuccess();
                    if (code == 200 && success) {
                        Toast.makeText(NewFriendActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                        mList.clear();
                        getNewFriendList();
                    }
                }catch (Exception e){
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
     * 删除列表中 好友邀请
     */
    @Override
    public void onDeleteItemClick(int position, int action) {
        if (null != mList && mList.size() > position) {
            NewFriendEntity entity = mList.get(position);
            deleteListFriends(mList.get(position).getSender());
        }
    }

    private void deleteListFriends(String sender) {
        String url = SpTools.getString(NewFriendActivity.this, UrlConstant.BASE_URL) + UrlConstant.DELETE_REQUEST_ADD;
        String userId = SpTools.getString(this, SpKey.USERNAME);
        OkGo.<String>post(url).tag(this).headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("addSendUser", sender).params("userId", userId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d("----", "onSuccess: -----");
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }
}
