/*
 * Top-up screen. The amount typed into edtMoney is multiplied by the recharge_rate of the
 * ShopOpenEntity passed in as "data", and the product is shown as the 金豆 preview after every edit.
 * The OK button checks the amount and posts the token and the typed text to the create-recharge
 * request. On success it opens CheckoutOnlineActivity with the amount and the returned order id,
 * then closes this screen.
 */
package com.torlezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.entity.ShopOpenEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 充值 — buys 金豆 at the shop's recharge_rate; the recharge order is paid on the cash desk.
 */
public class RechargeActivity extends BaseActivity {

    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    /**
     * Read in onCreate(). The text watcher uses it on every edit, so it must be present in the
     * intent.
     */
    private ShopOpenEntity shopOpen;

    /**
     * The entity goes under the "data" key that onCreate() reads back.
     */
    public static void start(Activity activity, ShopOpenEntity entity) {
        activity.startActivity(new Intent(activity, RechargeActivity.class).putExtra("data", entity));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitle("充值");
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shopOpen = getIntent().getParcelableExtra("data");
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Float arithmetic. For example, "12.5" with a rate of 10 shows "可得金豆：125.0". An
                // empty field shows 0.0.
                tvIntegral.setText("可得金豆：" + getMoney() * shopOpen.getRecharge_rate());
            }
        });
    }

    /**
     * The typed amount, 0 when empty or not a number.
     */
    private float getMoney() {
        try {
            // parseFloat trims surrounding whitespace. For example, "abc" or "" throws, and the
            // catch turns that into 0.
            return Float.parseFloat(edtMoney.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @OnClick(R.id.btn_ok)
    public void onClick(View v) {
        // Final so the anonymous callback can pass it to the checkout screen.
        final float money = getMoney();
        // Zero and negative amounts stop here with a toast. For example, "-3" never reaches the
        // request.
        if (money <= 0) {
            ToastUtils.showShortToast("请输入充值金额");
            return;
        }
        showLoading();
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("token", AppConstants.token);
        // The raw text is sent rather than the parsed float, so "12.50" goes out exactly as typed.
        params.put("money", edtMoney.getText().toString());
        HttpRequestManager.getInstance().builder(this).url("https://api.shop.example/user/recharge/create").params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String msg, String data) {
                        try {
                            // The pay methods are offered by the cash desk from the same open flags.
                            CheckoutOnlineActivity.start(RechargeActivity.this, money, new JSONObject(data).optString("id"));
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The server's message is shown as is; the screen stays so the user can
                        // retry.
                        ToastUtils.showShortToast(msg);
                    }
                }).execute(true);
    }
}
