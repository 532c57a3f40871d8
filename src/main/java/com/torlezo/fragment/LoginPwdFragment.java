/*
 * Password change form. The submit button checks that the old password, the new password and its
 * confirmation are filled and that the two new entries match, and a toast reports the first failed
 * check. When all checks pass, it shows loading and posts the token with the old and new
 * passwords. The server message is toasted on success or error, and success also finishes the host
 * activity.
 */
package com.torlezo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.torlezo.R;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.ToastUtils;

import java.util.HashMap;

public class LoginPwdFragment extends BaseFragment {
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.edt_pwd_new)
    EditText edtPwdNew;
    @BindView(R.id.edt_pwd_new_confirm)
    EditText edtPwdNewConfirm;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    public static LoginPwdFragment newInstance() {

        Bundle args = new Bundle();

        LoginPwdFragment fragment = new LoginPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_pwd;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure. Only the two new entries
                // are compared; the old password is just checked for being empty.
                if (TextUtils.isEmpty(edtPwd.getText().toString())) {
                    ToastUtils.showShortToast("请输入原密码");
                } else if (TextUtils.isEmpty(edtPwdNew.getText().toString())) {
                    ToastUtils.showShortToast("请输入新密码");
                } else if (TextUtils.isEmpty(edtPwdNewConfirm.getText().toString())) {
                    ToastUtils.showShortToast("请再次输入新密码");

                } else if (!edtPwdNew.getText().toString().equals(edtPwdNewConfirm.getText().toString())) {
                    ToastUtils.showShortToast("两次密码不一致");
                } else {
                    showLoading();
                    // Capacity 3 fits the three parameters sent.
                    HashMap<String, Object> params = new HashMap<>(3);
                    params.put("token", AppConstants.token);
                    params.put("old_password", edtPwd.getText().toString());
                    params.put("new_password", edtPwdNew.getText().toString());
                    HttpRequestManager.getInstance().builder(getActivity()).url
                            ("https://api.shop.example/user/profile/set-passwd").params(params).callback(new ResponseCallback() {
                        @Override
                        public void onStart() {
                            // Loading is hidden when the request starts, not when it completes.
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(String msg, String obj) {
                            ToastUtils.showShortToast(msg);
                            // The form closes only after a successful change; on error the fields
                            // stay filled for another try.
                            getActivity().finish();
                        }

                        @Override
                        public void onError(int code, final String msg) {
                            ToastUtils.showShortToast(msg);
                        }
                    }).execute(true);
                }
            }
        });
    }
}
