/*
 * Shows server-side message search results for one conversation in a paged list, with keyword,
 * time-range and sender filters. Arguments read when the view is created fix the conversation key,
 * the chat type and the result type. Public setters called by the host change a filter and fire a
 * new request. Every request is an OkGo POST whose JSON reply is parsed with Gson. The first page
 * replaces the shared result list, and load-more appends to it, using the dateTime returned by the
 * last reply as the cursor; long-pressing a result offers to forward it through ForwardActivity.
 */
package com.belsario.chat.android.easeui.modules.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.adapter.SearchLocalResultAdapter;
import com.belsario.chat.android.easeui.interfaces.OnItemLongClickListener;
import com.belsario.chat.android.easeui.model.SearchHistoryResponse;
import com.belsario.chat.android.easeui.modules.contact.ForwardActivity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseFragment;
import com.belsario.chat.android.easeui.utils.QPopuWindow;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own item long-click, pull-to-refresh and load-more listener, so all result
 * handling and paging stays inside this class.
 */
public class NewSearchLocalFragment extends EaseBaseFragment implements OnItemLongClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Search text sent as the search parameter in every request. It starts from the key argument,
     * is replaced by setNewKey and emptied by clearKey, and is pushed to the adapter with setKey
     * after each successful reply.
     */
    private String mKey;
    private RecyclerView mRvSearchLocal;
    private SearchLocalResultAdapter mAdapter;
    /**
     * The one list instance given to the adapter in initView; every callback clears or appends
     * into it in place and then calls notifyDataSetChanged. It is created only when arguments
     * exist, so a Bundle must be set before the view is built, or the adapter and clearKey receive
     * null.
     */
    private List<Message> mQueryList;
    private List<Message> mTotalMessages;
    /**
     * Result type from the type argument, 0 when absent. Each request maps it to searchType: 0
     * sends an empty string, 1 sends "2", 2 sends "3" and any other value sends "4", so for
     * example 7 also yields "4".
     */
    private int mType;

    private SmartRefreshLayout srf_history;
    private TextView mTvNoData;
    /**
     * mChatKey is sent as chatKey, or as groupId on the chat type "4" route, and a key containing
     * FILE_SEND_ASSISTANT sends every search to the file history endpoint whatever the type.
     * mChatType chooses between the "3" and "4" endpoints for first-page searches only.
     */
    private String mChatKey,mChatType;
    /**
     * The range bounds and mSenders persist between calls and are sent only by
     * getTimeOrSendersSearchHistory; clearSendersAndTime resets all three to empty strings.
     */
    private String mStartTime;
    private String mEndTime;
    private String mSenders;
    /** Whether the last first page was the filtered search, whose filters load-more sends again. */
    private boolean mFiltered;
    /** Raised by every new search so that a reply to an earlier one is ignored. */
    private int mSearchSeq;

    /**
     * Paging cursor copied from the dateTime field of the latest reply, first page or more.
     * getMoreSearchHistory sends it back to get the following page, and each new first-page search
     * overwrites it.
     */
    private String dateTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before inflation so that mQueryList already exists when initView
        // builds the adapter in onViewCreated.
        initArguments();
        // Inflated with no parent, so no layout params are resolved from container here; the
        // returned view is attached by the fragment framework.
        return inflater.inflate(getLayoutId(),null);
    }

    /**
     * Runs the keyword-only search, so time and sender filters stored earlier are not sent with
     * this request even though the fields keep their values.
     */
    public void setNewKey(String key) {
        mKey = key;
        getSearchHistory();
    }

    /**
     * Stores the range and reruns the filtered search, which sends the time and sender filters
     * together. For example, setSearchSenders("a") followed by setSearchTime("s", "e") sends
     * senders a with start s and end e.
     */
    public void setSearchTime(String startTime, String endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
        getTimeOrSendersSearchHistory();
    }

    /**
     * Like setSearchTime, keeps the stored range, so both filters combine in one request.
     */
    public void setSearchSenders(String senders) {
        mSenders = senders;
        getTimeOrSendersSearchHistory();

    }

    /**
     * Blanks all three filters, then runs the keyword-only search; any later filtered search would
     * send these empty strings until new values are set.
     */
    public void clearSendersAndTime(){
        mStartTime = "";
        mEndTime = "";
        mSenders = "";
        getSearchHistory();
    }

    /**
     * Empties the results locally without a request. The list and the no-data text keep whatever
     * visibility the last reply gave them, and later load-more calls send the empty key.
     */
    public void clearKey() {
        mKey = "";
        mSearchSeq++;
        mQueryList.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * With no Bundle every field here stays null or 0, including mQueryList.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mKey = bundle.getString("key");
            mType = bundle.getInt("type");
            mChatKey = bundle.getString("chatKey");
            mChatType = bundle.getString("chatType");
            mQueryList = new ArrayList<>();
        }
    }

    private int getLayoutId() {
        return R.layout.fragment_search_local;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView issues the first search, so the adapter and result views are in place before
        // any request callback can run.
        initView();
        initListener();
    }

    private void initView() {
        srf_history = (SmartRefreshLayout) findViewById(R.id.srf_history);
        mTvNoData = (TextView) findViewById(R.id.tv_no_local_search);
        mRvSearchLocal = (RecyclerView) findViewById(R.id.rv_search_local);
        mRvSearchLocal.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // This fragment, which implements OnItemLongClickListener, is handed to the adapter, which
        // is how long presses reach onItemLongClick with positions into mQueryList.
        mAdapter = new SearchLocalResultAdapter(mQueryList, this, getContext());
        mRvSearchLocal.setAdapter(mAdapter);
        // The first search starts before the refresh listeners are attached; its reply arrives
        // asynchronously, by which time they are set.
        getSearchHistory();
        srf_history.setOnRefreshListener(this);
        srf_history.setOnLoadMoreListener(this);
        // Content touches are blocked while the refresh header is showing.
        srf_history.setDisableContentWhenRefresh(true);
    }


    private void initListener() {

    }

    /**
     * Filtered first page: same routing as getSearchHistory, plus startDatetime, senders and the
     * end time sent under the dateTime key, the key that load-more uses for its cursor. A chat key
     * containing FILE_SEND_ASSISTANT goes to the file endpoint and returns. Otherwise chat types
     * "3" and "4" are tested separately, and any other type sends nothing, leaving the list
     * unchanged.
     */
    private void getTimeOrSendersSearchHistory(){
        mFiltered = true;
        mSearchSeq++;
        final int seq = mSearchSeq;
        srf_history.setEnableLoadMore(true);
        if (mChatKey != null && mChatKey.contains("FILE_SEND_ASSISTANT")) {
            // Tagged with this fragment so OkGo can cancel it by tag. The stored token is sent as
            // the Authorization header, userId comes from the stored userName, and each page asks
            // for 50 rows.
            OkGo.<String>post(SpTools.getString(getContext(), UrlConstant.BASE_URL) + UrlConstant.SEARCH_FILE_HISTORY)
                    .tag(this)
                    .headers(new HttpHeaders("Authorization", SpTools.getString(getContext(), SpKey.TOKEN)))
                    .params("search", mKey)
                    .params("dateTime", mEndTime)
                    .params("startDatetime", mStartTime)
                    .params("senders", mSenders)
                    .params("userId", SpTools.getString(getContext(), "userName"))
                    .params("searchType", mType == 0 ? "" : (mType == 1 ? "2" : (mType == 2 ? "3" : "4")))
                    .params("chatKey", mChatKey)
                    .params("pageSize", "50")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                Gson gson = new Gson();
                                // A body that fails to parse, or a reply without data, throws here
                                // or on the next line before the list is touched; the catch below
                                // only logs it.
                                SearchHistoryResponse searchResponse = gson.fromJson(response.body(), SearchHistoryResponse.class);
                                List<Message> list = searchResponse.getData().getOrders();
                                if (seq != mSearchSeq) {
                                    return;
                                }
                                // Clearing before addAll makes a new search replace the earlier
                                // results instead of extending them.
                                mQueryList.clear();
                                // Saved as the cursor for the next load-more request.
                                dateTime = searchResponse.getData().getDateTime();
                                mQueryList.addAll(list);
                                // The key is set on the adapter before notifying, so rebound rows
                                // see the current mKey.
                                mAdapter.setKey(mKey);
                                mAdapter.notifyDataSetChanged();
                                // Shows the list when rows exist; otherwise it hides the list and
                                // shows the no-data text, which reads "no search results".
                                if (mQueryList.size() > 0) {
                                    mRvSearchLocal.setVisibility(View.VISIBLE);
                                    mTvNoData.setVisibility(View.GONE);
                                } else {
                                    mRvSearchLocal.setVisibility(View.GONE);
                                    mTvNoData.setText("无搜索结果");
                                    mTvNoData.setVisibility(View.VISIBLE);
                                }
                                // Load-more is turned off once the loaded count equals the server
                                // total. For example, with a total of 30 the first page brings 30
                                // rows and paging stops at once.
                                int total = searchResponse.getData().getTotal();
                                if (mQueryList.size() == total) {
                                    srf_history.setEnableLoadMore(false);
                                }
                            } catch (Exception e) {
                                // Any exception in parsing or view updates ends here and is only
                                // logged; rows already changed stay as they are.
                                Log.d("----", "onSuccess: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // A failed request runs only the default StringCallback handling, so
                            // the list and the views stay as the last reply left them.
                            super.onError(response);
                        }
                    });
            // This return keeps the chat type checks below from sending a second request for the
            // same search.
            return;
        }
        // Plain if rather than else-if: with any type other than "3" or "4", no request is sent at
        // all.
        if ("3".equals(mChatType)){
            OkGo.<String>post(SpTools.getString(getContext(), UrlConstant.BASE_URL) + UrlConstant.SEARCH_HISTORY)
                    .tag(this)
                    .headers(new HttpHeaders("Authorization", SpTools.getString(getContext(), SpKey.TOKEN)))
                    .params("search", mKey)
                    .params("dateTime", mEndTime)
                    .params("startDatetime", mStartTime)
                    .params("senders", mSenders)
                    .params("userId", SpTools.getString(getContext(), "userName"))
                    .params("searchType", mType == 0 ? "" : (mType == 1 ? "2" : (mType == 2 ? "3" : "4")))
                    .params("chatKey", mChatKey)
                    .params("pageSize", "50")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                Gson gson = new Gson();
                                SearchHistoryResponse searchResponse = gson.fromJson(response.body(), SearchHistoryResponse.class);
                                List<Message> list = searchResponse.getData().getOrders();
                                if (seq != mSearchSeq) {
                                    return;
                                }
                                mQueryList.clear();
                                dateTime = searchResponse.getData().getDateTime();
                                mQueryList.addAll(list);
                                mAdapter.setKey(mKey);
                                mAdapter.notifyDataSetChanged();
                                if (mQueryList.size() > 0) {
                                    mRvSearchLocal.setVisibility(View.VISIBLE);
                                    mTvNoData.setVisibility(View.GONE);
                                } else {
                                    mRvSearchLocal.setVisibility(View.GONE);
                                    mTvNoData.setText("无搜索结果");
                                    mTvNoData.setVisibility(View.VISIBLE);
                                }
                                int total = searchResponse.getData().getTotal();
                                if (mQueryList.size() == total) {
                                    srf_history.setEnableLoadMore(false);
                                }
                            } catch (Exception e) {
                                Log.d("----", "onSuccess: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
        // Chat type "4" goes to the group endpoint and sends the conversation key as groupId
        // instead of chatKey.
        if ("4".equals(mChatType)){
            OkGo.<String>post(SpTools.getString(getContext(), UrlConstant.BASE_URL) + UrlConstant.SEARCH_GROUP_HISTORY)
                    .tag(this)
                    .headers(new HttpHeaders("Authorization", SpTools.getString(getContext(), SpKey.TOKEN)))
                    .params("search", mKey)
                    .params("dateTime", mEndTime)
                    .params("startDatetime", mStartTime)
                    .params("senders", mSenders)
                    .params("userId", SpTools.getString(getContext(), "userName"))
                    .params("searchType", mType == 0 ? "" : (mType == 1 ? "2" : (mType == 2 ? "3" : "4")))
                    .params("groupId", mChatKey)
                    .params("pageSize", "50")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                Gson gson = new Gson();
                                SearchHistoryResponse searchResponse = gson.fromJson(response.body(), SearchHistoryResponse.class);
                                List<Message> list = searchResponse.getData().getOrders();
                                if (seq != mSearchSeq) {
                                    return;
                                }
                                mQueryList.clear();
                                dateTime = searchResponse.getData().getDateTime();
                                mQueryList.addAll(list);
                                mAdapter.setKey(mKey);
                                mAdapter.notifyDataSetChanged();
                                if (mQueryList.size() > 0) {
                                    mRvSearchLocal.setVisibility(View.VISIBLE);
                                    mTvNoData.setVisibility(View.GONE);
                                } else {
                                    mRvSearchLocal.setVisibility(View.GONE);
                                    mTvNoData.setText("无搜索结果");
                                    mTvNoData.setVisibility(View.VISIBLE);
                                }
                                int total = searchResponse.getData().getTotal();
                                if (mQueryList.size() == total) {
                                    srf_history.setEnableLoadMore(false);
                                }
                            } catch (Exception e) {
                                Log.d("----", "onSuccess: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * Keyword-only first page: sends search, userId, searchType, the conversation key and the page
     * size, but no time or sender filters and no cursor. Called from initView, setNewKey and
     * clearSendersAndTime; routing matches getTimeOrSendersSearchHistory.
     */
    private void getSearchHistory() {
        mFiltered = false;
        mSearchSeq++;
        final int seq = mSearchSeq;
        srf_history.setEnableLoadMore(true);
        if (mChatKey != null && mChatKey.contains("FILE_SEND_ASSISTANT")) {
            OkGo.<String>post(SpTools.getString(getContext(), UrlConstant.BASE_URL) + UrlConstant.SEARCH_FILE_HISTORY)
                    .tag(this)
                    .headers(new HttpHeaders("Authorization", SpTools.getString(getContext(), SpKey.TOKEN)))
                    .params("search", mKey)
                    .params("userId", SpTools.getString(getContext(), "userName"))
                    .params("searchType", mType == 0 ? "" : (mType == 1 ? "2" : (mType == 2 ? "3" : "4")))
                    .params("chatKey", mChatKey)
                    .params("pageSize", "50")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                Gson gson = new Gson();
                                SearchHistoryResponse searchResponse = gson.fromJson(response.body(), SearchHistoryResponse.class);
                                List<Message> list = searchResponse.getData().getOrders();
                                if (seq != mSearchSeq) {
                                    return;
                                }
                                mQueryList.clear();
                                dateTime = searchResponse.getData().getDateTime();
                                mQueryList.addAll(list);
                                mAdapter.setKey(mKey);
                                mAdapter.notifyDataSetChanged();
                                if (mQueryList.size() > 0) {
                                    mRvSearchLocal.setVisibility(View.VISIBLE);
                                    mTvNoData.setVisibility(View.GONE);
                                } else {
                                    mRvSearchLocal.setVisibility(View.GONE);
                                    mTvNoData.setText("无搜索结果");
                                    mTvNoData.setVisibility(View.VISIBLE);
                                }
                                int total = searchResponse.getData().getTotal();
                                // Paging stops when the loaded count equals the server total.
                                if (mQueryList.size() == total) {
                                    srf_history.setEnableLoadMore(false);
                                }
                            } catch (Exception e) {
                                Log.d("----", "onSuccess: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
            // Returns so a file-assistant key never also reaches the chat type routes below.
            return;
        }
        // Chat type "3" sends the conversation key as chatKey to the plain history endpoint.
        if ("3".equals(mChatType)){
            OkGo.<String>post(SpTools.getString(getContext(), UrlConstant.BASE_URL) + UrlConstant.SEARCH_HISTORY)
                    .tag(this)
                    .headers(new HttpHeaders("Authorization", SpTools.getString(getContext(), SpKey.TOKEN)))
                    .params("search", mKey)
                    .params("userId", SpTools.getString(getContext(), "userName"))
                    .params("searchType", mType == 0 ? "" : (mType == 1 ? "2" : (mType == 2 ? "3" : "4")))
                    .params("chatKey", mChatKey)
                    .params("pageSize", "50")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                Gson gson = new Gson();
                                SearchHistoryResponse searchResponse = gson.fromJson(response.body(), SearchHistoryResponse.class);
                                List<Message> list = searchResponse.getData().getOrders();
                                if (seq != mSearchSeq) {
                                    return;
                                }
                                mQueryList.clear();
                                dateTime = searchResponse.getData().getDateTime();
                                mQueryList.addAll(list);
                                mAdapter.setKey(mKey);
                                mAdapter.notifyDataSetChanged();
                                if (mQueryList.size() > 0) {
                                    mRvSearchLocal.setVisibility(View.VISIBLE);
                                    mTvNoData.setVisibility(View.GONE);
                                } else {
                                    mRvSearchLocal.setVisibility(View.GONE);
                                    mTvNoData.setText("无搜索结果");
                                    mTvNoData.setVisibility(View.VISIBLE);
                                }
                                int total = searchResponse.getData().getTotal();
                                if (mQueryList.size() == total) {
                                    srf_history.setEnableLoadMore(false);
                                }
                            } catch (Exception e) {
                                Log.d("----", "onSuccess: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
        // Chat type "4" sends the key as groupId to the group endpoint.
        if ("4".equals(mChatType)){
            OkGo.<String>post(SpTools.getString(getContext(), UrlConstant.BASE_URL) + UrlConstant.SEARCH_GROUP_HISTORY)
                    .tag(this)
                    .headers(new HttpHeaders("Authorization", SpTools.getString(getContext(), SpKey.TOKEN)))
                    .params("search", mKey)
                    .params("userId", SpTools.getString(getContext(), "userName"))
                    .params("searchType", mType == 0 ? "" : (mType == 1 ? "2" : (mType == 2 ? "3" : "4")))
                    .params("groupId", mChatKey)
                    .params("pageSize", "50")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                Gson gson = new Gson();
                                SearchHistoryResponse searchResponse = gson.fromJson(response.body(), SearchHistoryResponse.class);
                                List<Message> list = searchResponse.getData().getOrders();
                                if (seq != mSearchSeq) {
                                    return;
                                }
                                mQueryList.clear();
                                dateTime = searchResponse.getData().getDateTime();
                                mQueryList.addAll(list);
                                mAdapter.setKey(mKey);
                                mAdapter.notifyDataSetChanged();
                                if (mQueryList.size() > 0) {
                                    mRvSearchLocal.setVisibility(View.VISIBLE);
                                    mTvNoData.setVisibility(View.GONE);
                                } else {
                                    mRvSearchLocal.setVisibility(View.GONE);
                                    mTvNoData.setText("无搜索结果");
                                    mTvNoData.setVisibility(View.VISIBLE);
                                }
                                int total = searchResponse.getData().getTotal();
                                if (mQueryList.size() == total) {
                                    srf_history.setEnableLoadMore(false);
                                }
                            } catch (Exception e) {
                                Log.d("----", "onSuccess: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * Next page: same endpoints, but dateTime carries the cursor saved from the previous reply,
     * with the start time and sender filters of a filtered first page. The route is chosen from
     * mChatType, as for the first page.
     */
    private void getMoreSearchHistory() {
        String convertType = mChatType;
        final int seq = mSearchSeq;
        // The file-assistant check comes first and returns, exactly as in the first-page searches.
        if (mChatKey != null && mChatKey.contains("FILE_SEND_ASSISTANT")) {
            OkGo.<String>post(SpTools.getString(getContext(), UrlConstant.BASE_URL) + UrlConstant.SEARCH_FILE_HISTORY)
                    .tag(this)
                    .headers(new HttpHeaders("Authorization", SpTools.getString(getContext(), SpKey.TOKEN)))
                    .params("search", mKey)
                    .params("dateTime", dateTime)
                    .params("startDatetime", mFiltered ? mStartTime : null)
                    .params("senders", mFiltered ? mSenders : null)
                    .params("userId", SpTools.getString(getContext(), "userName"))
                    .params("searchType", mType == 0 ? "" : (mType == 1 ? "2" : (mType == 2 ? "3" : "4")))
                    .params("chatKey", mChatKey)
                    .params("pageSize", "50")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                // finishLoadMore runs first so the footer's loading state ends
                                // even if parsing below throws; onError ends it on a failed request.
                                srf_history.finishLoadMore();
                                Gson gson = new Gson();
                                SearchHistoryResponse searchResponse = gson.fromJson(response.body(), SearchHistoryResponse.class);
                                List<Message> list = searchResponse.getData().getOrders();
                                if (seq != mSearchSeq) {
                                    return;
                                }
                                dateTime = searchResponse.getData().getDateTime();
                                // No clear here, so the page is appended: 50 loaded rows plus 50
                                // more gives 100.
                                mQueryList.addAll(list);
                                mAdapter.setKey(mKey);
                                mAdapter.notifyDataSetChanged();
                                if (mQueryList.size() > 0) {
                                    mRvSearchLocal.setVisibility(View.VISIBLE);
                                    mTvNoData.setVisibility(View.GONE);
                                } else {
                                    mRvSearchLocal.setVisibility(View.GONE);
                                    mTvNoData.setText("无搜索结果");
                                    mTvNoData.setVisibility(View.VISIBLE);
                                }
                                // Example with a total of 120: pages bring the count to 50, then
                                // 100, then 120, which equals the total and turns load-more off. A
                                // count that never equals the total exactly leaves it on.
                                int total = searchResponse.getData().getTotal();
                                if (mQueryList.size() == total) {
                                    srf_history.setEnableLoadMore(false);
                                }
                            } catch (Exception e) {
                                Log.d("----", "onSuccess: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            srf_history.finishLoadMore(false);
                        }
                    });
            return;
        }
        // Chat type "3" as read from SpTools, sent to the plain history endpoint with chatKey.
        if ("3".equals(convertType)){
            OkGo.<String>post(SpTools.getString(getContext(), UrlConstant.BASE_URL) + UrlConstant.SEARCH_HISTORY)
                    .tag(this)
                    .headers(new HttpHeaders("Authorization", SpTools.getString(getContext(), SpKey.TOKEN)))
                    .params("search", mKey)
                    .params("dateTime", dateTime)
                    .params("startDatetime", mFiltered ? mStartTime : null)
                    .params("senders", mFiltered ? mSenders : null)
                    .params("userId", SpTools.getString(getContext(), "userName"))
                    .params("searchType", mType == 0 ? "" : (mType == 1 ? "2" : (mType == 2 ? "3" : "4")))
                    .params("chatKey", mChatKey)
                    .params("pageSize", "50")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                srf_history.finishLoadMore();
                                Gson gson = new Gson();
                                SearchHistoryResponse searchResponse = gson.fromJson(response.body(), SearchHistoryResponse.class);
                                List<Message> list = searchResponse.getData().getOrders();
                                if (seq != mSearchSeq) {
                                    return;
                                }
                                dateTime = searchResponse.getData().getDateTime();
                                mQueryList.addAll(list);
                                mAdapter.setKey(mKey);
                                mAdapter.notifyDataSetChanged();
                                if (mQueryList.size() > 0) {
                                    mRvSearchLocal.setVisibility(View.VISIBLE);
                                    mTvNoData.setVisibility(View.GONE);
                                } else {
                                    mRvSearchLocal.setVisibility(View.GONE);
                                    mTvNoData.setText("无搜索结果");
                                    mTvNoData.setVisibility(View.VISIBLE);
                                }
                                int total = searchResponse.getData().getTotal();
                                if (mQueryList.size() == total) {
                                    srf_history.setEnableLoadMore(false);
                                }
                            } catch (Exception e) {
                                Log.d("----", "onSuccess: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            srf_history.finishLoadMore(false);
                        }
                    });
        }
        // Chat type "4" as read from SpTools, sent to the group endpoint with groupId.
        if ("4".equals(convertType)){
            OkGo.<String>post(SpTools.getString(getContext(), UrlConstant.BASE_URL) + UrlConstant.SEARCH_GROUP_HISTORY)
                    .tag(this)
                    .headers(new HttpHeaders("Authorization", SpTools.getString(getContext(), SpKey.TOKEN)))
                    .params("search", mKey)
                    .params("dateTime", dateTime)
                    .params("startDatetime", mFiltered ? mStartTime : null)
                    .params("senders", mFiltered ? mSenders : null)
                    .params("userId", SpTools.getString(getContext(), "userName"))
                    .params("searchType", mType == 0 ? "" : (mType == 1 ? "2" : (mType == 2 ? "3" : "4")))
                    .params("groupId", mChatKey)
                    .params("pageSize", "50")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                srf_history.finishLoadMore();
                                Gson gson = new Gson();
                                SearchHistoryResponse searchResponse = gson.fromJson(response.body(), SearchHistoryResponse.class);
                                List<Message> list = searchResponse.getData().getOrders();
                                if (seq != mSearchSeq) {
                                    return;
                                }
                                dateTime = searchResponse.getData().getDateTime();
                                mQueryList.addAll(list);
                                mAdapter.setKey(mKey);
                                mAdapter.notifyDataSetChanged();
                                if (mQueryList.size() > 0) {
                                    mRvSearchLocal.setVisibility(View.VISIBLE);
                                    mTvNoData.setVisibility(View.GONE);
                                } else {
                                    mRvSearchLocal.setVisibility(View.GONE);
                                    mTvNoData.setText("无搜索结果");
                                    mTvNoData.setVisibility(View.VISIBLE);
                                }
                                int total = searchResponse.getData().getTotal();
                                if (mQueryList.size() == total) {
                                    srf_history.setEnableLoadMore(false);
                                }
                            } catch (Exception e) {
                                Log.d("----", "onSuccess: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            srf_history.finishLoadMore(false);
                        }
                    });
        }
    }

    /**
     * True when the message type is "3", "4" or "400" and the method is one of "7", "2", "5",
     * "10", "8" or "400". For example, type "4" with method "5" is true, and type "4" with method
     * "3" is false. Calling equals on the literals means null fields give false.
     */
    private boolean isTipMessage(Message message) {
        if ("4".equals(message.getMessageType()) || "3".equals(message.getMessageType()) || "400".equals(message.getMessageType())) {
            if ("7".equals(message.getMethod())
                    || "2".equals(message.getMethod())
                    || "5".equals(message.getMethod())
                    || "10".equals(message.getMethod())
                    || "8".equals(message.getMethod())
                    || "400".equals(message.getMethod())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for format "3" together with method "3" or "4"; any other format, or a null one,
     * gives false.
     */
    private boolean isTextMessage(Message message) {
        if (("3".equals(message.getFormat()) && "3".equals(message.getMethod()))
                || ("3".equals(message.getFormat()) && "4".equals(message.getMethod()))
        ) {
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh ends at once with success and reloads nothing; new results come only
        // from the setters or from load-more.
        srf_history.finishRefresh(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Fetches the next page using the cursor saved in dateTime.
        getMoreSearchHistory();
    }

    /**
     * position indexes mQueryList directly, so it has to come from the adapter built on that same
     * list. The method returns false whatever happens.
     */
    @Override
    public boolean onItemLongClick(View view, int position) {
        Message message = mQueryList.get(position);
        // A single menu entry, "forward", paired by index with its icon.
        String[] listStr = {"转发"};
        Integer[] listRes = {R.drawable.icon_forword};
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //让窗口出现在长按部位的中间位置
        int x = location[0];
        int y = location[1];
        // Example: a view at screen x 100 whose left is 0 and right is 300 gives x = 100 + 150 =
        // 250.
        x = x + (view.getRight() - view.getLeft()) / 2;

        // The popup point is the horizontal center of the view, 102 pixels below the view's top
        // edge on screen.
        QPopuWindow.getInstance(getContext()).builder.bindView(view, 0)
                .setPopupItemList(listStr)
                .setTextDrawableRes(listRes)
                .setPointers(x, y + 102)
                .setOnPopuListItemClickListener(new QPopuWindow.OnPopuListItemClickListener() {
                    @Override
                    public void onPopuListItemClick(View view, int postion, int s) {
                        Intent intent = new Intent(getContext(), ForwardActivity.class);
                        intent.putExtra("forwardMessage", message);
                        startActivity(intent);
                    }
                })
                .show();
        return false;
    }
}
