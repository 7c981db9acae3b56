/*
 * Lists the app's version history in a pull-to-refresh RecyclerView. Each refresh asks the
 * presenter for history with mXxId, and the presenter replies through one of three callbacks: a
 * list replaces the shared lists contents and the adapter's data, an empty result stops the
 * refresh and shows an empty view, and a failure stops it unsuccessfully and shows a warning
 * toast. The lists instance is handed to the adapter in initData and refilled in place afterwards.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vondear.rxtool.view.RxToast;
import com.belsario.newyngt.R;
import com.belsario.newyngt.di.component.DaggerVersionIntroduceComponent;
import com.belsario.newyngt.mvp.contract.VersionIntroduceContract;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;
import com.belsario.newyngt.mvp.presenter.VersionIntroducePresenter;
import com.belsario.newyngt.mvp.ui.adapter.VersionIntroduceAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本历史记录界面
 */
public class VersionIntroduceActivity extends BaseActivity<VersionIntroducePresenter> implements OnRefreshListener, VersionIntroduceContract.View {

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefresh;
    private VersionIntroduceAdapter mAdapter;
    /**
     * The same list instance given to the adapter in initData; getVersionListSuc clears and
     * refills it.
     */
    private List<ZfVersionInfo> lists;
    @BindView(R.id.version_introduce_toolbar)
    Toolbar mVersionIntroduceToolbar;
    @BindView(R.id.rv_version_list)
    RecyclerView mRvVersionList;
    private String mXxId;
    private LinearLayoutManager mManager;

    @Override
    public void setupActivityComponent(@NotNull AppComponent appComponent) {
        DaggerVersionIntroduceComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarColor(R.color.common_blue).statusBarDarkFont(true, 0.5f).fitsSystemWindows(true).init();
        return R.layout.activity_version_introduce;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Id sent with each history request; onRefresh sends nothing while it is empty.
        mXxId = "123456789";
        mVersionIntroduceToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                killMyself();
            }
        });
        lists = new ArrayList<>();
        // Starts a refresh animation on entry; onRefresh is the only place that loads the history.
        mSmartRefresh.autoRefresh(); //开启自动刷新
        mSmartRefresh.setOnRefreshListener(this);
        mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new VersionIntroduceAdapter(lists);
        mRvVersionList.setLayoutManager(mManager);
        // Lets the header and the empty view be shown at the same time.
        mAdapter.setHeaderAndEmpty(true);
        mRvVersionList.setAdapter(mAdapter);
        // Binding the adapter to the RecyclerView allows setEmptyView to take a layout id in
        // getListEmpty.
        mAdapter.bindToRecyclerView(mRvVersionList);
    }

    @Override
    public void launchActivity(@NotNull Intent intent) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (!TextUtils.isEmpty(mXxId)) {
            mPresenter.getHistoryVersion(mXxId);
        }
    }

    @Override
    public void getVersionListSuc(List<ZfVersionInfo> zfVersionInfo) {
        // The refresh indicator is stopped before the new data is swapped in.
        mSmartRefresh.finishRefresh(true);
        // Clearing first means each refresh replaces the previous items rather than appending to
        // them.
        lists.clear();
        lists.addAll(zfVersionInfo);
        mAdapter.setNewData(lists);
    }

    @Override
    public void getVersionListFailed(String errorMessage) {
        mSmartRefresh.finishRefresh(false);
        showMessage(errorMessage);
    }

    /**
     * Stops the refresh and shows view_empty; lists keeps whatever it held before.
     */
    @Override
    public void getListEmpty() {
        mSmartRefresh.finishRefresh(true);
        mAdapter.setEmptyView(R.layout.view_empty);
    }

    @Override
    public void showMessage(@NonNull String message) {
        RxToast.warning(message);
    }

    @Override
    protected void onDestroy() {
        // Clears and drops the shared list before the base class finishes destroying the activity.
        if (lists != null){
            lists.clear();
            lists = null;
        }
        super.onDestroy();
    }

    @Override
    public void killMyself() {
        this.finish();
    }

    /**
     * No separate loading dialog; progress is shown by the refresh layout's own indicator.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

}
