/*
 * Runs the checkout screen for one order. It shows the amount from the launching intent, asks the
 * server which payment channels are open, and submits a payment request with the chosen channel.
 * Launch it through start or startForResult, which put the money and order_id extras that every
 * later step reads. payType is shared state: the channel lookup and the radio clicks set it, and
 * both network calls read it. The back arrow, the back key and the local "action_pay_ok" broadcast
 * all lead to checkPayResult, which queries the order and closes the screen with a pay_do flag in
 * the result.
 */
package com.torlezo.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.callback.DialogClickListener;
import com.torlezo.entity.ShopOpenEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.helper.WeChatUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.dialog.AlertDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutOnlineActivity extends BaseActivity {

    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.btn_ok)
    TextView btnOk;
    @BindView(R.id.radio_weixinpay)
    RadioButton radioWeixinpay;
    @BindView(R.id.radio_alipay)
    RadioButton radioAlipay;
    /**
     * Read once in onCreate. Zero or less means nothing is charged, which skips the channel lookup
     * and the channel check, and makes checkPayResult finish without a query.
     */
    private float money;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives only while this
     * activity exists.
     */
    private BroadcastReceiver payReceiver;
    /**
     * Null until a channel is picked, then "wechat" or "alipay". While it is empty, checkPayResult
     * just finishes and submitPay refuses to send a paid order.
     */
    private String payType;

    public static void start(Context context, float money, String orderId) {
        context.startActivity(new Intent(context, CheckoutOnlineActivity.class)
                .putExtra("money", money)
                .putExtra("order_id", orderId));
    }

    public static void startForResult(FragmentActivity activity, float money, String orderId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CheckoutOnlineActivity.class)
                .putExtra("money", money)
                .putExtra("order_id", orderId), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkout_online;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPayResult();
            }
        });
        setNavTitle("收银台");

        // Defaults to 0 when the extra is missing, which takes the free-order path throughout.
        money = getIntent().getFloatExtra("money", 0);
        String textMoney = "共需支付：￥" + money;
        String textPay = "确认支付  ￥" + money;
        // Index 5 is the currency sign in the prefix, so the styling covers that sign and the
        // amount: for money 12.5 the span runs over "￥12.5". Float concatenation keeps a decimal,
        // so an amount of 12 shows as "12.0".
        tvMoney.setText(CommonUtils.styledSizedColorSpan(textMoney, 5, textMoney.length(), ContextCompat.getColor(this, R.color.M), 24, true));
        // Only the first four characters get the style; the amount after the spaces keeps the
        // button's default look.
        btnOk.setText(CommonUtils.styledSizedColorSpan(textPay, 0, 4, ContextCompat.getColor(this, R.color.W), 18, true));

        // With nothing to pay no channel is needed, so the radios stay as laid out and payType
        // stays null.
        if (money > 0) loadPayMethods();

        // Each "action_pay_ok" broadcast makes the screen ask the server for the order's state
        // rather than trusting the local signal.
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkPayResult();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, new IntentFilter("action_pay_ok"));
    }

    private void loadPayMethods() {
        showLoading();
        // The spinner is hidden in onStart, when the request begins to report, not after the
        // response arrives.
        HttpRequestManager.getInstance().builder(this).callback(new ResponseCallback() {
            @Override
            public void onStart() {
                hideLoading();
            }

            @Override
            public void onSuccess(String flag, String data) {
                ShopOpenEntity entity = GsonUtils.fromJson(data, ShopOpenEntity.class);
                ShopOpenEntity.PayEntity pay = entity.getPay();
                if (pay != null) {
                    // A flag of 1 shows the channel; any other value hides it.
                    radioWeixinpay.setVisibility(pay.getWechat() == 1 ? View.VISIBLE : View.GONE);
                    // WeChat becomes the preselected channel when it is offered. Alipay is never
                    // preselected here, so a user offered only Alipay must tap it.
                    if (pay.getWechat() == 1) payType = "wechat";
                    radioAlipay.setVisibility(pay.getAlipay() == 1 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShortToast(msg);
            }
        }).url("https://app.example/mainpage/union/check-open").execute(false);
    }

    @OnClick({R.id.btn_ok, R.id.radio_weixinpay, R.id.radio_alipay})
    public void onViewClicked(View view) {
        // The radios only record the channel; the button is what sends the payment.
        switch (view.getId()) {
            case R.id.btn_ok:
                submitPay();
                break;
            case R.id.radio_weixinpay:
                payType = "wechat";
                break;
            case R.id.radio_alipay:
                payType = "alipay";
                break;
        }
    }

    private void checkPayResult() {

        // Free orders and orders with no channel chosen close at once with no result set, so a
        // startForResult caller gets the default cancelled result.
        if (money <= 0 || TextUtils.isEmpty(payType)) {
            finish();
            return;
        }


        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", AppConstants.token);
        params.put("order_id", getIntent().getStringExtra("order_id"));
        // The server's answer is acted on in onError below; onSuccess leaves the screen open.
        HttpRequestManager.getInstance().builder(this).url("https://app.example/user/order/check-pay-do").params(params).callback(new ResponseCallback() {
            @Override
            public void onStart() {
                hideLoading();
            }

            @Override
            public void onSuccess(String flag, String data) {

            }

            @Override
            public void onError(int code, String msg) {
                // Code 1 counts as paid: pay_do becomes true and "action_integral" is broadcast.
                // Any other code gives pay_do false. The screen closes in both cases.
                setResult(RESULT_OK, new Intent().putExtra("pay_do", code == 1));
                if (code == 1)
                    LocalBroadcastManager.getInstance(CheckoutOnlineActivity.this).sendBroadcast(new Intent("action_integral"));
                finish();
            }
        }).execute(true);
    }

    private void submitPay() {

        // A free order may be submitted without a channel.
        if (TextUtils.isEmpty(payType) && money > 0) {
            ToastUtils.showShortToast("请选择支付方式!");
            return;
        }

        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", AppConstants.token);
        params.put("order_id", getIntent().getStringExtra("order_id"));
        // With no channel chosen, which only a free order reaches, "alipay" is sent.
        params.put("paytype", TextUtils.isEmpty(payType) ? "alipay" : payType);
        params.put("appname", getString(R.string.app_name));
        params.put("apppackage", "com.torlezo");
        params.put("apptype", "Android");
        HttpRequestManager.getInstance().builder(this).url("https://app.example/user/order/pay-do").params(params).callback(new ResponseCallback() {
            @Override
            public void onStart() {
                hideLoading();
            }

            @Override
            public void onSuccess(String flag, String data) {
                // For a paid order the response carries payment data for the chosen channel. A
                // free order just closes the screen on success, without setting a result.
                if (money > 0) {
                    try {
                        // Parsing first sends malformed data to the catch below, even on the
                        // WeChat branch, which then passes the raw string on.
                        JSONObject object = new JSONObject(data);
                        if ("wechat".equals(payType)) {
                            WeChatUtils.pay(CheckoutOnlineActivity.this, data);
                        } else if ("alipay".equals(payType)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // The payinfo field is opened as a URI with ACTION_VIEW, handing off
                            // to whatever app handles it. A missing field yields an empty string.
                            Uri uri = Uri.parse(object.optString("payinfo"));
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        // Data that isn't JSON shows the response flag as the message, and
                        // confirming it is treated as a successful payment.
                        showResultDialog(flag, true);
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Code 600 counts as a completed payment, so its dialog closes the screen with
                // pay_do true. Other errors show a dialog whose button does not close the screen.
                if (code == 600)
                    showResultDialog(msg, true);
                else
                    showResultDialog(msg, false);
            }
        }).execute(true);
    }

    /**
     * On confirm with ok true, this broadcasts "action_integral", sets RESULT_OK with pay_do true
     * and finishes. With ok false the listener does nothing further.
     */
    private void showResultDialog(String msg, boolean ok) {
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder();
        builder.setGravity(Gravity.CENTER).setMessage(msg).setDimAmount(0.5f);
        builder.setOptions(new String[]{"确定"}).setListener(new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                if (ok) {
                    LocalBroadcastManager.getInstance(CheckoutOnlineActivity.this).sendBroadcast(new Intent("action_integral"));
                    setResult(RESULT_OK, new Intent().putExtra("pay_do", true));
                    finish();
                }
            }
        }).build().showSafely(getSupportFragmentManager(), null);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; checkPayResult decides, finishing at once only for free or
        // channel-less orders.
        checkPayResult();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
        super.onDestroy();
    }
}
