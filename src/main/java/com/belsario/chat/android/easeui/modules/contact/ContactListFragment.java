/*
 * Shows the contact tab: a header of entry rows (new friends, organization, groups and one more)
 * above an alphabetically indexed friend list. Setup fires three POST requests, each tagged with
 * this fragment and authorized with the stored token. One fetches the organization top node into
 * mBmmc/mBmdm and preferences, one counts pending new-friend requests into a badge, and one loads
 * friends. Friends are shown first from a cached file when it has entries, then refreshed from the
 * server. Each load rebuilds mDatas from mUserList and hands that same list to the adapter, index
 * bar and suspension decoration. Visibility changes and the two notify methods re-run the
 * requests, but the friend list is refetched only when no rows are shown.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.adapter.MyFriendAdapter;
import com.belsario.chat.android.easeui.interfaces.OnFriendListClick;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.CityBean;
import com.belsario.chat.android.easeui.model.ContactTopData;
import com.belsario.chat.android.easeui.modules.contact.model.FriendV2FixResponse;
import com.belsario.chat.android.easeui.modules.contact.model.NewFriendEntity;
import com.belsario.chat.android.easeui.modules.contact.model.NewFriendResponse;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.modules.conversation.SearchActivity;
import com.belsario.chat.android.easeui.modules.group.GroupListActivity;
import com.belsario.chat.android.easeui.modules.interfaces.BadgeCountCallback;
import com.belsario.chat.android.easeui.ui.base.EaseBaseFragment;
import com.belsario.chat.android.easeui.utils.ScreenUtil;
import com.belsario.chat.android.easeui.widget.EaseImageView;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the two click interfaces so the adapter, which is given this fragment at
 * construction, can call onFriendItemClick.
 */
public class ContactListFragment extends EaseBaseFragment implements TopContactClick,OnFriendListClick {

    private RecyclerView mRv;
    private EditText et_contact_search;

    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private SuspensionDecoration mDecoration;

    private LinearLayoutManager mManager;

    /**
     * Row models for the list. Cleared and refilled in place and never reassigned, so the instance
     * passed to the adapter and decoration during setup stays the one being updated.
     */
    private List<CityBean> mDatas = new ArrayList<>();
    /**
     * Raw friends from the cache file or the server. The cached list replaces it at startup; a
     * network success clears and refills it, merged from all groups.
     */
    private ArrayList<UserEntity> mUserList = new ArrayList<>();
    private TextView tv_unread_count;

    private RelativeLayout rl_new_friend;

    private RelativeLayout rl_my_zz;

    private RelativeLayout rl_my_group;

    private BadgeCountCallback mBadgeUpdateCallback;

    private RelativeLayout rl_dyh;

    private TextView tv_zzjg_name;

    /**
     * Organization code and name from getTopData. Both stay null until that request succeeds with
     * a name, and the organization row will not open while either is null.
     */
    private String mBmdm;
    private String mBmmc;
    private MyFriendAdapter mAdapter;

    // 静态创建
    public static ContactListFragment newInstance(){
        Bundle args = new Bundle();
        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes from the XML are not
        // applied against the container.
        return inflater.inflate(R.layout.fragment_belsario_contacts,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view lookups and the three initial requests happen here, once per view creation.
        initView(savedInstanceState);

    }

    /**
     * Optional. dealBadgeWithView checks for null, so a callback set after requests have started
     * only receives counts that arrive later.
     */
    public void setBadgeCountCallback(BadgeCountCallback callback){
        mBadgeUpdateCallback = callback;
    }

    private void initView(Bundle savedInstanceState) {
        tv_unread_count = findViewById(R.id.tv_unread_count);
        et_contact_search = findViewById(R.id.et_contact_search);
        // The search field acts as a button that opens SearchActivity, rather than filtering this
        // list.
        et_contact_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
        mRv = findViewById(R.id.rv);
        //设置布局管理器
        mRv.setLayoutManager(mManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        //设置为垂直布局，这也是默认的
        //设置Adapter
        mAdapter = new MyFriendAdapter(getContext(), mDatas, this);

        // The header must be set before the adapter is attached. It occupies one row, which is why
        // the decoration and index bar below are both given a header count of 1.
        mAdapter.setHeaderView(setAdapterHeaderView());

        mRv.setAdapter(mAdapter);
        //设置分隔线
        mDecoration =new SuspensionDecoration(getContext(), mDatas);
        // Must match the single header view so that section titles line up with friend rows, not
        // with the header.
        mDecoration.setHeaderViewCount(1);
        mDecoration.setColorTitleBg(getResources().getColor(R.color.em_chat_bg));
        mRv.addItemDecoration(mDecoration);

        //设置分割线
        mRv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        //使用indexBar
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        // The index bar gets the same header offset, a hint view shown while pressed, and the
        // layout manager it uses to jump to a letter.
        mIndexBar = findViewById(R.id.indexBarnew);//IndexBar

        //indexbar初始化
        mIndexBar.setHeaderViewCount(1)
                    .setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                    .setNeedRealIndex(true)//设置需要真实的索引
                    .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
        // 获取头部信息
        getTopData();
        //获取新朋友
        getNewFriendList();
        // 首先读取联系人缓存信息 有信息 显示缓存内容，没有显示后部获取  然后再更新
        //从本地获取缓存（如果有）
        ArrayList<UserEntity> savedStatusUserList = DataUtils.readContactFriendsFromFile(getContext());
        // Cache first: a non-empty cached list is shown at once, and the network refresh still
        // runs afterwards. A null or empty cache goes straight to the network.
        if (savedStatusUserList != null && savedStatusUserList.size() > 0){
            try{
                mUserList = savedStatusUserList;
                if(mUserList != null){
                    //清除之前的数据
                    mDatas.clear();
                    //缓存一份本地
                    DataUtils.writeContactFriendsToFile(mUserList,getContext());
                    //重新生成一份自己的集合
                    for (int i = 0; i < mUserList.size(); i++) {
                        UserEntity orContact = mUserList.get(i);
                        // Each row keeps display name, avatar and user id, in the same order as
                        // mUserList.
                        mDatas.add(new CityBean(orContact.getXm(), orContact.getAvatar(), orContact.getUserId()));
                    }
                    // The adapter is told about the change first; then the index bar gets the rows
                    // and redraws, and the decoration gets them for its section titles.
                    mAdapter.notifyDataSetChanged();
                    //初始化数据
                    mIndexBar.setmSourceDatas(mDatas)//加载数据
                            .invalidate();
                    //刷新一次顶部fake
                    mDecoration.setmDatas(mDatas);
                    // Refreshes from the server even after a cache hit, so the displayed list and
                    // cache are replaced by current data.
                    getNewMyFriendListNew();
                }
            } catch (Exception e){
            }

        }else {
            getNewMyFriendListNew();
        }
    }

    /**
     * Inflated with mRv as the parent so layout params resolve, but not attached, because the
     * adapter places the header. Also sizes the four icons to the app text scale and wires the row
     * clicks.
     */
    private View setAdapterHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_contact,mRv,false);

        rl_new_friend = headerView.findViewById(R.id.rl_new_friend);
        rl_my_zz = headerView.findViewById(R.id.rl_my_zz);
        rl_my_group = headerView.findViewById(R.id.rl_my_group);
        tv_zzjg_name = headerView.findViewById(R.id.tv_zzjg_name);
        rl_dyh = headerView.findViewById(R.id.rl_dyh);
        EaseImageView newFriendIv = headerView.findViewById(R.id.iv_new_friend);
        EaseImageView groupIv = headerView.findViewById(R.id.iv_my_group);
        EaseImageView zzIv = headerView.findViewById(R.id.iv_my_zz);
        EaseImageView dyhIv = headerView.findViewById(R.id.iv_my_dyh);
        //获取字体比例
        float appTextSize = SpTools.getFloat(getContext(),"appTextSize");
        float defaultScale = 1.0f;
        if(appTextSize < 0){
            appTextSize = defaultScale;
        }
        // Base icon size is 40dp times the scale, truncated by the int cast: 1.25 gives 50dp and
        // 1.5 gives 60dp.
        int newFriendIvSize = (int) (40.0f*appTextSize);
        ViewGroup.LayoutParams layoutParams = newFriendIv.getLayoutParams();
        // The old params are copied, margins zeroed and wrapped as LinearLayout params, then width
        // and height are overwritten. The icon's parent in header_contact is therefore expected to
        // be a LinearLayout, and margins from the XML are dropped.
        ViewGroup.MarginLayoutParams marginLayoutParams=new ViewGroup.MarginLayoutParams(layoutParams);
        marginLayoutParams.setMargins(0,0,0,0);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(marginLayoutParams);
        layoutParams1.height = ScreenUtil.dp2px(getContext(),newFriendIvSize);
        layoutParams1.width = ScreenUtil.dp2px(getContext(),newFriendIvSize);
        newFriendIv.setLayoutParams(layoutParams1);
        // 统宽高
        ViewGroup.LayoutParams dyhLayoutParams = dyhIv.getLayoutParams();
        ViewGroup.MarginLayoutParams dyhMarginLayoutParams=new ViewGroup.MarginLayoutParams(dyhLayoutParams);
        dyhMarginLayoutParams.setMargins(0,0,0,0);
        LinearLayout.LayoutParams dyhLayoutParams1 = new LinearLayout.LayoutParams(dyhMarginLayoutParams);
        dyhLayoutParams1.height = ScreenUtil.dp2px(getContext(),newFriendIvSize);
        dyhLayoutParams1.width = ScreenUtil.dp2px(getContext(),newFriendIvSize);
        dyhIv.setLayoutParams(dyhLayoutParams1);
        // 标准宽高
        ViewGroup.LayoutParams zzLayoutParams = zzIv.getLayoutParams();
        ViewGroup.MarginLayoutParams zzMarginLayoutParams=new ViewGroup.MarginLayoutParams(zzLayoutParams);
        zzMarginLayoutParams.setMargins(0,0,0,0);
        LinearLayout.LayoutParams zzLayoutParams1 = new LinearLayout.LayoutParams(zzMarginLayoutParams);
        zzLayoutParams1.height = ScreenUtil.dp2px(getContext(),newFriendIvSize);
        zzLayoutParams1.width = ScreenUtil.dp2px(getContext(),newFriendIvSize);
        zzIv.setLayoutParams(zzLayoutParams1);
        // 标准宽高
        ViewGroup.LayoutParams groupLayoutParams = groupIv.getLayoutParams();
        ViewGroup.MarginLayoutParams groupMarginLayoutParams=new ViewGroup.MarginLayoutParams(groupLayoutParams);
        groupMarginLayoutParams.setMargins(0,0,0,0);
        LinearLayout.LayoutParams groupLayoutParams1 = new LinearLayout.LayoutParams(groupMarginLayoutParams);
        groupLayoutParams1.height = ScreenUtil.dp2px(getContext(),newFriendIvSize);
        groupLayoutParams1.width = ScreenUtil.dp2px(getContext(),newFriendIvSize);
        groupIv.setLayoutParams(groupLayoutParams1);

        // The target activity is resolved by its fully qualified name at click time, so this
        // module has no compile-time reference to that class.
        rl_dyh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class c = null;
                try {
                    c=Class.forName("com.belsario.newyngt.mvp.ui.activity.CommonFlutterActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getContext(),c);
                startActivity(intent);
            }
        });

        rl_new_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NewFriendActivity.class);
                // Started with request code 100; onActivityResult below only delegates to super.
                startActivityForResult(intent,100);
            }
        });

        rl_my_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GroupListActivity.class);
                startActivity(intent);
            }
        });

        rl_my_zz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values come from getTopData. That request stores the code even when it is
                // null, so a reply with a name but no code still lands here in the toast branch.
                if(mBmdm != null && mBmmc != null){
                    Intent intent = new Intent(getContext(), ContactZZActivity.class);
                    intent.putExtra("bmmc",mBmmc);
                    intent.putExtra("bmdm",mBmdm);
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(),"部门代码为空",Toast.LENGTH_SHORT).show();
                }

            }
        });


        return headerView;
    }

    /**
     * Refreshes the badge and always refetches friends, unlike notifyContactData, which skips the
     * friend request when rows are already shown.
     */
    public void notifyBadge(){
        getNewFriendList();
        getNewMyFriendListNew();
    }


    /**
     * Refreshes the organization node and badge. Friends are refetched only when no rows exist,
     * for example when the cache was empty and the first request failed.
     */
    public void notifyContactData(){
        // 更新顶部及底部数据信息
        getTopData();
        getNewFriendList();
        if (mDatas == null || mDatas.size() == 0) {
            getNewMyFriendListNew();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTopItemClick(int pos) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && getContext() != null){
            // 更新顶部及底部数据信息
            getTopData();
            getNewFriendList();
            if (mDatas == null || mDatas.size() == 0) {
                getNewMyFriendListNew();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts the token as a header and the user id as a parameter. On success, replaces mUserList
     * with the merged groups, writes it to the cache and rebuilds rows. Any parsing or processing
     * exception is swallowed and leaves the rows on screen; errors only reach super.
     */
    private void getNewMyFriendListNew() {
        String url = SpTools.getString(getContext(),UrlConstant.BASE_URL)+ UrlConstant.MY_FRIENDS_NEW;
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authorization", SpTools.getString(getContext(),SpKey.TOKEN))
                .params("userId", SpTools.getString(getContext(),SpKey.USERNAME))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        try {
                            FriendV2FixResponse fixResponse = gson.fromJson(response.body(), FriendV2FixResponse.class);
                            // The server returns friends grouped by key. A null map throws at
                            // keySet inside the try, so the rows on screen stay unchanged.
                            Map<String, List<UserEntity>> userMap = fixResponse.getData();
                            mUserList.clear();
                            // 合并各分组的好友
                            for (String key : userMap.keySet()) {
                                List<UserEntity> entityList = userMap.get(key);
                                if(entityList != null ){
                                    mUserList.addAll(entityList);
                                }
                            }
                            if(mUserList != null){
                                //清除之前的数据
                                mDatas.clear();
                                //缓存一份本地
                                DataUtils.writeContactFriendsToFile(mUserList,getContext());
                                //重新生成一份自己的集合
                                for (int i = 0; i < mUserList.size(); i++) {
                                    // Same row rebuild as the cache path. The merged list was just
                                    // written to the cache, so the next startup shows it
                                    // immediately.
                                    UserEntity orContact = mUserList.get(i);
                                    mDatas.add(new CityBean(orContact.getXm(), orContact.getAvatar(), orContact.getUserId()));
                                }
                                mAdapter.notifyDataSetChanged();
                                //初始化数据
                                mIndexBar.setmSourceDatas(mDatas)//加载数据
                                        .invalidate();
                                //刷新一次顶部fake
                                mDecoration.setmDatas(mDatas);
                            }
                        }catch (Exception e){

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });

    }

    @Override
    public void onFriendItemClick(int pos, String id) {
        // The user id is passed under the extra key "name".
        Intent intent = new Intent(getContext(), ContactDetailActivity.class);
        intent.putExtra("name",id);
        startActivity(intent);
    }


    /**
     * The count goes to the callback first, then to the header row. Any value of 0 or less hides
     * the label; 3 shows "3".
     */
    private void dealBadgeWithView(int count){
        if (mBadgeUpdateCallback != null){
            mBadgeUpdateCallback.updateBadgeCount(count);
        }
        if (count> 0){
            tv_unread_count.setVisibility(View.VISIBLE);
            tv_unread_count.setText(String.valueOf(count));
        }else{
            tv_unread_count.setVisibility(View.GONE);
        }
    }

    // 获取新朋友列表
    private void getNewFriendList() {
        // 好友指示红点，访问自己的接口信息
        // 获取新朋友信息
        String url = SpTools.getString(getContext(),UrlConstant.BASE_URL) + UrlConstant.NEW_FRIEND;

        OkGo.<String>post(url)
                .tag(this)
                .headers("Authorization",SpTools.getString(getContext(),SpKey.TOKEN))
                .params("userId",SpTools.getString(getContext(),SpKey.USERNAME))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        try {
                            // Counts requests whose content status is neither "1" nor "2".
                            // Statuses "0", "1", "2" and null give 2, since a null status is also
                            // counted. A null body or data list leaves the badge as it was.
                            NewFriendResponse responseBean = gson.fromJson(response.body(), NewFriendResponse.class);
                            if(responseBean != null){
                                List<NewFriendEntity> newList = responseBean.getData();
                                if(newList != null){
                                    int totalNewSize = newList.size();
                                    int unreadSize = 0;
                                    for (int i = 0; i < totalNewSize; i++) {
                                        String isPass = newList.get(i).getContentstatus();
                                        if(!"1".equals(isPass) && !"2".equals(isPass)){
                                            unreadSize++;
                                        }
                                    }
                                    dealBadgeWithView(unreadSize);
                                }

                            }
                        }catch (Exception e){

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    // 请求组织架构数据信息
    private void getTopData() {
        // Sends only the token header, with no user id. On success with a non-null name, it stores
        // the name and code in the fields and preferences and shows the name on the organization
        // row.
        String url = SpTools.getString(getContext(),UrlConstant.BASE_URL)+ UrlConstant.TOP_ZHUZHI;
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authorization",SpTools.getString(getContext(),SpKey.TOKEN))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        if (response.body() != null) {
                            try{
                                ContactTopData contactTopData = gson.fromJson(response.body(),ContactTopData.class);
                                // Only the name is null-checked, so the code can still be stored
                                // as null.
                                if (contactTopData != null && contactTopData.getData() != null && contactTopData.getData().getBmmc() != null){
                                    mBmmc = contactTopData.getData().getBmmc();
                                    mBmdm = contactTopData.getData().getBmdm();
                                    // 更新组织架构最大节点
                                    SpTools.putString(getContext(),SpKey.BMMC,mBmmc);
                                    SpTools.putString(getContext(),SpKey.BMDM,mBmdm);
                                    tv_zzjg_name.setText(mBmmc);
                                }

                            }catch (Exception e){
                                // Parsing failures are only logged; the fields keep their previous
                                // values.
                                Log.d("----", "onSuccess: 组织架构解析失败");
                            }

                        }else {
                            Log.d("----", "onSuccess: 组织架构代码为空");

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d("----", "onError: 组织架构接口报错");
                    }
                });
    }


}
