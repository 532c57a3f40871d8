/*
 * Receives the intent WeChat opens after a payment, passes it to the WeChat SDK, and closes at
 * once. The SDK reports back through onResp. Only a successful pay response becomes a local
 * broadcast, which screens waiting for the payment can receive.
 */
package com.torlezo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat delivers pay results here. A successful payment is passed on to CheckoutOnlineActivity
 * as "action_pay_ok".
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        // Finishes right away, so the activity never shows anything of its own.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is the SDK's success code; a cancel or error sends nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == 0) {
            // A local broadcast reaches only receivers registered in this app process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_pay_ok"));
        }
    }
}
