/*
 * Withdraws integral points. The screen shows the balance passed in, lets the user pick one of two
 * payout methods, and checks the amount entered. A valid request goes through a confirm dialog,
 * then a pay-password dialog, then a password-check request, and finally the withdrawal request,
 * which closes the screen on success. payWay is set by the radio listener and read both by the
 * click checks and by submitWithdraw.
 */
package com.torlezo.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.callback.DialogClickListener;
import com.torlezo.callback.StringResultCallback;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.ClearEditText;
import com.torlezo.widget.dialog.AlertDialog;
import com.torlezo.widget.dialog.PayPwdDialog;

import java.util.HashMap;

public class WithdrawActivity extends BaseActivity {

    @BindView(R.id.layout_way)
    RadioGroup layoutWay;
    @BindView(R.id.edt_money)
    ClearEditText edtMoney;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;

    /**
     * integral comes from the intent extra and defaults to 0. payWay is 0 until a radio button is
     * checked, then 1 or 2.
     */
    private int integral, payWay;
    /**
     * Built on first use and reused for later confirmations.
     */
    private AlertDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitle("积分提现");
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightText("明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionsActivity.start(WithdrawActivity.this, 1);
            }
        });

        integral = getIntent().getIntExtra("integral", 0);
        // The button is enabled only when the balance is above 800; a balance of 800 leaves it
        // disabled, and 801 enables it.
        btnWithdraw.setEnabled(integral > 800);

        tvIntegral.setText("可提现余额" + integral);

        layoutWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any id other than the two radio buttons leaves payWay unchanged.
                switch (checkedId) {
                    case R.id.radio_weixinpay:
                        payWay = 1;
                        break;
                    case R.id.radio_alipay:
                        payWay = 2;
                        break;
                }
            }
        });
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new AlertDialog.AlertDialogBuilder()
                    .setMessage("提现不可退回操作，请确认是否提现")
                    .setListener(new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            // which is 1 for the second entry of the options array, and only that
                            // entry moves on to the password dialog.
                            if (which == 1) {
                                showPayPwdDialog();
                            }
                        }
                    })
                    .setOptions(new String[]{"关闭", "确定"})
                    .build();
        }
        confirmDialog.showSafely(getSupportFragmentManager(), null);
    }

    private void showPayPwdDialog() {
        final PayPwdDialog payPwdDialog = PayPwdDialog.newInstance("输入兑换密码");
        payPwdDialog.setListener(new StringResultCallback() {
            @Override
            public void onResult(boolean successful, String password) {
                // A cancelled or unsuccessful password entry does nothing.
                if (successful) {
                    checkPayCode(password);
                }
            }
        });
        payPwdDialog.show(getSupportFragmentManager(), null);
    }

    private void checkPayCode(String payCode) {
        showLoading();
        // Sized for exactly the two parameters put below.
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("token", AppConstants.token);
        params.put("pay_code", payCode);
        HttpRequestManager.getInstance().builder(this)
                .url("https://api.shop.example/user/profile/check-pay-code")
                .params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String msg, String result) {
                        // Reached only after the password check succeeds; the account fields are
                        // sent as empty strings.
                        submitWithdraw("", "");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showShortToast(msg);
                    }
                })
                .execute(true);
    }

    private void submitWithdraw(String alipayId, String alipayName) {
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", AppConstants.token);
        // Sends the raw text of the amount field, which onClick has already checked against the
        // balance.
        params.put("need", edtMoney.getText().toString());
        // payWay 1 selects the first label; any other value, in practice 2, selects the second.
        params.put("promotion_type", payWay == 1 ? "微信" : "支付宝");
        params.put("account", alipayId);
        params.put("account_blg", alipayName);
        HttpRequestManager.getInstance().builder(this)
                .url("https://api.shop.example/user/integral/enchashment")
                .params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String msg, String result) {
                        ToastUtils.showShortToast(msg);
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showShortToast(msg);
                    }
                })
                .execute(true);
    }

    /**
     * The checks run in order: a positive balance, a non-empty amount, an amount no larger than
     * the balance, and a chosen method. For example, with a balance of 500 an input of "600" stops
     * at the third check; the input is parsed as a double, so "12.5" is accepted.
     */
    @OnClick(R.id.btn_withdraw)
    public void onClick() {
        if (integral <= 0) {
            ToastUtils.showShortToast("积分余额不足");
            return;
        }
        if (TextUtils.isEmpty(edtMoney.getText().toString())) {
            ToastUtils.showShortToast("请输入提现金额");
            return;
        }
        if (Double.parseDouble(edtMoney.getText().toString()) > integral) {
            ToastUtils.showShortToast("积分余额不足");
            return;
        }
        if (payWay == 0) {
            ToastUtils.showShortToast("请选择体现方式");
            return;
        }
        showConfirmDialog();
    }
}
