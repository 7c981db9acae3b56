package com.belsario.newyngt.app;

import com.belsario.chat.android.CIMPushManager;
import com.jess.arms.base.BaseApplication;
import com.lzy.okgo.OkGo;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.RxTool;

/**
 * The app's Application. BaseApplication builds the AppComponent from GlobalConfiguration; this
 * starts the tools that the code uses without starting them itself.
 */
public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        RxTool.init(this);
        OkGo.getInstance().init(this);
        if (!RxSPTool.getString(this, "token").isEmpty()) {
            CIMPushManager.connect(this);
        }
    }
}
