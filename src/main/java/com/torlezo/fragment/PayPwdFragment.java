/*
 * Lets the user set a payment code. Three text fields must all be filled before a request is sent
 * that carries the session token, the login password, the new code and a verification code. A
 * separate button requests that verification code for the current user's phone number. Both clicks
 * arrive through onViewClicked, which dispatches on the view id to one of the two private request
 * methods.
 */
package com.torlezo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.CommonUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.VerifyCodeButton;

import java.util.HashMap;

public class PayPwdFragment extends BaseFragment {

    @BindView(R.id.edt_pay_pwd)
    EditText edtPayPwd;
    @BindView(R.id.edt_login_pwd)
    EditText edtLoginPwd;
    @BindView(R.id.edt_verify_code)
    EditText edtVerifyCode;
    @BindView(R.id.tv_verify_code)
    VerifyCodeButton tvVerifyCode;

    /**
     * Creates the fragment with an empty argument bundle; the shown code reads no arguments from
     * it.
     */
    public static PayPwdFragment newInstance() {
        Bundle bundle = new Bundle();
        PayPwdFragment fragment = new PayPwdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_pwd;
    }

    @OnClick({R.id.btn_submit, R.id.tv_verify_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_verify_code:
                sendVerifyCode();
                break;
            case R.id.btn_submit:
                submitPassword();
                break;
        }
    }

    /**
     * Checks the three fields in order and stops at the first empty one with a toast, so at most
     * one message shows per tap. TextUtils.isEmpty only tests for zero length, so a field holding
     * only spaces passes, and nothing else about the values is checked before sending.
     */
    private void submitPassword() {
        if (TextUtils.isEmpty(edtPayPwd.getText().toString())) {
            ToastUtils.showShortToast("兑换密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(edtLoginPwd.getText().toString())) {
            ToastUtils.showShortToast("请输入登录密码");
            return;
        }
        if (TextUtils.isEmpty(edtVerifyCode.getText().toString())) {
            ToastUtils.showShortToast("请输入验证码");
            return;
        }
        showLoading();
        HashMap<String, Object> reqParams = new HashMap<>();
        reqParams.put("token", AppConstants.token);
        reqParams.put("password", edtLoginPwd.getText().toString());
        reqParams.put("pay_code", edtPayPwd.getText().toString());
        reqParams.put("auth_code", edtVerifyCode.getText().toString());
        HttpRequestManager.getInstance()
                .builder(getActivity())
                .url("https://api.shop.example/user/profile/pay-code")
                .params(reqParams)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String msg, String json) {
                        ToastUtils.showShortToast(msg);
                        getActivity().finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showShortToast(msg);
                    }
                }).execute(true);
    }

    /**
     * Sends the request for the phone number returned by CommonUtils.getCurrentUser(). The
     * countdown on tvVerifyCode starts only after the server reports success, so on failure only a
     * toast appears and no countdown runs.
     */
    private void sendVerifyCode() {
        showLoading();
        HashMap<String, Object> reqParams = new HashMap<>(2);
        reqParams.put("tel", CommonUtils.getCurrentUser().getTel());
        reqParams.put("type", "reg");

        HttpRequestManager.getInstance()
                .builder(getContext())
                .url("https://api.shop.example/user/sign/send-verify-code")
                .params(reqParams)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String msg, String json) {
                        ToastUtils.showShortToast(msg);
                        tvVerifyCode.startCountDown();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showShortToast(msg);
                    }
                }).execute(true);
    }
}
