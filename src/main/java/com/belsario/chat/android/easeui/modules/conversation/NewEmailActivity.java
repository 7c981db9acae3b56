/*
 * Lists the user's emails page by page and opens them in a web screen. onCreate binds the views,
 * attaches an adapter to the shared mList and fetches page 1. Pull-to-refresh resets the page
 * counter and the list, then fetches again; load-more advances the counter until the adapter's
 * item count matches the server's total. Each successful reply appends its items to mList and
 * stores the total count and a "more" URL, which the all-emails button uses. Pages open in
 * CommonWebActivity, which is resolved by class name at runtime.
 */
package com.belsario.chat.android.easeui.modules.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.adapter.NewEmailAdapter;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.EmailEntity;
import com.belsario.chat.android.easeui.model.EmailList;
import com.belsario.chat.android.easeui.model.EmailResponse;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.List;

public class NewEmailActivity extends EaseBaseActivity  implements OnRefreshListener, OnLoadMoreListener, TopContactClick {

    private RecyclerView rv_new_email;
    private TextView tv_all_email;
    /**
     * Taken from the latest reply; when it is null or empty, the all-emails button builds a path
     * from the stored school prefix instead.
     */
    private String mMobileMoreUrl;
    private TextView tv_no_data;
    private ImageView iv_new_email_back;
    private SmartRefreshLayout srf_new_email;
    private List<EmailEntity> mList;
    private NewEmailAdapter mAdapter;
    private TextView tv_new_email_title;

    /**
     * The 1-based page number sent as "page"; onSuccess also reads it to choose which
     * refresh-layout indicator to finish.
     */
    private int limit = 1;
    /**
     * Page size sent as "pageSize".
     */
    public static final int page_count = 10;
    /**
     * The server's total, kept as a string and compared as text with the adapter's item count in
     * onLoadMore; it stays null until the first reply that carries data.
     */
    private String mTotalSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_new_email);
        srf_new_email = findViewById(R.id.srf_new_email);
        rv_new_email = findViewById(R.id.rv_new_email);
        tv_all_email = findViewById(R.id.tv_all_email);
        tv_new_email_title = findViewById(R.id.tv_new_email_title);
        // FontControlUtils returns a size that is applied in pixel units, so the base sizes 18 and
        // 14 pass through it instead of being used directly.
        tv_new_email_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        tv_all_email.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14));
        tv_no_data = findViewById(R.id.tv_no_data);
        iv_new_email_back = findViewById(R.id.iv_new_email_back);
        initListener();
        mList = new ArrayList<>();
        mAdapter = new NewEmailAdapter(mList, NewEmailActivity.this, NewEmailActivity.this);
        rv_new_email.setLayoutManager(new LinearLayoutManager(NewEmailActivity.this, LinearLayoutManager.VERTICAL, false));
        rv_new_email.setAdapter(mAdapter);
        // The first fetch runs with limit 1, so its reply finishes the refresh state.
        getEmailList();
        srf_new_email.setOnRefreshListener(NewEmailActivity.this);
        srf_new_email.setOnLoadMoreListener(NewEmailActivity.this);
        // Blocks touches on the list while a refresh is in progress.
        srf_new_email.setDisableContentWhenRefresh(true);
    }

    private void initListener() {
        iv_new_email_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_all_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String preUrl = SpTools.getString(NewEmailActivity.this, SpKey.schoolPreUrl);
                Class webCls = null;
                try {
                    webCls = Class.forName("com.belsario.newyngt.mvp.ui.activity.CommonWebActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Intent webIntent = new Intent(NewEmailActivity.this, webCls);
                webIntent.putExtra("web_tile", "邮件");
                String listUrl = preUrl + "/message/emailList";
                // Uses the server's more URL when present; otherwise uses preUrl followed by
                // "/message/emailList".
                webIntent.putExtra("web_url", (mMobileMoreUrl != null && !mMobileMoreUrl.isEmpty()) ? mMobileMoreUrl : listUrl);
                startActivity(webIntent);
            }
        });
    }

    private void getEmailList() {
        String baseUrl = SpTools.getString(this, UrlConstant.BASE_URL);
        OkGo.<String>post(baseUrl + UrlConstant.GET_EMAIL_LIST)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("page", String.valueOf(limit))
                .params("pageSize", String.valueOf(page_count))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A limit above 1 means this reply answers a load-more; otherwise it
                        // answers the first load or a refresh. The indicator is stopped before
                        // parsing so that it ends even if parsing fails.
                        if (limit > 1) {
                            srf_new_email.finishLoadMore();
                        } else {
                            srf_new_email.finishRefresh(true);
                        }
                        Gson mGson = new Gson();
                        try {
                            EmailResponse emailResponse = mGson.fromJson(response.body(), EmailResponse.class);
                            if (emailResponse != null && emailResponse.getData() != null) {
                                EmailList emailList = emailResponse.getData();
                                mTotalSize = emailList.getTotalCount();
                                mMobileMoreUrl = emailList.getMobileMoreUrl();
                                List<EmailEntity> items = emailList.getItems();
                                // Items are appended, not replaced; onRefresh clears the list
                                // before asking for page 1, so a refresh does not duplicate rows.
                                mList.addAll(items);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (limit > 1) {
                            srf_new_email.finishLoadMore(false);
                            limit--;
                        } else {
                            srf_new_email.finishRefresh(false);
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1 and empties the list first, so the reply to this request rebuilds the
        // list from the start.
        limit = 1;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        getEmailList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: with a total of "23" and 20 rows loaded, the texts differ and page 3 is
        // requested; with 23 rows the texts match and load-more closes with no more data. This is
        // exact string equality, so the server must send the plain decimal count.
        if (mTotalSize == null) {
            srf_new_email.finishLoadMore();
        } else if (mTotalSize.equals(String.valueOf(mAdapter.getItemCount()))) {
            srf_new_email.finishLoadMoreWithNoMoreData();
        } else {
            limit++;
            getEmailList();
        }

    }

    @Override
    public void onTopItemClick(int position) {
        if (mList != null && mList.size() > 0) {
            // Sets the tapped row's content type to "0" and redraws the list before the page
            // opens.
            mList.get(position).setContentType("0");
            mAdapter.notifyDataSetChanged();
            String content = mList.get(position).getContent();
            Gson mGson = new Gson();
            // The row's content is itself JSON. It is parsed into the EmailEntity from the
            // conversation.model package, a different class from the list item type, to get the
            // page URL and title.
            com.belsario.chat.android.easeui.modules.conversation.model.EmailEntity emailEntity = mGson.fromJson(content,
                    com.belsario.chat.android.easeui.modules.conversation.model.EmailEntity.class);
            String emailListUrl = emailEntity.getEmailListUrl();
            String zt = emailEntity.getZt();
            Class webCls = null;
            try {
                webCls = Class.forName("com.belsario.newyngt.mvp.ui.activity.CommonWebActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Intent webIntent = new Intent(NewEmailActivity.this, webCls);
            // zt becomes the web screen's title under "web_tile", and the email list URL becomes
            // its address.
            webIntent.putExtra("web_tile", zt);
            webIntent.putExtra("web_url", emailListUrl);
            startActivity(webIntent);
        }
    }
}
