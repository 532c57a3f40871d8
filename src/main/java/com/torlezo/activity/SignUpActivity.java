/*
 * Registers a new account by phone number. One button asks the server for a verification code, and
 * the other sends the number, password, code and an optional invite code. A successful
 * registration stores the returned token and user JSON, sends a local "login_success" broadcast
 * and closes the screen. Both requests show loading beforehand and hide it in the callback's
 * onStart, and server messages appear as toasts.
 */
package com.torlezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.entity.UserEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.KeyboardHeightWatcher;
import com.torlezo.helper.PreferenceUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.VerifyCodeButton;

import java.util.HashMap;

public class SignUpActivity extends BaseActivity {
  @BindView(R.id.edt_tel) EditText edtTel;
  @BindView(R.id.edt_pwd) EditText edtPwd;
  @BindView(R.id.edt_verify_code) EditText edtVerifyCode;
  @BindView(R.id.tv_verify_code) VerifyCodeButton tvVerifyCode;
  @BindView(R.id.edt_invite_code) EditText edtInviteCode;

  @Override protected int getLayoutId() {
    return R.layout.activity_sign_up;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setLeftIcon(R.mipmap.login_icon_close, new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    setNavBarColor(R.color.W);

    // The watcher is not stored, so everything it does must come from its constructor and whatever
    // it registers there.
    new KeyboardHeightWatcher(this);
  }

  @OnClick({ R.id.tv_verify_code, R.id.btn_sign_up })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_verify_code:
        // Only emptiness is checked here before asking for a code.
        String tel = edtTel.getText().toString();
        if (TextUtils.isEmpty(tel)) {
          ToastUtils.showShortToast("请输入电话号码");
        } else {
          sendVerifyCode(tel);
        }
        break;
      case R.id.btn_sign_up:
        submit();
        break;
    }
  }

  private void sendVerifyCode(String tel) {
    showLoading();
    HashMap<String, Object> params = new HashMap<>(2);
    params.put("tel", tel);
    params.put("type", "reg");
    HttpRequestManager.getInstance()
        .builder(this)
        .url("https://api.mall.example/user/sign/send-verify-code")
        .params(params)
        .callback(new ResponseCallback() {
          @Override public void onStart() {
            hideLoading();
          }

          @Override public void onSuccess(String msg, String data) {
            ToastUtils.showShortToast(msg);
            // The countdown on the code button starts only after the server reports success.
            tvVerifyCode.startCountDown();
          }

          @Override public void onError(int code, String msg) {
            ToastUtils.showShortToast(msg);
          }
        })
        .execute(true);
  }

  /**
   * checkInput runs first, so missing fields never show loading or send a request.
   */
  private void submit() {
    if (!checkInput()) {
      return;
    }
    showLoading();
    HashMap<String, Object> params = new HashMap<>(4);
    params.put("tel", edtTel.getText().toString());
    params.put("password", edtPwd.getText().toString());
    params.put("auth_code", edtVerifyCode.getText().toString());
    // invite_code is sent only when it is filled in; the other three fields are required by
    // checkInput.
    if (!TextUtils.isEmpty(edtInviteCode.getText().toString())) {
      params.put("invite_code", edtInviteCode.getText().toString());
    }

    HttpRequestManager.getInstance()
        .builder(this)
        .url("https://api.mall.example/user/sign/regist")
        .params(params)
        .callback(new ResponseCallback() {
          @Override public void onStart() {
            hideLoading();
          }

          @Override public void onSuccess(String msg, String data) {
            // The token is put into the static AppConstants.token and the raw user JSON is saved
            // under "key_user". The broadcast goes out before the screen closes.
            AppConstants.token = GsonUtils.fromJson(data, UserEntity.class).getToken();
            PreferenceUtils.putValue("key_user", data);
            LocalBroadcastManager.getInstance(SignUpActivity.this).sendBroadcast(new Intent("login_success"));
            finish();
          }

          @Override public void onError(int code, String msg) {
            ToastUtils.showShortToast(msg);
          }
        })
        .execute(true);
  }

  /**
   * Checks the phone, then the password, then the code, showing a toast for the first empty one
   * and returning false; the invite code is never checked.
   */
  private boolean checkInput() {
    if (TextUtils.isEmpty(edtTel.getText().toString())) {
      ToastUtils.showShortToast("请输入电话号码");
      return false;
    } else if (TextUtils.isEmpty(edtPwd.getText().toString())) {
      ToastUtils.showShortToast("请输入登录密码");
      return false;
    } else if (TextUtils.isEmpty(edtVerifyCode.getText().toString())) {
      ToastUtils.showShortToast("请输入验证码");
      return false;
    }
    return true;
  }
}
