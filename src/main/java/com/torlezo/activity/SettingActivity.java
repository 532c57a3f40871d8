/*
 * Settings screen. The back icon closes it, and one click handler chooses by view id: change the
 * login password, change the pay password, open About, or log out. Logging out removes the stored
 * user, clears the token, sends a local "logout" broadcast and closes the screen.
 */
package com.torlezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.PreferenceUtils;

/**
 * 描述: 设置
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_logout)
    TextView tvLogout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitle("设置");
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.tv_logout, R.id.tv_pay_pwd, R.id.tv_login_pwd, R.id.tv_about})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_pwd:
                // Mode 0 opens the login-password form.
                ModifyPwdActivity.start(this, 0);
                break;
            case R.id.tv_pay_pwd:
                // Mode 1 opens the pay-password form.
                ModifyPwdActivity.start(this, 1);
                break;
            case R.id.tv_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_logout:
                // Login state is the stored user plus the token; MyFragment and ShopCartFragment
                // reset on "logout".
                PreferenceUtils.removeValue("key_user");
                AppConstants.token = null;
                // LocalBroadcastManager delivers only inside this app, to receivers registered for
                // "logout". It is sent after the token is nulled, so receivers see the logged-out
                // state.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("logout"));
                finish();
                break;
        }
    }
}
