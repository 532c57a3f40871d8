/*
 * Password screen that hosts one fragment, chosen by the integer "type" extra passed to start.
 * Types 0, 1 and 2 each set a title and place LoginPwdFragment or PayPwdFragment into
 * layout_content. Any other value, including a missing extra, leaves the content empty and the
 * title unset.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torlezo.R;
import com.torlezo.fragment.LoginPwdFragment;
import com.torlezo.fragment.PayPwdFragment;

/**
 * 描述: 修改密码
 */
public class ModifyPwdActivity extends BaseActivity {

    /**
     * @param context
     * @param type    0   登陆密码，    1 修改兑换密码， 2 设置兑换密码
     */
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, ModifyPwdActivity.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing extra reads as -1, and no case matches it.
        switch (getIntent().getIntExtra("type", -1)) {
            case 0:
                setNavTitle("登录密码修改");
                // replace puts the fragment in the layout_content container, so only one password
                // fragment is shown.
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, LoginPwdFragment.newInstance()).commit();
                break;
            case 1:
                setNavTitle("兑换密码修改");
                // Types 1 and 2 create the same PayPwdFragment with no arguments and differ only
                // in the title.
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, PayPwdFragment.newInstance()).commit();
                break;
            case 2:
                setNavTitle("设置兑换密码");
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, PayPwdFragment.newInstance()).commit();
                break;

        }
    }
}
