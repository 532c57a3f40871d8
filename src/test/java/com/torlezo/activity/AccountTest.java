package com.torlezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.torlezo.AppTest;
import com.torlezo.R;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
    @Test
    public void logInStoresTheUserAndToken() {
        String tel = newUser();
        logIn(tel);
        assertNotNull(AppConstants.token);
        assertEquals(tel, CommonUtils.getCurrentUser().getTel());
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = open(LoginActivity.class);
        login.login(null);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_tel, newUser());
        login.login(null);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_pwd, "wrong");
        login.login(null);
        settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
