/*
 * Shows the current user's group-send assistant messages as a paged list loaded from the server,
 * and lets the user clear them, start a new one, open an attachment or view its receivers.
 * onCreate wires the views and loads page 1. Pull-to-refresh, an AssistantEvent from EventBus and
 * a successful clear each reset the shared page counter, empty the list and call getAssistantList
 * again. Load-more raises the counter until the adapter's item count equals the server's total.
 * Requests are tagged with the activity so onDestroy can cancel them, and EventBus registration in
 * onCreate is undone there too.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.adapter.AssistantAdapter;
import com.belsario.chat.android.easeui.interfaces.AdapterViewClickListener;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.AssistantData;
import com.belsario.chat.android.easeui.model.AssistantEntity;
import com.belsario.chat.android.easeui.model.AssistantResponse;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.widget.imageviewer.ImageViewer;
import com.belsario.chat.android.easeui.widget.imageviewer.loader.GlideImageLoader;
import com.belsario.chat.android.model.AssistantEvent;
import com.belsario.chat.android.utils.SpTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 群发助手 消息列表界面
 */

public class GroupAssistantSendActivity extends EaseBaseActivity implements TopContactClick, OnRefreshListener,
        OnLoadMoreListener, AdapterViewClickListener {
    private SmartRefreshLayout srf_new_ass;
    private RecyclerView rv_ass_list;
    private TextView tv_clear_ass;
    private Button btn_send_assistant;
    private ImageView iv_ass_list_back;
    /**
     * Passed to the adapter at creation; each reload clears it and each returned page is appended
     * to it, followed by notifyDataSetChanged.
     */
    private List<AssistantEntity> mList;
    private AssistantAdapter mAdapter;
    /**
     * One-based page number sent as "page": reset to 1 on every reload, raised by load-more and
     * lowered again when a later page fails.
     */
    private int limit = 1;
    /**
     * Page size sent as "pageSize" with every list request.
     */
    private static final int page_count = 10;
    /**
     * Total count from the last successful response; onLoadMore compares it with the adapter's
     * item count to decide whether another page exists.
     */
    private int mTotalSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.common_blue));
        View decorView = getWindow().getDecorView();
        // setSystemUiVisibility replaces all system UI flags with this one flag, which asks for
        // dark status bar icons over the blue bar.
        int value = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(value);
        setContentView(R.layout.activity_group_assistant_send);
        // Needed for RefreshAssistant to receive events; matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
        srf_new_ass = findViewById(R.id.srf_new_ass);
        rv_ass_list = findViewById(R.id.rv_ass_list);
        tv_clear_ass = findViewById(R.id.tv_clear_ass);
        btn_send_assistant = findViewById(R.id.btn_send_assistant);
        iv_ass_list_back = findViewById(R.id.iv_ass_list_back);
        TextView tv_title_ass = findViewById(R.id.tv_title_ass);
        // COMPLEX_UNIT_PX makes setTextSize take the value from FontControlUtils as raw pixels,
        // from base sizes 18 and 15.
        tv_title_ass.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        tv_clear_ass.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        btn_send_assistant.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 15));
        mList = new ArrayList<>();
        // The activity is passed for both listener arguments, matching the two click interfaces it
        // implements, so item clicks come back to onTopItemClick and onItemViewClick.
        mAdapter = new AssistantAdapter(mList, GroupAssistantSendActivity.this, this, this);
        rv_ass_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_ass_list.setAdapter(mAdapter);
        // First load uses page 1, so the success callback finishes the refresh indicator rather
        // than load-more.
        getAssistantList(limit);
        tv_clear_ass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAssistantDialog();
            }
        });
        btn_send_assistant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GroupAssistantSendActivity.this, CreateGroupAssistantActivity.class);
                startActivity(intent);
            }
        });
        iv_ass_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srf_new_ass.setOnRefreshListener(this);
        srf_new_ass.setOnLoadMoreListener(this);
        // Blocks touches on the list while refreshing, so no row is clicked while mList is being
        // emptied and refilled.
        srf_new_ass.setDisableContentWhenRefresh(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight so their callbacks do not update the list or refresh
        // layout after the activity is gone.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * 发送或更新群发助手后刷新列表
     */
    @Subscriber
    public void RefreshAssistant(AssistantEvent event) {
        // Same reset as onRefresh: clearing and notifying before refetching keeps page 1 from
        // being appended after stale rows.
        limit = 1;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        getAssistantList(limit);
    }

    /**
     * 是否清空群发助手消息
     */
    private void clearAssistantDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GroupAssistantSendActivity.this);
        builder.setTitle("群发助手");
        builder.setMessage("确定清空群发助手消息吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                clearAssistantList();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog dialog = builder.create();
        // Tapping outside closes the dialog without clearing, like the negative button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void clearAssistantList() {
        String url = SpTools.getString(GroupAssistantSendActivity.this, UrlConstant.BASE_URL) + UrlConstant.CLEAR_ASSISTANT_LIST;
        String userId = SpTools.getString(this, SpKey.USERNAME);
        // Only userId is sent, with the stored token in the Authorization header.
        PostRequest request = OkGo.<String>post(url).tag(this).headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("userId", userId);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The list is refetched from page 1 rather than only emptied locally, so it
                    // shows whatever the server still returns; on error the current rows stay.
                    limit = 1;
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    getAssistantList(limit);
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
     * 获取消息列表
     */
    private void getAssistantList(final int limit) {
        // The parameter shadows the field; the callbacks read the parameter to pick which
        // indicator to finish and write GroupAssistantSendActivity.this.limit to roll the field
        // back.
        String url = SpTools.getString(GroupAssistantSendActivity.this, UrlConstant.BASE_URL) + UrlConstant.SEND_ASSISTANT_LIST;
        String userId = SpTools.getString(this, SpKey.USERNAME);
        PostRequest request = OkGo.<String>post(url).tag(this).headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("userId", userId).params("pageSize", page_count).params("page", limit);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A page above 1 can only come from onLoadMore, so that indicator is finished;
                    // page 1 comes from the first load or a refresh.
                    if (limit > 1) {
                        srf_new_ass.finishLoadMore();
                    } else {
                        srf_new_ass.finishRefresh(true);
                    }
                    Gson gson = new Gson();
                    AssistantResponse assistantResponse = gson.fromJson(response.body(), AssistantResponse.class);
                    // A null body or null data leaves the list unchanged, but the indicator has
                    // already been stopped above; parse exceptions are swallowed.
                    if (assistantResponse != null && assistantResponse.getData() != null) {
                        AssistantData data = assistantResponse.getData();
                        // Overwritten on every successful page, so the latest server total drives
                        // the paging check.
                        mTotalSize = data.getTotalCount();
                        List<AssistantEntity> list = data.getItems();
                        if (list != null) {
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Rolling the field back makes the next load-more request the same page again: if
                // page 3 fails, limit returns to 2 and the next attempt asks for 3.
                if (limit > 1) {
                    srf_new_ass.finishLoadMore(false);
                    GroupAssistantSendActivity.this.limit--;
                } else {
                    srf_new_ass.finishRefresh(false);
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        limit = 1;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        getAssistantList(limit);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With a total of 25 and pages of 10, pages 1 to 3 give 25 items, so the fourth load-more
        // stops with no more data instead of requesting page 4.
        if (mTotalSize == mAdapter.getItemCount()) {
            srf_new_ass.finishLoadMoreWithNoMoreData();
        } else {
            limit++;
            getAssistantList(limit);
        }
    }

    @Override
    public void onTopItemClick(int position) {
        try {
            AssistantEntity entity = mList.get(position);
            String format = entity.getFormat();
            Gson gson = new Gson();
            // Format "4" content is JSON parsed into a FileEntity, and its single URL is shown in
            // the image viewer at index 0.
            if ("4".equals(format)) {
                List<String> list = new ArrayList<>();
                FileEntity fileEntity = gson.fromJson(entity.getContent(), FileEntity.class);
                list.add(fileEntity.getFileUrl());
                ImageViewer.load(list).imageLoader(new GlideImageLoader()).selection(0).start(this);
            } else if ("5".equals(format)) {
                // Format "5" opens the file in an activity resolved by class name at run time,
                // passing the URL and name as extras; other formats do nothing.
                FileEntity fileEntity = gson.fromJson(entity.getContent(), FileEntity.class);
                Class clazz = null;
                try {
                    clazz = Class.forName("com.belsario.newyngt.mvp.ui.activity.TbsFileOpenActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, clazz);
                intent.putExtra("fileUrl", fileEntity.getFileUrl());
                intent.putExtra("fileName", fileEntity.getFileName());
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 查看收件人详情
     */
    @Override
    public void onItemViewClick(View view, int position) {
        try {
            AssistantEntity entity = mList.get(position);
            // Receiver ids are stored as a JSON array string and parsed into a list; receiver
            // names are passed on unchanged as one string.
            String receiverIds = entity.getReceiverIds();
            String receiverNames = entity.getReceiverNames();
            Gson gson = new Gson();
            List<String> stringList = gson.fromJson(receiverIds, new TypeToken<List<String>>() {
            }.getType());
            Intent intent = new Intent(this, SendAssistantActivity.class);
            // The cast is needed because putExtra has no List overload.
            intent.putExtra("selectedList", (Serializable) stringList);
            intent.putExtra("selectedName", receiverNames);
            startActivity(intent);
        } catch (Exception e) {
        }
    }
}
