/*
 * Resets a forgotten password in two server steps. A click on the verify-code button posts the
 * phone number with type "reset", and on success starts that button's countdown; a click on submit
 * then posts phone, code and new password together. Both clicks arrive through onViewClicked, and
 * each request shows the loading indicator before sending and hides it in the callback's onStart.
 * A successful reset toasts the server message and closes the screen, while an error only toasts
 * the message and leaves the inputs as typed.
 */
package com.torlezo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.VerifyCodeButton;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.edt_tel)
    EditText edtTel;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.edt_verify_code)
    EditText edtVerifyCode;
    @BindView(R.id.tv_verify_code)
    VerifyCodeButton tvVerifyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The close icon in the nav bar finishes the screen without sending anything.
        setLeftIcon(R.mipmap.login_icon_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setNavBarColor(R.color.W);
    }


    /**
     * 设置密码
     */
    private void submit() {
        // Fields are checked in the order phone, password, code, and the first empty one stops
        // submission with a toast, so a tap shows at most one prompt. Only emptiness is checked
        // here; any format rules are left to the server.
        if (TextUtils.isEmpty(edtTel.getText().toString())) {
            ToastUtils.showShortToast("请输入电话号码");
            return;
        }
        if (TextUtils.isEmpty(edtPwd.getText().toString())) {
            ToastUtils.showShortToast("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(edtVerifyCode.getText().toString())) {
            ToastUtils.showShortToast("请输入验证码");
            return;
        }
        // Loading is shown before the request is built and is dismissed by onStart below, not by
        // onSuccess or onError.
        showLoading();
        Map<String, Object> params = new HashMap<>(3);
        params.put("tel", edtTel.getText().toString());
        params.put("auth_code", edtVerifyCode.getText().toString());
        params.put("password", edtPwd.getText().toString());
        HttpRequestManager.getInstance().builder(this)
                .url("https://api.shop.example/user/sign/forget-password")
                .params(params)
                .callback(new ResponseCallback() {

                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String msg, String jsonData) {
                        ToastUtils.showShortToast(msg);
                        // Closing only on success keeps the typed values available for a retry
                        // after an error.
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showShortToast(msg);
                    }
                }).execute(true);
    }


    @OnClick({R.id.btn_submit, R.id.tv_verify_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;

            case R.id.tv_verify_code:
                // Requesting a code needs only the phone number; the password and code fields may
                // still be empty here.
                String phone = edtTel.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast("请输入电话号码");
                    return;
                }
                sendVerifyCode(phone);
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode(String phone) {
        showLoading();
        Map<String, Object> params = new HashMap<>(2);
        params.put("tel", phone);
        params.put("type", "reset");
        HttpRequestManager.getInstance().builder(this)
                .url("https://api.shop.example/user/sign/send-verify-code")
                .params(params)
                .callback(new ResponseCallback() {

                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String msg, String json) {
                        ToastUtils.showShortToast(msg);
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable at once.
                        tvVerifyCode.startCountDown();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showShortToast(msg);
                    }
                }).execute(true);
    }

}
