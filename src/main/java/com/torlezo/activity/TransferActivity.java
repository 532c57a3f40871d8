/*
 * Collects a merchant id and an integral amount, checks a pay password, then makes the transfer in
 * two requests. The submit button checks that both fields are non-empty and opens PayPwdDialog. A
 * legal password goes to checkPayCode, whose success data supplies a token, and transferIntegral
 * sends that token with the field values. After a successful transfer it sends "action_integral"
 * through LocalBroadcastManager, which reaches receivers registered in this process only, and
 * finishes.
 */
package com.torlezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.torlezo.R;
import com.torlezo.callback.StringResultCallback;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.dialog.PayPwdDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferActivity extends BaseActivity {

    @BindView(R.id.edt_merchant)
    EditText edtMerchant;
    @BindView(R.id.edt_integral)
    EditText edtIntegral;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitle("金豆兑换");
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; both texts are sent exactly as typed.
                if (TextUtils.isEmpty(edtMerchant.getText().toString())) {
                    ToastUtils.showShortToast("请输入商家ID");
                } else if (TextUtils.isEmpty(edtIntegral.getText().toString())) {
                    ToastUtils.showShortToast("请输入金豆数量");
                } else {
                    showPayPwdDialog();
                }
            }
        });
    }

    private void showPayPwdDialog() {
        PayPwdDialog payPwdDialog = PayPwdDialog.newInstance("输入兑换密码");
        payPwdDialog.setListener(new StringResultCallback() {
            @Override
            public void onResult(boolean isLegal, String text) {
                // The server sees only input the dialog marks as legal; other results do nothing.
                if (isLegal) {
                    checkPayCode(text);
                }
            }
        });
        payPwdDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 验证支付密码
     */
    private void checkPayCode(String text) {
        showLoading();
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("token", AppConstants.token);
        params.put("pay_code", text);
        HttpRequestManager.getInstance().builder(this).url("https://api.shop.example/user/profile/check-pay-code").params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String msg, String data) {
                        try {
                            // The response's "token" becomes the pay_token for the transfer; if it
                            // is missing, optString passes an empty string.
                            JSONObject object = new JSONObject(data);
                            transferIntegral(object.optString("token"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showShortToast(msg);
                        // Every error shows its message, and code 501 also opens ModifyPwdActivity
                        // with 2.
                        switch (code) {
                            case 501:
                                ModifyPwdActivity.start(TransferActivity.this, 2);
                                break;
                        }
                    }
                }).execute(true);
    }

    /**
     * 金豆兑换
     */
    private void transferIntegral(String payToken) {
        showLoading();
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("token", AppConstants.token);
        params.put("pay_token", payToken);
        // The fields are read at this point, so edits made while the dialog or the first request
        // was open are what get sent.
        params.put("merchant_id", edtMerchant.getText().toString());
        params.put("integral", edtIntegral.getText().toString());
        HttpRequestManager.getInstance().builder(this).url("https://api.shop.example/user/integral/transfer-to-me").params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String msg, String data) {
                        ToastUtils.showShortToast(msg);
                        LocalBroadcastManager.getInstance(TransferActivity.this).sendBroadcast(new Intent("action_integral"));
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showShortToast(msg);
                    }
                }).execute(true);
    }

}
