/*
 * Lets the user choose and reorder home-screen modules, then uploads that choice or resets it.
 * initData reads the cached NavigateData. It splits the role's modules into those the user already
 * has and the rest, and lays them out in one list around a divider entry with id "add". Drag
 * handles start an ItemTouchHelper over that list. The confirm button takes everything above the
 * divider as the new user list and asks the presenter to save it, while the back-text button asks
 * it to delete the user list. On code "0" the success callbacks rewrite the cache and close with
 * RESULT_OK. When tokenOverTime is reported, the activity logs in again and replays the
 * interrupted call.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.view.RxToast;
import com.belsario.newyngt.R;
import com.belsario.newyngt.di.component.DaggerHomeEditComponent;
import com.belsario.newyngt.mvp.contract.HomeEditContract;
import com.belsario.newyngt.mvp.model.entity.HomeEntity;
import com.belsario.newyngt.mvp.model.entity.NavigateData;
import com.belsario.newyngt.mvp.model.entity.SaveEntity;
import com.belsario.newyngt.mvp.presenter.HomeEditPresenter;
import com.belsario.newyngt.mvp.ui.adapter.HomeEditAdapter;
import com.belsario.newyngt.utils.base64.Key;
import com.belsario.newyngt.utils.imp.AddAndRemoveInterface;
import com.belsario.newyngt.utils.imp.MyItemTouchHelperCallback;
import com.belsario.newyngt.utils.imp.StartDragListener;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * Serves as the MVP view for HomeEditPresenter, as the drag starter handed to the adapter, and as
 * its add/remove listener.
 */
public class HomeEditActivity extends BaseActivity<HomeEditPresenter> implements HomeEditContract.View ,StartDragListener, AddAndRemoveInterface {

    @BindView(R.id.edit_toolbar)
    Toolbar mToolbarEdit;
    @BindView(R.id.rv_edit_home)
    RecyclerView rv_edit_home;

    /**
     * Built in initData around MyItemTouchHelperCallback and attached there; onStartDrag hands
     * view holders to it, so no drag can start before initData has run.
     */
    private ItemTouchHelper itemTouchHelper;

    private HomeEditAdapter homeEditAdapter;

    //模块部分数据处理
    private List<HomeEntity> userNavigate;
    /**
     * Role modules whose id matches no user module; they follow the divider in allNavigate.
     */
    private List<HomeEntity> tempNavigate;
    /**
     * Backing list of the adapter: user modules, then the divider entry with id "add", then
     * tempNavigate. The order held here at confirm time is the order that gets saved.
     */
    private List<HomeEntity> allNavigate;
    /**
     * Every module the role may show, read from the cache and written back as is on save or
     * delete.
     */
    private List<HomeEntity> roleNavigate;
    /**
     * Parsed cache object; both success callbacks put the two lists into it and store it again as
     * JSON under navigateList.
     */
    private NavigateData mNavigateEntity;
    /**
     * Which call tokenOverTime interrupted: 1 replays delete, 2 replays save, any other value
     * replays nothing.
     */
    private int mTypeToken;



    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Dagger builds the component with this activity as its view and injects mPresenter, which
        // the click handlers and the login callbacks use.
        DaggerHomeEditComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarColor(R.color.common_blue)
                .statusBarDarkFont(true,0.5f)
                .fitsSystemWindows(true)
                .init();
        return R.layout.activity_home_edit;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // 自定义学校
        if (RxSPTool.getString(this, "customSchoolYm") != null) {
            // Registers the stored custom school address under the domain name school_custom;
            // nothing is registered when no value is stored.
            RetrofitUrlManager.getInstance().putDomain("school_custom", RxSPTool.getString(this, "customSchoolYm"));
        }
        tempNavigate = new ArrayList<>();
        allNavigate = new ArrayList<>();
        String navigateList = RxSPTool.readJSONCache(this, "navigateList");
        // Both module lists come from the NavigateData cached under navigateList.
        mNavigateEntity = JSON.parseObject(navigateList, NavigateData.class);
        userNavigate = mNavigateEntity.getUserNavigate();
        TextView sureView = (TextView) mToolbarEdit.findViewById(R.id.tv_sure_edit);
        TextView backView = (TextView) mToolbarEdit.findViewById(R.id.tv_back_edit);
        // The back-text button, which deletes the user's list, is shown only when the user already
        // has at least one module.
        if (userNavigate != null && userNavigate.size() > 0) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
        roleNavigate = mNavigateEntity.getRoleNavigate();
        // With the useChat flag set and no user modules yet, role modules whose dhlx is "2" become
        // the starting user list.
        if (RxSPTool.getBoolean(this, "useChat")) {
            if (userNavigate.size() == 0) {
                for (int i = 0; i < roleNavigate.size(); i++) {
                    HomeEntity mHomeEntity = roleNavigate.get(i);
                    if ("2".equals(mHomeEntity.getDhlx())) {
                        userNavigate.add(mHomeEntity);
                    }
                }
            }
        }
        // Compares each role entry's id against every user entry and keeps those with no match.
        // Example: role A, B, C and user B give tempNavigate A, C.
        for (int i = 0; i < roleNavigate.size(); i++) {
            boolean hasData = false;
            HomeEntity mHomeEntity = roleNavigate.get(i);
            for (int j = 0; j < userNavigate.size(); j++) {
                HomeEntity entity = userNavigate.get(j);
                if (mHomeEntity.getId().equals(entity.getId())) {
                    hasData = true;
                    break;
                }
            }
            if (!hasData) {
                tempNavigate.add(mHomeEntity);
            }
        }
        // With the example above the adapter list becomes B, add, A, C.
        allNavigate.addAll(userNavigate);
        HomeEntity entity = new HomeEntity();
        entity.setId("add");
        entity.setDhmc("可添加");
        allNavigate.add(entity);
        allNavigate.addAll(tempNavigate);
        mToolbarEdit.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds userNavigate from the entries above the divider in the list's current
                // order. If allNavigate holds B, A, add, C at tap time, the result is B, A.
                userNavigate.clear();
                for (int i = 0; i < allNavigate.size(); i++) {
                    HomeEntity entity = allNavigate.get(i);
                    if ("add".equals(entity.getId())) {
                        break;
                    }
                    userNavigate.add(entity);
                }
                // At least two modules are required; with fewer only a toast is shown and no
                // request is sent.
                if (userNavigate.size() > 1) {
                    String token = RxSPTool.getString(HomeEditActivity.this, "zjgsuToken");
                    Gson gson = new Gson();
                    // The request body is serialized with Gson, while the cache is written with
                    // fastjson.
                    String json = gson.toJson(userNavigate);
                    mPresenter.saveUserNavigateList(token, json);
                } else {
                    RxToast.showToast("请添加至少两个模块");
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = RxSPTool.getString(HomeEditActivity.this, "zjgsuToken");
                mPresenter.deleteUserNavigateList(token);
            }
        });

        homeEditAdapter = new HomeEditAdapter(allNavigate, HomeEditActivity.this, HomeEditActivity.this);
        // Orientation 1 is vertical, and the layout is not reversed.
        rv_edit_home.setLayoutManager(new LinearLayoutManager(HomeEditActivity.this, 1, false));
        homeEditAdapter.bindToRecyclerView(rv_edit_home);
        // The callback works on homeEditAdapter, and the helper attached here is the same one that
        // onStartDrag uses.
        MyItemTouchHelperCallback callback = new MyItemTouchHelperCallback(homeEditAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rv_edit_home);
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void noticeAdd(int position) {
    }

    @Override
    public void noticeRemove(int position) {
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void saveNaListSuccess(SaveEntity response) {
        // The status text is toasted for every response. Only code "0" updates the cache, returns
        // RESULT_OK (-1) and closes the screen.
        String code = response.getCode();
        RxToast.showToast(response.getStatus());
        if ("0".equals(code)) {
            mNavigateEntity.setUserNavigate(userNavigate);
            mNavigateEntity.setRoleNavigate(roleNavigate);
            RxSPTool.putJSONCache(this, "navigateList", JSON.toJSON(mNavigateEntity).toString());
            setResult(-1);
            finish();
        }
    }

    @Override
    public void saveNalistFailure(String msg) {
        RxToast.showToast(msg);
    }


    @Override
    public void deleteNaListSuccess(SaveEntity response) {
        String code = response.getCode();
        RxToast.showToast(response.getStatus());
        if ("0".equals(code)) {
            // The user list is cleared before caching, so the empty list is stored. The next time
            // this screen opens, it rebuilds from the role modules under the useChat rule in
            // initData.
            userNavigate.clear();
            mNavigateEntity.setUserNavigate(userNavigate);
            mNavigateEntity.setRoleNavigate(roleNavigate);
            RxSPTool.putJSONCache(this, "navigateList", JSON.toJSON(mNavigateEntity).toString());
            setResult(-1);
            finish();
        }
    }

    @Override
    public void deleteNaListFailure(String msg) {
        RxToast.showToast(msg);
    }

    @Override
    public void tokenOverTime(int type) {
        // Remembers which call to replay once loginOriginSuccess delivers a new token.
        this.mTypeToken = type;
        String imei = SplashActivity.getIMEIDeviceId(this);
        String username = RxSPTool.getString(this, "userName");
        String password = RxSPTool.getString(this, "passWord");

        // When the userPassword flag is set, the stored password passes through Key.eCode before
        // login; otherwise it is sent as stored.
        if (RxSPTool.getBoolean(this, "userPassword")) {
            mPresenter.originLogin(username, Key.eCode(password), imei);
        } else {
            mPresenter.originLogin(username, password, imei);
        }
    }

    @Override
    public void loginOriginSuccess(String token) {
        // The new token is stored under the same key the click handlers read, then the pending
        // call is replayed with it.
        RxSPTool.putString(this, "zjgsuToken", token);
        if (mTypeToken == 1) {
            mPresenter.deleteUserNavigateList(token);
        }
        if (mTypeToken == 2) {
            Gson gson = new Gson();
            // Replays the save with userNavigate as the last confirm tap rebuilt it.
            String json = gson.toJson(userNavigate);
            mPresenter.saveUserNavigateList(token, json);
        }
    }

    @Override
    public void loginForeverFailure(String msg) {
        RxToast.showToast(msg);
    }

    @Override
    public void noticeToast(String name, int type) {
        // Type 1 toasts that the named module can't be removed, type 2 that it can't leave the
        // first five places; any other type shows nothing.
        if (1 == type) {
            RxToast.showToastShort(name + "不允许被移除");
        }
        if(2 == type){
            RxToast.showToastShort(name + "不允许被拖动出前5顺序");
        }
    }

}
