/*
 * Receives results the WeChat app sends back, chiefly payment results, and forwards each errCode
 * through the default EventBus before closing.
 */
package com.belsario.newyngt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same app id as WXEntryActivity.
        api = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID_WECHAT);
        api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * Both branches post the same errCode, so subscribers receive it for every response type as an
     * Integer event; finish then closes this screen at once.
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d("----", "onResp: ");
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(resp.errCode);
        }else{
            EventBus.getDefault().post(resp.errCode);
        }
        finish();
    }





}
