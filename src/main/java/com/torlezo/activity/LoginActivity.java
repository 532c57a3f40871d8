/*
 * Logs the user in with phone number and password. login checks that both are filled and posts
 * them. On success it parses the returned user, sets the global token, saves the raw response
 * under key_user and sends a local login_success broadcast before closing. signIn and forgetPwd
 * only open the related screens.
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

import com.torlezo.R;
import com.torlezo.entity.UserEntity;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.PreferenceUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

  @BindView(R.id.edt_tel) EditText edtTel;
  @BindView(R.id.edt_pwd) EditText edtPwd;

  @Override protected int getLayoutId() {
    return R.layout.activity_login;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setLeftIcon(R.mipmap.login_icon_close, new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    setNavBarColor(R.color.W);
  }

  /**
   * The phone is checked before the password, so with both empty only the phone prompt shows; the
   * View argument is unused.
   */
  public void login(View view) {
    if (TextUtils.isEmpty(edtTel.getText().toString())) {
      ToastUtils.showShortToast("请输入手机号");
    } else if (TextUtils.isEmpty(edtPwd.getText().toString())) {
      ToastUtils.showShortToast("请输入密码");
    } else {
      showLoading();
      Map<String, Object> params = new HashMap<>(2);
      params.put("tel", edtTel.getText().toString());
      params.put("password", edtPwd.getText().toString());
      HttpRequestManager.getInstance().builder(this)
          .url("https://shop.example/user/sign/login")
          .params(params)
          .callback(new ResponseCallback() {
            @Override public void onStart() {
              hideLoading();
            }

            @Override public void onSuccess(String message, String data) {
              UserEntity userProfile = GsonUtils.fromJson(data, UserEntity.class);
              // This shared AppConstants field is what other requests, such as those in
              // IntegralActivity, send as their token parameter.
              AppConstants.token = userProfile.getToken();
              PreferenceUtils.putValue("key_user", data);
              ToastUtils.showShortToast(message);
              LocalBroadcastManager.getInstance(LoginActivity.this)
                  .sendBroadcast(new Intent("login_success"));
              finish();
            }

            // On failure the form stays filled and the screen stays open, so the user can correct
            // the input and retry.
            @Override public void onError(int errorCode, String message) {
              ToastUtils.showShortToast(message);
            }
          }).execute(true);
    }
  }

  public void signIn(View view) {
    startActivity(new Intent(this, SignUpActivity.class));
  }

  public void forgetPwd(View view) {
    startActivity(new Intent(this, ForgetPwdActivity.class));
  }
}
