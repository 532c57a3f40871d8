package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.torlezo.R;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.dialog.QrCodeDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase confirmation for the shop id given to start. Points are requested again after each edit
 * of the amount.
 */
public class DiscountActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    private String qrCodeUrl;

    /**
     * shopId is read back in loadGivePoints and sent as union_id.
     */
    public static void start(Context context, String shopId) {
        context.startActivity(new Intent(context, DiscountActivity.class).putExtra("shop_id",
                shopId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavTitle("消费确认");
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edtMoney.addTextChangedListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty or unparseable text clears the points and sends no request. For example "12.5"
        // sends total 12.5, while "abc" throws NumberFormatException and clears. Either way the
        // QR code of the earlier amount is dropped until this amount's reply sets a new one.
        qrCodeUrl = null;
        if (s.length() > 0) {
            float total;
            try {
                total = Float.parseFloat(s.toString());
            } catch (NumberFormatException e) {
                tvIntegral.setText("");
                return;
            }
            // Each accepted edit sends its own request.
            loadGivePoints(total);
        } else {
            tvIntegral.setText("");
        }
    }

    private void loadGivePoints(float total) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("total", total);
        params.put("union_id", getIntent().getStringExtra("shop_id"));
        params.put("token", AppConstants.token);

        HttpRequestManager.getInstance().builder(this).url("https://api.shop.example/mainpage/union/get-give-point")
                .params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String message, String body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // optString yields "" for a missing key, so an absent field blanks its
                            // view instead of throwing.
                            tvIntegral.setText(jsonObject.optString("point"));
                            tvDesc.setText(jsonObject.optString("tip"));
                            // qrCodeUrl is only set here, and each edit clears it. It stays null
                            // until this amount's response arrives, and the dialog below opens
                            // only once it holds one.
                            qrCodeUrl = jsonObject.optString("qrcode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(int code, String des) {
                        ToastUtils.showShortToast(des);
                    }
                }).execute(true);
    }

    /**
     * 登录检查通过后显示二维码
     */
    public void promoteCheck(View view) {
        // A true result from the login check ends the click with nothing shown.
        if (CommonUtils.checkLoginAndRedirect(this, true))
            return;
        // An amount that did not parse, or whose points reply has not come or failed, has no QR
        // code yet, so nothing opens.
        if (TextUtils.isEmpty(edtMoney.getText().toString())) {
            ToastUtils.showShortToast("消费总额不能为空");
        } else if (!TextUtils.isEmpty(qrCodeUrl)) {
            QrCodeDialog.newInstance(qrCodeUrl).showSafely(getSupportFragmentManager(), null);
        }
    }
}
