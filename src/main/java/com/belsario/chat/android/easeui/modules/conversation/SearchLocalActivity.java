/*
 * Lists the messages of one locally stored chat that match a chosen kind and opens the one the
 * user taps. onCreate reads "chatKey" and an int "type" from the intent, loads that chat's
 * messages through DataUtils, sets the page title from the type and fills mQueryList in
 * getLocalSearchList. Type 0 collects format "4", type 1 format "5", and type 2 formats "7" and
 * "8". onItemClick then acts on the tapped message's own format rather than the query type.
 */
package com.belsario.chat.android.easeui.modules.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belsario.chat.R;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.adapter.SearchLocalResultAdapter;
import com.belsario.chat.android.easeui.interfaces.OnItemClickListener;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.widget.imageviewer.ImageViewer;
import com.belsario.chat.android.easeui.widget.imageviewer.loader.GlideImageLoader;
import com.belsario.chat.android.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchLocalActivity extends EaseBaseActivity implements OnItemClickListener {

    private RecyclerView mRvLocal;
    private List<Message> mQueryList;
    private String mChatKey;
    private List<Message> messages;
    private ImageView mIvBack;
    private TextView mTvFastTitle;
    private int mQueryType;
    private SearchLocalResultAdapter mAdapter;
    private TextView mTvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_local_search);
        mQueryList = new ArrayList<>();
        mChatKey = getIntent().getStringExtra("chatKey");
        // Defaults to 0 when absent, so a missing type behaves as the image query; a value outside
        // 0 to 2 leaves the title unset and the result empty.
        mQueryType = getIntent().getIntExtra("type",0);
        messages = DataUtils.readSingleChatList(this, mChatKey);
        mIvBack = findViewById(R.id.iv_fast_back);
        mTvFastTitle = findViewById(R.id.tv_fast_title);
        if (mQueryType == 0) {
            mTvFastTitle.setText("图片");
        } else if (mQueryType == 1) {
            mTvFastTitle.setText("文件");
        } else if (mQueryType == 2) {
            mTvFastTitle.setText("链接");
        }

        mTvNoData = findViewById(R.id.tv_no_local_search);
        mRvLocal = findViewById(R.id.rv_search_local);
        mRvLocal.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter holds mQueryList itself, so filling that list later and notifying is enough
        // to show results.
        mAdapter = new SearchLocalResultAdapter(mQueryList, this, this);
        mRvLocal.setAdapter(mAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getLocalSearchList();
    }

    private void getLocalSearchList() {
        if (mChatKey != null && !mChatKey.isEmpty()) {
            if (messages != null && messages.size() > 0) {
                // Walks from the last stored message to the first, so stored messages A, B, C are
                // listed as C, B, A.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message message = messages.get(i);
                    if (mQueryType == 0) {
                        if ("4".equals(message.getFormat())) {

                            mQueryList.add(message);
                        }
                    } else if (mQueryType == 1) {
                        if ("5".equals(message.getFormat())) {
                            mQueryList.add(message);
                        }
                    } else if (mQueryType == 2) {
                        if ("7".equals(message.getFormat()) || "8".equals(message.getFormat())) {
                            mQueryList.add(message);
                        }
                    }

                }

            }
        }

        // An empty result, including a missing chat key or no stored messages, shows the "无搜索结果"
        // text instead of a list.
        if (mQueryList.size() > 0) {
            mTvNoData.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } else {
            mTvNoData.setVisibility(View.VISIBLE);
            mTvNoData.setText("无搜索结果");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards against a position beyond the list before reading it.
        if (mQueryList.size() > position) {
            Message item = mQueryList.get(position);
            String format = item.getFormat();
            //名片类型
            if ("7".equals(format)) {
                // For this format the content is JSON parsed as a UserEntity, whose userId opens
                // the contact detail screen with request code 111.
                UserEntity userInfo = new Gson().fromJson(item.getContent(), UserEntity.class);
                Intent intent = new Intent(this, ContactDetailActivity.class);
                intent.putExtra("name", userInfo.getUserId());
                startActivityForResult(intent, 111);
            }
            if ("8".equals(format)) {
            }

            //图片类型
            if ("4".equals(format)) {
                FileEntity entity = new Gson().fromJson(item.getContent(), FileEntity.class);
                //拿到本地存储路径
                File file = new File(getExternalFilesDir("chatImage"), entity.getFileName());
                if (file.exists()) {
                    try {
                        ImageViewer.load(new File(getExternalFilesDir("chatImage"), entity.getFileName()))
                                .imageLoader(new GlideImageLoader())
                                .start(this);
                    } catch (Exception e) {
                        ImageViewer.load(entity.getFileUrl())
                                .imageLoader(new GlideImageLoader())
                                .start(this);
                    }
                } else if (entity.getFileUrl() != null && !entity.getFileUrl().isEmpty()) {
                    ImageViewer.load(entity.getFileUrl())
                            .imageLoader(new GlideImageLoader())
                            .start(this);
                }
            }

            //文件类型
            if ("5".equals(format)) {
                FileEntity entity = new Gson().fromJson(item.getContent(), FileEntity.class);
                // The file viewer screen is resolved by class name at run time and receives the
                // file's URL and name as extras.
                Class fileOpenClass = null;
                try {
                    fileOpenClass = Class.forName("com.belsario.newyngt.mvp.ui.activity.TbsFileOpenActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, fileOpenClass);
                intent.putExtra("fileUrl", entity.getFileUrl());
                intent.putExtra("fileName", entity.getFileName());
                startActivity(intent);
            }
        }
    }

}
